/*
 * Loads one house's details using the house_id argument and shows its fields. It also shows the
 * user_will lists total_1 to total_3 as three groups in an expandable list. initView fires the
 * WILL_HOUSE_INFO request with this fragment as the Command callback; requestCallback stores the
 * result in detail, and refreshView fills the views and the adapter. The type argument decides
 * whether the title bar offers a right-hand action that returns the house to the calling activity.
 * Clicks are ignored until detail has loaded.
 */
package com.lorrilio.view.frg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lorrilio.asyncTask.NetDataTask;
import com.lorrilio.bean.IntentHouseDetailResult;
import com.lorrilio.bean.IntentHouseGroup;
import com.lorrilio.bean.IntentHouseList;
import com.lorrilio.httpapi.NetBuilder;
import com.lorrilio.httpapi.NetConst;
import com.lorrilio.httpapi.NetData;
import com.lorrilio.httpexception.ExceptionHandler;
import com.lorrilio.imp.Command;
import com.lorrilio.view.R;
import com.lorrilio.view.adapter.IntentHouseDetailAdapter;
import com.lorrilio.view.base.BaseFrg;
import com.lorrilio.view.utils.CustomerUtil;
import com.lorrilio.view.utils.NumberToCChar;
import com.lorrilio.view.utils.OtherUtils;
import com.lorrilio.view.widget.MyExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;

public class IntentHouseDetailFrg extends BaseFrg implements Command,ExpandableListView.OnGroupClickListener{
	private TextView houseFullTv;
	private TextView houseStateTv;
	private TextView houseStrTv;
	private TextView houseFaceTv;
	private TextView houseAreaTv;
	private TextView houseIntentTv;
	private MyExpandableListView listLv;
	private IntentHouseDetailAdapter mAdapter;
	private String houseId;
	private IntentHouseDetailResult.IntentHouseDetail detail;
	/**
	 * A type of 1 shows a plain title; any other value adds the right-hand text action, but only
	 * type 2 makes that action return a result.
	 */
	private int type;
	public static Bundle buildBundle(String house_id,int type){
		Bundle bundle = new Bundle();
		bundle.putString("house_id", house_id);
		bundle.putInt("type", type);
		return bundle;
	}
	@Override
	protected int contentView() {
		return R.layout.frg_intent_house_detail;
	}

	@Override
	protected boolean titleBarVisible() {
		return true;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		if(getArguments() != null){
			type = getArguments().getInt("type");
			houseId = getArguments().getString("house_id");
			if(type == 1){
				initTitleBar(true, "房源详情");
			}else{
				initTitleBar(true, "房源详情", "选择");
			}
			initTitleBarLine(true);
			houseFullTv = (TextView)findViewById(R.id.house_full_tv);
			houseStateTv = (TextView)findViewById(R.id.house_state_tv);
			houseStrTv = (TextView)findViewById(R.id.house_str_tv);
			houseFaceTv = (TextView)findViewById(R.id.house_face_tv);
			houseAreaTv = (TextView)findViewById(R.id.house_area_tv);
			houseIntentTv = (TextView)findViewById(R.id.house_intent_tv);
			listLv = (MyExpandableListView)findViewById(R.id.list_lv);
			listLv.setOnGroupClickListener(this);
			mAdapter = new IntentHouseDetailAdapter(mContext);
			listLv.setAdapter(mAdapter);
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("house_id", houseId);
			// The request runs asynchronously, so the views stay empty until requestCallback
			// arrives.
			new NetDataTask(mContext, NetBuilder.getInstance().getNetData(NetConst.URL_TARGET.WILL_HOUSE_INFO, param), this).execute();
		}
	}

	@Override
	public void requestCallback(NetData netData, Exception e) {
		if(e != null){
			ExceptionHandler.toastException(mContext,e);
		}else{
			// Exceptions and failed head info are both reported by toast and leave detail
			// unchanged.
			if(netData.headInfo.isFailed()){
				ExceptionHandler.toastException(mContext,netData.headInfo.msg);
			}else{
				IntentHouseDetailResult detailResult = (IntentHouseDetailResult) netData.getExtraObject();
				// A response without info is dropped silently, which leaves onClick inert.
				if(detailResult != null && detailResult.info != null){
					detail = detailResult.info;
					refreshView();
				}
			}
		}
	}

	private void refreshView() {
		houseFullTv.setText(detail.house_name);
		houseStrTv.setText(detail.house_type);
		// The state text is always cleared and never filled from detail.
		houseStateTv.setText("");
		// house_face holds a code, which is turned into display text through the system values
		// stored under the house_face key.
		String house_face = CustomerUtil.getSysVale(mContext, "house_face", detail.house_face);
		houseFaceTv.setText(house_face);
		houseAreaTv.setText(mContext.getResources().getString(R.string.intent_house_area, OtherUtils.formatStr(detail.house_area)));
		houseIntentTv.setText(mContext.getResources().getString(R.string.all_intent_user_cnt, detail.user_will.total));
		// Builds three groups in fixed order 1, 2, 3; each label combines num2CChar of its index
		// with its list size, so a total_2 list of 4 entries gets a label formatted from
		// num2CChar(2) and 4.
		ArrayList<IntentHouseGroup> list = new ArrayList<IntentHouseGroup>();
		IntentHouseGroup group = new IntentHouseGroup();
		group.lists = detail.user_will.total_1;
		group.num = mContext.getResources().getString(R.string.sing_intent_user_cnt, NumberToCChar.num2CChar(1),OtherUtils.listSize(group.lists));
		list.add(group);
		group = new IntentHouseGroup();
		group.lists = detail.user_will.total_2;
		group.num = mContext.getResources().getString(R.string.sing_intent_user_cnt, NumberToCChar.num2CChar(2),OtherUtils.listSize(group.lists));
		list.add(group);
		group = new IntentHouseGroup();
		group.lists = detail.user_will.total_3;
		group.num = mContext.getResources().getString(R.string.sing_intent_user_cnt, NumberToCChar.num2CChar(3),OtherUtils.listSize(group.lists));
		list.add(group);
		mAdapter.setList(list);
		mAdapter.notifyDataSetChanged();
		// Every group is expanded after the adapter has the data, so the list opens fully.
		for(int i = 0;i < mAdapter.getGroupCount();i++)
		listLv.expandGroup(i);
	}

	@Override
	public boolean onGroupClick(android.widget.ExpandableListView parent,
			View v, int groupPosition, long id) {
		if(listLv.isGroupExpanded(groupPosition)){
			listLv.collapseGroup(groupPosition);
		}else{
			listLv.expandGroup(groupPosition);
		}
		// Returning true consumes the click, so the list does not toggle the group a second time.
		return true;
	}
	@Override
	public void onClick(View v) {
		// Before detail loads, even super.onClick is skipped.
		if(detail != null){
			if(v.getId() == R.id.right_tv && type == 2){
				IntentHouseList houseList = new IntentHouseList();
				// Only the id and name are passed back, inside the intent_house extra, with
				// RESULT_OK before the activity finishes.
				houseList.id = detail.id;
				houseList.houseName = detail.house_name;
				Intent intent = new Intent();
				intent.putExtra("intent_house", houseList);
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			}
			super.onClick(v);
		}
	}
	@Override
	protected boolean isStatPager() {
		return true;
	}
	@Override
	protected String fragmentName() {
		return getString(R.string.fangyuanxiangqing);
	}
}
