/*
 * Lets the signed-in user change the password. onClick checks the three fields locally in a fixed
 * order, then save sends only the new password to the server. On success the push alias is
 * cleared, the app session is exited, preferences are wiped, a finish-all broadcast is sent and
 * the login screen is opened with the account's phone in the sales_phone extra.
 */
package com.lorrilio.view.frg;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.lorrilio.asyncTask.NetDataTask;
import com.lorrilio.bean.AccountInfo;
import com.lorrilio.httpapi.NetBuilder;
import com.lorrilio.httpapi.NetConst;
import com.lorrilio.httpapi.NetData;
import com.lorrilio.httpexception.ExceptionHandler;
import com.lorrilio.imp.Command;
import com.lorrilio.prefs.Preferences;
import com.lorrilio.view.App;
import com.lorrilio.view.R;
import com.lorrilio.view.act.LoginAct;
import com.lorrilio.view.base.BaseFrg;
import com.aldemex.framework.agent.VKPushAgent;

import java.util.HashMap;

public class ResetPwdFrg extends BaseFrg {
	private EditText old_pwd_et,new_pwd_et,repeat_pwd_et;
	private Button save_btn;
	@Override
	protected int contentView() {
		return R.layout.frg_reset_pwd;
	}
	
	@Override
	protected boolean titleBarVisible() {
		return true;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		// Pan mode shifts the window so the focused field stays visible above the keyboard.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		initTitleBar(true, "修改密码");
		old_pwd_et = (EditText)findViewById(R.id.old_pwd_et);
		new_pwd_et = (EditText)findViewById(R.id.new_pwd_et);
		repeat_pwd_et = (EditText)findViewById(R.id.repeat_pwd_et);
		
		save_btn = (Button)findViewById(R.id.save_btn);
		save_btn.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Checks run in order and the first failure toasts and returns, so only one message is
		// shown per tap.
		if(v.getId() == R.id.save_btn){
			String old_pwd = old_pwd_et.getEditableText().toString();
			String new_pwd = new_pwd_et.getEditableText().toString();
			String new_pwd_t = repeat_pwd_et.getEditableText().toString();
			if(TextUtils.isEmpty(old_pwd)){
				ExceptionHandler.toastException(mContext, "请输入原始密码");
				return;
			}
			if(TextUtils.isEmpty(new_pwd)){
				ExceptionHandler.toastException(mContext, "请输入新密码");
				return;
			}
			if(TextUtils.isEmpty(new_pwd_t)){
				ExceptionHandler.toastException(mContext, "请再次输入新密码");
				return;
			}
			// The old password is checked against the account stored in the app, not by the
			// server.
			String pwd = App.getInstance().getAccount().pwd;
			if(!TextUtils.equals(old_pwd, pwd)){
				ExceptionHandler.toastException(mContext, "原始密码不正确");
				return;
			}
			if(!TextUtils.equals(new_pwd, new_pwd_t)){
				ExceptionHandler.toastException(mContext, "两次输入密码不一致");
				return;
			}
			save(new_pwd);
		}
		// Runs for every click, including a save tap that failed validation.
		super.onClick(v);
	}
	
	private void  save(String new_pwd){
		
		HashMap<String, String> update = new HashMap<String, String>();
		update.put("newpwd", new_pwd);
		
		
		// The save_message string is passed to NetDataTask along with the request.
		NetDataTask netDataTask = new NetDataTask(mContext,mContext.getString(R.string.save_message), NetBuilder.getInstance().getNetData(NetConst.URL_TARGET.MODIFY_PWD, update), new Command() {
			
			@Override
			public void requestCallback(NetData netData, Exception e) {
				if(e != null){
					ExceptionHandler.toastException(mContext, e);
					return;
				}
					// The server's message is toasted on both success and failure.
					ExceptionHandler.toastException(mContext, netData.headInfo.msg);
				if(!netData.headInfo.isFailed()){
					VKPushAgent.getInstance().setAlias(getActivity(),"",null);
					// Read before exit() and Preferences.clear so its phone can still be passed to
					// the login screen.
					AccountInfo account = App.getInstance().getAccount();
					App.getInstance().exit();
					Preferences.clear(mContext);
					Intent action=new Intent("com.lorrilio.view.ALL_FINISH_BROADCAST");
					getActivity().sendBroadcast(action);
					Intent intent = new Intent(mContext, LoginAct.class);
					intent.putExtra("sales_phone", account.phone);
					startActivity(intent);
				}
				
			}
		});
		netDataTask.execute();
	}
}
