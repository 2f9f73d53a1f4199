/*
 * A two-button confirmation dialog fragment that reports the choice through a YesNoCallback.
 * Title, content and optional button labels arrive through constructors and are saved to and
 * restored from the instance state bundle. The callback is not saved, so after re-creation clicks
 * reach no callback unless setYesNoCallback is called again. The view is inflated once and cached.
 * Button labels are applied when the view is built, and the title and content on every resume.
 */
package com.lorrilio.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lorrilio.imp.YesNoCallback;
import com.lorrilio.view.R;

@SuppressLint("ValidFragment")
public class YesOrNoDialog extends DialogFragment implements
		View.OnClickListener {

	private View rootView;

	private TextView title;
	private TextView content;
	private Button ok, cancel;

	private String title_str;
	private String content_str;

	private String no;
	private String yes;
	
	private YesNoCallback yesNoCallback;

	public YesOrNoDialog() {
	}

	public YesOrNoDialog(String title, String content) {
		this.title_str = title;
		this.content_str = content;
	}

	/**
	 * A question under the default title.
	 */
	public YesOrNoDialog(String content, YesNoCallback yesNoCallback) {
		this(null, content, yesNoCallback);
	}

	public YesOrNoDialog(String title, String content,
			YesNoCallback yesNoCallback) {
		this.yesNoCallback = yesNoCallback;
		this.title_str = title;
		this.content_str = content;
	}
	
	public YesOrNoDialog(String title, String content, String no, String yes) {
		this.title_str = title;
		this.content_str = content;
		this.no = no;
		this.yes = yes;
	}
	
	public void setYesNoCallback(YesNoCallback yesNoCallback) {
		this.yesNoCallback = yesNoCallback;
	}
	
	public YesOrNoDialog(String title, String content, String no, String yes,
			YesNoCallback yesNoCallback) {
		this.yesNoCallback = yesNoCallback;
		this.title_str = title;
		this.content_str = content;
		this.no = no;
		this.yes = yes;	
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The keys must match those written in onSaveInstanceState.
		if (savedInstanceState != null) {
			title_str = savedInstanceState.getString("title_str");
			content_str = savedInstanceState.getString("content_str");
			no = savedInstanceState.getString("no");
			yes = savedInstanceState.getString("yes");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("title_str", title_str);
		outState.putString("content_str", content_str);
		outState.putString("no", no);
		outState.putString("yes", yes);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// style 1: no title
		setStyle(1, R.style.up_dialog);
		// The dialog is marked not cancelable, so back presses and outside touches are not meant
		// to cancel it; any cancel that still occurs is forwarded to callback.cancel() below.
		setCancelable(false);
		// The dialog is created after setStyle, which only affects dialogs created later.
		final Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				//监听取消事件
				if(yesNoCallback!=null){
					yesNoCallback.cancel();
				}
				dismissAllowingStateLoss();
			}
		});
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView != null) {
			// 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			// 只在这里加载一次
			rootView = inflater.inflate(R.layout.dialog_yes_or_no, container,
					false);
			initView(rootView);
		}
		return rootView;
	}

	private void initView(View rootView) {
		title = (TextView) rootView.findViewById(R.id.dialog_yes_or_no_title);
		content = (TextView) rootView
				.findViewById(R.id.dialog_yes_or_no_content);
		ok = (Button) rootView.findViewById(R.id.dialog_yes_or_no_ok);
		cancel = (Button) rootView.findViewById(R.id.dialog_yes_or_no_cancel);
		ok.setOnClickListener(this);
		cancel.setOnClickListener(this);

		// Empty or null labels keep the layout's default button text.
		if (!TextUtils.isEmpty(no)) {
			cancel.setText(no);
		}
		if (!TextUtils.isEmpty(yes)) {
			ok.setText(yes);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on each resume, so title and content are applied even on a reused cached view; an
		// empty title shows a default prompt.
		if (!TextUtils.isEmpty(title_str)) {
			title.setText(title_str);
		} else {
			title.setText("提示");
		}
		if (!TextUtils.isEmpty(content_str)) {
			content.setText(content_str);
		}
	}

	@Override
	public void onClick(View view) {
		// Dismisses first, then reports which button was pressed; with a null callback either
		// button just closes the dialog.
		dismissAllowingStateLoss();
		switch(view.getId()) {
			case R.id.dialog_yes_or_no_ok:
				if(yesNoCallback!=null){
					yesNoCallback.ok();					
				}
				break;
			case R.id.dialog_yes_or_no_cancel:
				if(yesNoCallback!=null){
					yesNoCallback.cancel();					
				}
				break;
		}
	}
}
