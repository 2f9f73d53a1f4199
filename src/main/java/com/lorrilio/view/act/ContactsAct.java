/*
 * Hosts two ContactsFrg tabs, one for each mode, IMPORT and EXPORT, under a TabChangeView strip
 * and a title bar whose right text toggles select-all. Each tab keeps its own select-all flag. A
 * tap on the right text flips the flag of the current tab, passes it to that tab's fragment and
 * relabels the text. A tab switch through the strip only relabels, so the label always reflects
 * the flag of the visible tab.
 */
package com.lorrilio.view.act;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.TextView;

import com.lorrilio.bean.ConditionsResult;
import com.lorrilio.view.R;
import com.lorrilio.view.base.BaseFragAct;
import com.lorrilio.view.frg.ContactsFrg;
import com.lorrilio.view.widget.TabChangeView;

import java.util.ArrayList;

public class ContactsAct  extends BaseFragAct implements TabChangeView.OnTabClickListener{

	private FragmentTabHost mTabHost;
	private static final String[] TITLES = { "导入", "导出" };
	private TabChangeView tab_cv;
	private TextView rightTv;
	private boolean isImportSelectAll; // 导入是否全选，取消
	private boolean isExportSelectAll; // 导出是否全选，取消

	public static final String IMPORT = "1";
	public static final String EXPORT = "2";
	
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
		initTitleBar(true, "客户导入导出", "全选");
		rightTv = (TextView) findViewById(R.id.right_tv);
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup has to run before any addTab, and realtabcontent is the container that holds the
		// tab fragments.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		tab_cv = (TabChangeView) findViewById(R.id.tab_cv);
		tab_cv.setOnTabClickListener(this);
		initView();
	}

	private void initView() {
		int count = TITLES.length;
		ArrayList<ConditionsResult> results = new ArrayList<ConditionsResult>(
				count);
		for (int i = 0; i < count; i++) {
			ConditionsResult result = new ConditionsResult();
			result.key = TITLES[i];
			result.value = TITLES[i];
			results.add(result);
		}
		// The strip gets one entry per title, with the title used as both key and value.
		tab_cv.setList(results);
		
		// FragmentTabHost uses the tab tag as the fragment tag, and onClick relies on this to find
		// each fragment by IMPORT or EXPORT.
		mTabHost.addTab(mTabHost.newTabSpec(IMPORT).setIndicator(IMPORT),
				ContactsFrg.class, ContactsFrg.buildBundle(IMPORT));
		mTabHost.addTab(mTabHost.newTabSpec(EXPORT).setIndicator(EXPORT),
				ContactsFrg.class, ContactsFrg.buildBundle(EXPORT));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.right_tv) {
			// Tab 0 is the IMPORT tab because it was added first.
			if (mTabHost.getCurrentTab() == 0) {
				isImportSelectAll = !isImportSelectAll;
				ContactsFrg frg = (ContactsFrg) getSupportFragmentManager().findFragmentByTag(IMPORT);
				frg.refreshViewCount(isImportSelectAll);
			} else {
				isExportSelectAll = !isExportSelectAll;
				ContactsFrg frg = (ContactsFrg) getSupportFragmentManager().findFragmentByTag(EXPORT);
				frg.refreshViewCount(isExportSelectAll);
			}
			refreshTitle();
		}
		// The base class still gets every click, so clicks on views other than right_tv are left
		// to it.
		super.onClick(v);
	}
	
	private void refreshTitle(){
		if (mTabHost.getCurrentTab() == 0) {
			if(isImportSelectAll){
				rightTv.setText("取消");
			}else{
				rightTv.setText("全选");
			}
		}else{
			if(isExportSelectAll){
				rightTv.setText("取消");
			}else{
				rightTv.setText("全选");
			}
		}
	}

	/**
	 * tab点击回调
	 */
	@Override
	public void onTabClick(int position, String key) {
		mTabHost.setCurrentTab(position);
		refreshTitle();
	}
	@Override
	public boolean isStatPager(){
		return true;
	}
	/**
	 * 自定义activity 名称
	 */
	@Override
	protected String activityName() {
		return getString(R.string.daorudaochu);
	}
	
}
