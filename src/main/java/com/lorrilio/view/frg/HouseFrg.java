/*
 * Hosts two child screens in a tab host and keeps the title bar showing the name of the app's
 * current project. initView wires the tab host and a TabChangeView strip so that tapping the strip
 * switches tabs. Each child fragment is registered under its TITLES entry as its tag, and onClick
 * and onActivityResult use that tag to find the visible child. The refresh icon in the title bar
 * asks the visible child to reload, and activity results are passed on to it. onResume re-reads
 * the project code, so a project change made elsewhere retitles this screen.
 */
package com.lorrilio.view.frg;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.View;

import com.lorrilio.bean.ConditionsResult;
import com.lorrilio.bean.LoginResult;
import com.lorrilio.view.App;
import com.lorrilio.view.R;
import com.lorrilio.view.base.BaseFrg;
import com.lorrilio.view.utils.OtherUtils;
import com.lorrilio.view.widget.TabChangeView;

import java.util.ArrayList;

public class HouseFrg extends BaseFrg implements TabChangeView.OnTabClickListener{
	/**
	 * Tab titles serve as tab-spec tags and as the fragment tags used for lookup, so their order
	 * must match the tab indices 0 and 1 that onClick relies on.
	 */
	private static final String[] TITLES = {"销控","意向落位"};
	private TabChangeView tab_cv;
	private FragmentTabHost mTabHost;
	/**
	 * Project code last used for the title; it is null until initView runs initTitle.
	 */
	private String pro_code;
	@Override
	public void onResume() {
		super.onResume();
		String new_procode = App.getInstance().getProCode();
		// Retitles only when the project changed; initTitle already stores the new code, so the
		// assignment after it writes the same value.
		if(!TextUtils.equals(new_procode, pro_code)){
			initTitle();
			pro_code = new_procode;
		}
	}
	@Override
	protected int contentView() {
		return R.layout.act_multi_customer;
	}

	@Override
	protected boolean titleBarVisible() {
		return true;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		initTitleBar(false, mContext.getResources().getString(R.string.house_tab), R.drawable.icon_refresh);
		initTitle();
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must run before initView adds tabs, because FragmentTabHost needs its fragment
        // manager and container first.
        mTabHost.setup(mContext, getChildFragmentManager(), R.id.realtabcontent);
        tab_cv = (TabChangeView) findViewById(R.id.tab_cv);
        tab_cv.setOnTabClickListener(this);
		initView();
	}
	
	private void initTitle() {
		LoginResult.TodoInfo todoInfo = App.getInstance().getTodoInfo();
		pro_code = App.getInstance().getProCode();
		// Linear search for the project entry whose code matches; if none matches, the title bar
		// keeps its previous text.
		int size = OtherUtils.listSize(todoInfo.pro_arr);
		for(int i = 0;i < size;i++){
			LoginResult.ProArr pro_ar = todoInfo.pro_arr.get(i);
			if(pro_code.equals(pro_ar.pro_code)){
				initTitleBar(pro_ar.pro_name);
				break;
			}
		}
	}

	private void initView() {
		int size = TITLES.length;
		ArrayList<ConditionsResult> customerTabs = new ArrayList<ConditionsResult>(size);
		for(int i = 0;i < size;i++){
			ConditionsResult result = new ConditionsResult();
			result.key = TITLES[i];
			result.value = TITLES[i];
			customerTabs.add(result);
		}
		tab_cv.setList(customerTabs);
		
		mTabHost.addTab(mTabHost.newTabSpec(TITLES[0]).setIndicator(TITLES[0]), FindHouseGroupFrg.class, FindHouseGroupFrg.buildBundle(1));
        mTabHost.addTab(mTabHost.newTabSpec(TITLES[1]).setIndicator(TITLES[1]), IntentHouseListFrg.class, IntentHouseListFrg.buildBundle(1));
	}
	@Override
	public void onClick(View v) {
		// The refresh icon set in initTitleBar; tab 0 holds a FindHouseGroupFrg and tab 1 an
		// IntentHouseListFrg, so the cast follows the tab index.
		if(R.id.right_image == v.getId()){
			if(mTabHost.getCurrentTab() == 0){
				FindHouseGroupFrg frg = (FindHouseGroupFrg) getChildFragmentManager().findFragmentByTag(TITLES[mTabHost.getCurrentTab()]);
				frg.requestWillHouseStru();
			}else{
				IntentHouseListFrg frg = (IntentHouseListFrg) getChildFragmentManager().findFragmentByTag(TITLES[mTabHost.getCurrentTab()]);
				frg.requestWillHouseStru();
			}
		}
		super.onClick(v);
	}

	@Override
	public void onTabClick(int position, String key) {
		// Keeps the tab host in step with the strip; position is the index in the list given to
		// tab_cv in initView.
		mTabHost.setCurrentTab(position);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are delivered to this fragment, so it hands them to the visible child, found by
		// its tab tag, before calling super.
		getChildFragmentManager().findFragmentByTag(TITLES[mTabHost.getCurrentTab()]).onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected boolean isStatPager() {
		return true;
	}
	@Override
	protected String fragmentName() {
		return getString(R.string.fangyuan_tab);
	}
}
