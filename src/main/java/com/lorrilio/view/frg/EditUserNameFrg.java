/*
 * Lets the user change their account name and submit it to the server. Tapping the title bar's
 * right action reads the text field and sends it as the "name" entry of an EDIT_SALES_INFO request
 * through a NetDataTask. If the response is not marked failed, the account held by App and the
 * "account" preference cache are updated, and the hosting activity finishes with the new name.
 */
package com.lorrilio.view.frg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;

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
import com.lorrilio.view.base.BaseFrg;
import com.lorrilio.view.widget.ClearEditText;

import java.util.HashMap;

public class EditUserNameFrg extends BaseFrg {

	private ClearEditText nameEt;
	
	/* (non-Javadoc)
	 * @see com.lorrilio.view.base.BaseFrg#contentView()
	 */
	@Override
	protected int contentView() {
		return R.layout.frg_add_new_customer;
	}

	/* (non-Javadoc)
	 * @see com.lorrilio.view.base.BaseFrg#titleBarVisible()
	 */
	@Override
	protected boolean titleBarVisible() {
		return true;
	}

	/* (non-Javadoc)
	 * @see com.lorrilio.view.base.BaseFrg#initView(android.os.Bundle)
	 */
	@Override
	protected void initView(Bundle savedInstanceState) {
		initTitleBar(true, "姓名", mContext.getResources().getString(R.string.save));
		// The field is found by the phone_et id and switched to plain text input, overriding
		// whatever input type the layout sets.
		nameEt = (ClearEditText) findViewById(R.id.phone_et);
		nameEt.setInputType(InputType.TYPE_CLASS_TEXT);
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_tv:
			// The text is sent exactly as typed, with no trimming or empty check.
			String name = nameEt.getEditableText().toString();
			editUserName(name);
			break;
		default:
			break;
		}
		// The base class still receives every click, including the save action handled above.
		super.onClick(v);
	}
	
	private void editUserName(final String name){
		HashMap<String, String> update = new HashMap<String, String>();
		update.put("name", name);
		NetDataTask editUserName = new NetDataTask(mContext, mContext.getString(R.string.submit_message), NetBuilder.getInstance().getNetData(NetConst.URL_TARGET.EDIT_SALES_INFO, update), new Command() {
			
			@Override
			public void requestCallback(NetData netData, Exception e) {
				// An exception is shown as a toast; otherwise the server's message is shown
				// whether the request succeeded or failed.
				if (e != null) {
					ExceptionHandler.toastException(mContext, e);
				}else{
					ExceptionHandler.toastException(mContext, netData.headInfo.msg);
					if (!netData.headInfo.isFailed()) {
						//成功
						AccountInfo account = App.getInstance().getAccount();
						// The in-memory account and the persisted "account" cache both get the new
						// name, so later reads from either source agree.
						account.name = name;
						App.getInstance().account = account;
						Preferences.saveObjectCache(mContext, "account", account);
						Intent i = new Intent();
						i.putExtra("user_name", name);
						Activity activity = getActivity();
						// The callback can arrive after the fragment has detached, when
						// getActivity() returns null.
						if (activity != null) {
							// The caller receives the new name under "user_name" with RESULT_OK.
							activity.setResult(Activity.RESULT_OK, i);
							activity.finish();
						}
					}
				}
			}
		});
		// The request starts asynchronously, and the callback runs when it completes.
		editUserName.execute();
	}

}
