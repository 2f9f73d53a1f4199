/*
 * A dialog fragment that tells the user a customer already exists and lists who owns the customer
 * and when they were last active. The message and customer record come through the constructor and
 * are read once, when the view is first inflated. The OK button dismisses the dialog. Each text
 * line is added only when its value is present, and lines are joined by newlines.
 */
package com.lorrilio.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrilio.bean.UserDetail;
import com.lorrilio.view.R;
import com.lorrilio.view.utils.OtherUtils;
import com.lorrilio.view.utils.TimeUtil;

@SuppressLint("ValidFragment")
public class UserHasExistDialog extends DialogFragment implements
		View.OnClickListener {

	private View rootView;

	private TextView msg_tv;
	private TextView user_desc;
	private TextView ok_btn;

	private UserDetail detail;
	private String msg;

	/**
	 * Empty constructor for framework re-creation; such an instance has no message or record, so
	 * the text views keep their layout defaults.
	 */
	public UserHasExistDialog() {
	}

	public UserHasExistDialog(String msg, UserDetail detail) {
		this.msg = msg;
		this.detail = detail;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// style 1: no title
		setStyle(1, R.style.up_dialog);
		return super.onCreateDialog(savedInstanceState);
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
			rootView = inflater.inflate(R.layout.dialog_user_has_exist, container, false);
			initView(rootView);
		}
		return rootView;
	}

	private void initView(View v) {
		msg_tv = (TextView) v.findViewById(R.id.msg_tv);
		user_desc = (TextView) v.findViewById(R.id.user_desc);
		ok_btn = (TextView) v.findViewById(R.id.ok_btn);
		ok_btn.setOnClickListener(this);

		// With no record or an empty data map, both texts keep their layout defaults; otherwise an
		// empty msg falls back to a default title.
		if (detail != null && !OtherUtils.isMapEmpty(detail.data)) {
			if (TextUtils.isEmpty(msg)) {
				msg_tv.setText("提示");
			} else {
				msg_tv.setText(msg);
			}

			String sales_name = detail.getValue("sales_name");
			String agent_name = detail.getValue("agent_name");
			// Each time is multiplied by 1000 before formatting, so it is treated as seconds, e.g.
			// 1600000000 becomes 1600000000000; zero or less means absent and skips its line.
			long reg_time = detail.getLongValue("reg_time");
			long last_daofang_time = detail.getLongValue("last_daofang_time");
			long last_huifang_time = detail.getLongValue("last_huifang_time");
			long last_tran_time = detail.getLongValue("last_tran_time");

			// Each part checks whether desc is still empty so the first present line gets no
			// leading newline; e.g. only an agent and a visit time give two lines.
			String desc = "";
			if (!TextUtils.isEmpty(sales_name)) {
				desc = "客户所属销售：" + sales_name;
			}
			if (!TextUtils.isEmpty(agent_name)) {
				if(!TextUtils.isEmpty(desc)){
					desc += "\n客户所属代理：" + agent_name;
				}else{
					desc = "客户所属代理：" + agent_name;
				}				
			}
			String time = "";
			if (reg_time > 0) {
				time = TimeUtil.getStrToDate(reg_time * 1000);
				if(TextUtils.isEmpty(desc)){
					desc = "客户添加时间：" + time;
				}else{
					desc += "\n客户添加时间：" + time;
				}				
			}
			if (last_daofang_time > 0) {
				time = TimeUtil.getStrToDate(last_daofang_time * 1000);
				if(TextUtils.isEmpty(desc)){
					desc = "最后到访时间：" + time;
				}else{
					desc += "\n最后到访时间：" + time;
				}				
			}
			if (last_huifang_time > 0) {
				time = TimeUtil.getStrToDate(last_huifang_time * 1000);
				if(TextUtils.isEmpty(desc)){
					desc = "最后跟进时间：" + time;
				}else{
					desc += "\n最后跟进时间：" + time;
				}				
			}
			if (last_tran_time > 0) {
				time = TimeUtil.getStrToDate(last_tran_time * 1000);
				if(TextUtils.isEmpty(desc)){
					desc = "最后交易时间：" + time;
				}else{
					desc += "\n最后交易时间：" + time;
				}				
			}
			user_desc.setText(desc);

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok_btn:
			// dismissAllowingStateLoss avoids an exception if the click lands after the host has
			// saved its state.
			dismissAllowingStateLoss();
			break;
		}
	}
}
