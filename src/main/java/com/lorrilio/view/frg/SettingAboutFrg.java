/*
 * Shows the about screen with the installed version and starts a version check as soon as the view
 * is built. checkCallBack receives the result and, using the hasNewVersion flag of the
 * CheckVersionUp singleton, shows either the version_iv image or the version text. A tap on the
 * version row then opens a CheckVersionDialog or toasts the version_is_newest message.
 */
package com.lorrilio.view.frg;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrilio.backgroudTask.CheckVersionUp;
import com.lorrilio.bean.Version;
import com.lorrilio.httpexception.ExceptionHandler;
import com.lorrilio.imp.CheckVersionCallBack;
import com.lorrilio.view.R;
import com.lorrilio.view.base.BaseFrg;
import com.lorrilio.view.dialog.CheckVersionDialog;
import com.lorrilio.view.utils.OtherUtils;

public class SettingAboutFrg extends BaseFrg implements CheckVersionCallBack{
	private TextView version_tv,feek_back_tv;
	private View up_version_layout;
	@Override
	protected int contentView() {
		return R.layout.frg_setting_about;
	}
	@Override
	protected boolean titleBarVisible() {
		return true;
	}
	private ImageView version_iv;
	@Override
	protected void initView(Bundle savedInstanceState) {
		initTitleBar(true, "关于我们");
		up_version_layout = findViewById(R.id.up_version_layout);
		feek_back_tv = (TextView)findViewById(R.id.feedback_tv);
		version_tv = (TextView)findViewById(R.id.version_tv);
		version_iv  = (ImageView)findViewById(R.id.version_iv);
		
		up_version_layout.setOnClickListener(this);
		feek_back_tv.setOnClickListener(this);
		String ver = OtherUtils.getVersion();
		version_tv.setText(mContext.getResources().getString(R.string.version_v,ver));
		// The result arrives later through checkCallBack; until then hasNewVersion is false.
		CheckVersionUp.getInstance().checkUp(mContext, this);
	}
	private Version version;
	private boolean hasNewVersion;
	@Override
	public void checkCallBack(Version version) {
		// A null result leaves the fields and views as they are.
		if(version != null){
			this.version = version;
			 // The flag is read from the singleton rather than from the Version passed in.
			 hasNewVersion   = CheckVersionUp.getInstance().hasNewVersion;
			if(hasNewVersion){
				version_iv.setVisibility(View.VISIBLE);
				version_tv.setVisibility(View.GONE);
				
			}else {
				
				version_iv.setVisibility(View.GONE);
				version_tv.setVisibility(View.VISIBLE);
				String ver = OtherUtils.getVersion();
				version_tv.setText(mContext.getResources().getString(R.string.version_v,ver));
				
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.up_version_layout:
			// A tap before the check returns lands here, because hasNewVersion is still false.
			if(!hasNewVersion){
				ExceptionHandler.toastException(mContext, mContext.getString(R.string.version_is_newest));
			}
			if(hasNewVersion){
				// The dialog needs the Version saved in checkCallBack, so nothing opens if that is
				// still null.
				if(version!= null){
					CheckVersionDialog checkVersionDialog = new CheckVersionDialog(version);
					checkVersionDialog.show(getFragmentManager(), "up_dialog");
				}
			}
			break;
		case R.id.feedback_tv:
			ExceptionHandler.toastException(mContext, "开发中~");
			break;
		default:
			break;
		}
		// Runs after the switch for every click, whichever view was tapped.
		super.onClick(v);
	}
	@Override
	protected boolean isStatPager() {
		return true;
	}
	@Override
	protected String fragmentName() {
		return getString(R.string.guanyuwomen);

	}
	

}
