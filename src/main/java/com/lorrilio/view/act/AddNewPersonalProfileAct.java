/*
 * Builds a customer-profile entry form as tabs from the system dictionary of a project, then
 * checks and submits the collected values. initView(Bundle) resolves the project code, seeds
 * profile with it and loads the dictionary. initView(SYSDictResult) then adds one
 * AddNewPersonalProfileFrg tab per non-empty field group. profile is the store read on save.
 * Tapping the right title-bar text checks required entries, phone and name, may write a contact,
 * and posts the values through addCustomer. The reply either opens the new customer's detail or
 * reports that the user already exists.
 */
package com.lorrilio.view.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager.LayoutParams;

import com.lorrilio.asyncTask.NetDataTask;
import com.lorrilio.backgroudTask.UpdateSysDict;
import com.lorrilio.bean.AddCustomerResult;
import com.lorrilio.bean.ConditionsResult;
import com.lorrilio.bean.CustomerInfo;
import com.lorrilio.bean.ProfileInfo;
import com.lorrilio.bean.SYSDictResult;
import com.lorrilio.bean.UserDetail;
import com.lorrilio.httpapi.NetBuilder;
import com.lorrilio.httpapi.NetConst;
import com.lorrilio.httpapi.NetData;
import com.lorrilio.httpexception.ExceptionHandler;
import com.lorrilio.imp.Command;
import com.lorrilio.view.App;
import com.lorrilio.view.R;
import com.lorrilio.view.base.BaseFragAct;
import com.lorrilio.view.dialog.UserHasExistDialog;
import com.lorrilio.view.frg.AddNewPersonalProfileFrg;
import com.lorrilio.view.frg.CustomerDetailFrg;
import com.lorrilio.view.utils.ContactUtil;
import com.lorrilio.view.utils.OtherUtils;
import com.lorrilio.view.widget.TabChangeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class AddNewPersonalProfileAct extends BaseFragAct implements TabChangeView.OnTabClickListener{

    /**
     * Insertion order is kept, so save-time checks visit entries in the order they were added and
     * the first missing required field is the one reported. Keys are the field names sent to the
     * server.
     */
    public LinkedHashMap<String, ProfileInfo> profile;
    public UserDetail detail;
    
    private FragmentTabHost mTabHost;
    private TabChangeView tab_cv;
    private String pro_code;
    
	@Override
	protected int contentView() {
		return R.layout.act_personal_profile;
	}
	
	@Override
	protected boolean titleBarVisible() {
		return true;
	}
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_PAN);
		Intent i = getIntent();
		if(i != null){
			initTitleBar(true,mContext.getResources().getString(R.string.customer_file),
					mContext.getResources().getString(R.string.save));

			detail = (UserDetail) getIntent().getSerializableExtra("detail");
			
			mTabHost = (FragmentTabHost) this.findViewById(android.R.id.tabhost);
	        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
	        
	        tab_cv = (TabChangeView) findViewById(R.id.tab_cv);
	        
	        // Uses the project code carried by the passed detail and falls back to the app-wide
	        // one when it is empty. The same code picks the dictionary entry in
	        // initView(SYSDictResult).
	        pro_code = detail.getValue("pro_code");
	        if (TextUtils.isEmpty(pro_code)) {
	            pro_code = App.getInstance().getProCode();
	        }
	        
	        profile = new LinkedHashMap<String, ProfileInfo>();
	        /*将pro_code添加到提交表中*/
	        ProfileInfo info = new ProfileInfo();
	        // Marked required, so saving is refused if the code ends up empty.
	        info.must = "yes";
	        info.name = "pro_code";
	        info.value = pro_code;
	        profile.put("pro_code", info);
	        
	        SYSDictResult sysDict = UpdateSysDict.getInstance().getSysDict(mContext,pro_code);
	        
	        initView(sysDict);
		}
	}

	@Override
	public void onTabClick(int position, String key) {
		mTabHost.setCurrentTab(position);
	}
	
	/**
	 * If any level is missing (no data, no entry for pro_code, empty pro_dict_new), the screen is
	 * left with no tabs.
	 */
	private void initView(SYSDictResult result){
		if(OtherUtils.isMapEmpty(result.data)){
			return;
		}
		
		SYSDictResult.SYSDict sys = result.data.get(pro_code);
		if(sys == null){
			return;
		}
		
		int count = OtherUtils.listSize(sys.pro_dict_new);
		if(count == 0){
			return;
		}
		
		ArrayList<ConditionsResult> items = new ArrayList<ConditionsResult>();
		for(int i = 0; i < count; i ++){
			HashMap<String, ArrayList<HashMap<String, SYSDictResult.PersonalProfile>>> per = sys.pro_dict_new.get(i);
			if(OtherUtils.isMapEmpty(per)){
				continue;
			}
			
			// Each group map is expected to hold one key, the group title. Only the first key and
			// its field list are used.
			Object[] tKeys = per.keySet().toArray();
			if(tKeys.length == 0){
				continue;
			}
			
			String title = (String)tKeys[0];
			ArrayList<HashMap<String, SYSDictResult.PersonalProfile>> pro = per.get(title);
			if(OtherUtils.listSize(pro) == 0){
				continue;
			}
			
			/*添加数据*/
			ConditionsResult res = new ConditionsResult();
			res.key = "";
			res.value = title;
			items.add(res);
			
			// The fragment gets the original index i, so when groups are skipped the indices are
			// not consecutive; for example, only groups 0 and 2 may produce tabs.
			mTabHost.addTab(mTabHost.newTabSpec(title).setIndicator(title),
					AddNewPersonalProfileFrg.class,
					AddNewPersonalProfileFrg.buildBundle(i,pro));
		}
		
		// Bar entries are added in the same loop as the tabs, so bar position n matches host tab
		// n.
		tab_cv.setList(items);
		tab_cv.setOnTabClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
	    if(v.getId() == R.id.right_tv){
			if(profile == null || profile.size() == 0){
				return;
			}
			
			HashMap<String, String> values = new HashMap<String, String>();
			/*遍历key*/
			Object[] keys = profile.keySet().toArray();
			for (int i = 0; i < keys.length; ++i) {
				String key = (String) keys[i];
				ProfileInfo info = profile.get(key);
				// A null entry stops the whole save without a message.
				if(info == null){
					return;
				}
				
				String value = info.value;
				
				/*非空判断*/
				if (info.must.equals("yes") && TextUtils.isEmpty(value)) {
					ExceptionHandler.toastException(mContext, "请输入" + info.name);
					return;
				}
				
				// Optional fields that are empty are still sent, as empty strings, so every
				// profile key appears in the request.
				if(TextUtils.isEmpty(value)){
					value = "";
				}
				values.put(key,value);
			}
			
			if(values == null || values.size() == 0){
				return;
			}
			
			/*手机号非空判定*/
			String phone = values.get("phone");
			String name = values.get("name");
			if(!TextUtils.isEmpty(phone)){
				// Only numbers starting with "1" are length-checked. For example, "1380013800" (10
				// digits) is refused, while "075512345678" passes unchecked.
				if(phone.startsWith("1") && phone.length() != 11) {
					ExceptionHandler.toastException(mContext, "请输入合法的手机号");
					return ;
				}
				
				// Checked only when a phone is given. A name that is present but empty also fails,
				// because the pattern needs at least one character.
				if(name != null && !isLetterDigitOrChinese(name)) {
					ExceptionHandler.toastException(mContext, "姓名请输入合法字符");
					return;
				}
				
				if(TextUtils.isEmpty(name)){
					name = "";
				}
				
				// The save-to-contacts choice is read from the first fragment the manager holds.
				List<Fragment> fragments = getSupportFragmentManager().getFragments();
				if(fragments != null && fragments.size() > 0){
					AddNewPersonalProfileFrg fragment = (AddNewPersonalProfileFrg)fragments.get(0);
					if(fragment != null){
						if(fragment.isSave()) {//是否添加到系统通讯录
							ContactUtil.addContacts(mContext, name, phone);
						}
					}
				}
			}
			
			/*添加客户*/
			addCustomer(values);
		}
		// Reached after every click, including a save attempt, so the base class still handles its
		// own views.
		super.onClick(v);
	}
	
	/**
	 * Accepts one or more ASCII letters, digits or characters in the CJK range U+4E00 to U+9FA5.
	 * Spaces and punctuation fail.
	 */
	public boolean isLetterDigitOrChinese(String str) {
		String regex = "^[a-z0-9A-Z\u4e00-\u9fa5]+$";//其他需要，直接修改正则表达式就好
		return str.matches(regex);
	}
	
	
	private void addCustomer(HashMap<String, String> values){
		final CustomerInfo customer = new CustomerInfo();
		// NetDataTask sends the values to ADD_ONE_USER while showing the save message, and calls
		// back with either an exception or the reply.
		new NetDataTask(mContext,
				mContext.getString(R.string.save_message),
				NetBuilder.getInstance().getNetData(NetConst.URL_TARGET.ADD_ONE_USER,values),new Command() {

					@Override
					public void requestCallback(NetData netData, Exception e) {
						if (e != null) {
							ExceptionHandler.toastException(mContext, e);
						} else {
							if (netData.headInfo.isSuccess()) {
								ExceptionHandler.toastException(mContext,netData.headInfo.msg);
								AddCustomerResult result = (AddCustomerResult) netData.getExtraObject();
								// The activity is finished before the detail screen starts. If the
								// reply has no customer id, the detail opens with a CustomerInfo
								// whose id is left unset.
								finish();
								/*跳转到详情页面,传递单个用户个人信息*/
								if(result != null && !TextUtils.isEmpty(result.getCustId())){
									customer.id = result.getCustId();
								}

								FragmentSingleAct.LaunchAct(mContext,
										CustomerDetailFrg.class,
										CustomerDetailFrg.buildBundle(customer));
							}else{
							    // Code 200001 means the user already exists. The reply's extra
							    // object is then a UserDetail, shown in a dialog through this
							    // activity's fragment manager.
							    if(netData.headInfo.code == 200001){/*用户已存在*/
                                    UserDetail  result= (UserDetail) netData.getExtraObject();
                                    if(mContext != null){
                                        UserHasExistDialog dialog = 
                                                new UserHasExistDialog(netData.headInfo.msg,result);
                                        dialog.show(((FragmentActivity)mContext).getSupportFragmentManager(),
                                                "has_user_dialog");
                                    }
                                }else{
                                    ExceptionHandler.toastException(mContext,netData.headInfo.msg);
                                }
							}

						}
					}
				}).execute();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected String activityName() {
		return getString(R.string.tianjiakehu);
	}
}
