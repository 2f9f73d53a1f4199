/*
 * The first step of adding a customer: the user enters a phone number, and the next-step button
 * (right_tv) asks the server whether that phone already belongs to a customer in the current
 * project. Depending on the response code, it opens the profile screen with a new or returned
 * record, shows a dialog about the existing owner, or shows the server's message. The text watcher
 * keeps the button disabled while the input fails the phone check.
 */
package com.lorrilio.view.frg;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.lorrilio.asyncTask.NetDataTask;
import com.lorrilio.bean.UserDetail;
import com.lorrilio.httpapi.NetBuilder;
import com.lorrilio.httpapi.NetConst;
import com.lorrilio.httpapi.NetData;
import com.lorrilio.httpexception.ExceptionHandler;
import com.lorrilio.imp.Command;
import com.lorrilio.view.App;
import com.lorrilio.view.R;
import com.lorrilio.view.act.AddNewPersonalProfileAct;
import com.lorrilio.view.base.BaseFrg;
import com.lorrilio.view.dialog.UserHasExistDialog;
import com.lorrilio.view.widget.ClearEditText;

import java.util.HashMap;

public class AddCustomerFrg extends BaseFrg implements TextWatcher{

	private ClearEditText phoneEt;
	private TextView rightTv;

	private UserDetail detail;

	@Override
	protected int contentView() {
		return R.layout.frg_add_new_customer;
	}

	@Override
	protected boolean titleBarVisible() {
		return true;
	} 

	@Override
	protected void initView(Bundle savedInstanceState) {
		initTitleBar(true, mContext.getResources().getString(R.string.add_customer), mContext.getResources().getString(R.string.next_step));
		 
		phoneEt = (ClearEditText)findViewById(R.id.phone_et); 
		phoneEt.addTextChangedListener(this); 
		
		rightTv = (TextView)findViewById(R.id.right_tv);
		rightTv.setEnabled(false);
		rightTv.setTextColor(mContext.getResources().getColor(R.color.color_e60012_alpha_20));
		
		// A fresh record whose data map gets the project code and phone when the request is sent;
		// it is passed on if the phone is new.
		detail = new UserDetail();
		HashMap<String, String> dinfo = new HashMap<String, String>();
		detail.data = dinfo;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.right_tv) {
			final String phone = phoneEt.getText().toString();
			if(TextUtils.isEmpty(phone)){
				ExceptionHandler.toastException(mContext, "请输入客户手机号");
				return;
			}
			
			// Only input beginning with 1 must be exactly 11 digits; any other non-empty input
			// passes, e.g. 12345 is rejected but 0215 is accepted.
			if(phone.startsWith("1") && phone.length() != 11){
				ExceptionHandler.toastException(mContext, "请输入合法的手机号");
				return;
			}
			String pro_code = App.getInstance().getProCode();
			
			detail.data.put("pro_code", pro_code);
			detail.data.put("phone", phone);
			
			HashMap<String, String> update = new HashMap<String, String>();
			update.put("phone", phone);
			update.put("pro_code", pro_code);

			new NetDataTask(mContext, 
					NetBuilder.getInstance().getNetData(NetConst.URL_TARGET.HAS_USER, update), new Command() {

						@Override
						public void requestCallback(NetData netData, Exception e) {
							if(e!=null){
								ExceptionHandler.toastException(mContext, e);							
							}else{
								// Success means the phone is unused, so the locally built record
								// goes to the profile screen and this screen closes.
								if(netData.headInfo.isSuccess()){
	                                Intent i = new Intent(mContext,AddNewPersonalProfileAct.class);
	                                i.putExtra("detail", detail);
	                                startActivity(i);
	                                getActivity().finish();
								} else if(netData.headInfo.code == 200001){  //已添加  
									// This local detail shadows the field and holds the server's
									// record of the existing customer.
									UserDetail detail = (UserDetail) netData.getExtraObject();								
									UserHasExistDialog dialog = new UserHasExistDialog(netData.headInfo.msg, detail);
									dialog.show(getChildFragmentManager(), "has_user_dialog");
								} else if(netData.headInfo.code == 200002){   //公客
									// Here the returned record, not the locally built one, is
									// passed on.
									UserDetail detail = (UserDetail) netData.getExtraObject();
								    Intent intent = new Intent(mContext, AddNewPersonalProfileAct.class);
								    intent.putExtra("detail", detail);
								    startActivity(intent);
								    getActivity().finish();
								} else{
									ExceptionHandler.toastException(mContext, netData.headInfo.msg);
								}								
							}							
						}
						
					}).execute();
		}
		// super.onClick still runs for every view, right_tv included.
		super.onClick(v);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Applies the same rule as onClick on each edit, so the button is enabled only when that
		// check would pass; the faded colour marks the disabled state.
		if(TextUtils.isEmpty(s)){
			rightTv.setEnabled(false);
			rightTv.setTextColor(mContext.getResources().getColor(R.color.color_e60012_alpha_20));
		}else{
			if(s.toString().startsWith("1") && s.length() != 11){
				rightTv.setEnabled(false);
				rightTv.setTextColor(mContext.getResources().getColor(R.color.color_e60012_alpha_20));
			}else{
				rightTv.setEnabled(true);
				rightTv.setTextColor(mContext.getResources().getColor(R.color.color_e60012));
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
