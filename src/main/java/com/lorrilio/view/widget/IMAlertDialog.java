/*
 * Dialog with no window title that shows a title, a message, an OK button and an optional Cancel
 * button. Its strings come either from resource ids or directly from the caller, and the
 * message-only forms use R.string.prompt as the title. Both buttons dismiss the dialog and then,
 * if an AlertDialogUser was given, call onResult with true or false and the stored bundle. Every
 * constructor lets a touch outside close the dialog, and that path does not call onResult.
 */
package com.lorrilio.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lorrilio.view.R;

/**
 * 自定义的Alert Dialog
 *
 */
public class IMAlertDialog extends Dialog {
	private String title;
	private String msg;
	private AlertDialogUser user;
	/**
	 * Passed back unchanged to AlertDialogUser.onResult so the caller can recover its own context;
	 * it may be null.
	 */
	private Bundle bundle;
	private boolean showCancel = false;

	public IMAlertDialog(Context context, int msgId) {
		super(context);
		title = context.getResources().getString(R.string.prompt);
		msg = context.getResources().getString(msgId);
		setCanceledOnTouchOutside(true);
	}

	public IMAlertDialog(Context context, int titleId, int msgId) {
		super(context);
		title = context.getResources().getString(titleId);
		msg = context.getResources().getString(msgId);
		setCanceledOnTouchOutside(true);
	}

	public IMAlertDialog(Context context, int titleId, int msgId, Bundle bundle, AlertDialogUser user, boolean showCancel) {
		super(context);
		title = context.getResources().getString(titleId);
		msg = context.getResources().getString(msgId);
		this.user = user;
		this.bundle = bundle;
		this.showCancel = showCancel;
		setCanceledOnTouchOutside(true);
	}

	public IMAlertDialog(Context context, String msg) {
		super(context);
		title = context.getResources().getString(R.string.prompt);
		this.msg = msg;
		setCanceledOnTouchOutside(true);
	}

	public IMAlertDialog(Context context, String title, String msg) {
		super(context);
		this.title = title;
		this.msg = msg;
		setCanceledOnTouchOutside(true);
	}

	public IMAlertDialog(Context context, String title, String msg, Bundle bundle, AlertDialogUser user, boolean showCancel) {
		super(context);
		this.title = title;
		this.msg = msg;
		this.user = user;
		this.bundle = bundle;
		this.showCancel = showCancel;
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call stays ahead of the
		// layout inflation.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ease_alert_dialog);
		Button cancelBtn = (Button) findViewById(R.id.btn_cancel);
		Button okBtn = (Button) findViewById(R.id.btn_ok);
		TextView titleTV = (TextView) findViewById(R.id.title);
		setTitle(title);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.btn_ok) {
					onOk(v);
				} else if (v.getId() == R.id.btn_cancel) {
					onCancel(v);
				}
			}
		};
		okBtn.setOnClickListener(listener);
		cancelBtn.setOnClickListener(listener);
		if (title != null) {
			titleTV.setText(title);
		}
		// The Cancel button is only made visible here; without showCancel it keeps whatever
		// visibility the layout gives it.
		if (showCancel) {
			cancelBtn.setVisibility(View.VISIBLE);
		}
		if (msg != null) {
			((TextView) findViewById(R.id.alert_message)).setText(msg);
		}
	}

	public void onOk(View v) {
		// Dismissal happens before the callback, so onResult runs with the dialog already
		// dismissed.
		dismiss();
		if (user != null) {
			user.onResult(true, bundle);
		}
	}

	public void onCancel(View v) {
		dismiss();
		if (user != null) {
			user.onResult(false, bundle);
		}
	}

	public interface AlertDialogUser {
		void onResult(boolean confirmed, Bundle bundle);
	}
}
