/*
 * Shows two achievement tabs, subscription and signing, for the period named by the intent's
 * "tag", and starts on the tab given by "position". initView(Bundle) sets up the FragmentTabHost
 * and the TabChangeView first. The private initView() then fills both in TYPES order, so index n
 * in the bar matches tab n in the host. Each tab hosts an AchieveDetailFrg built from its type and
 * the tag. onTabClick keeps the host in step with the bar.
 */
package com.lorrilio.view.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;

import com.lorrilio.bean.ConditionsResult;
import com.lorrilio.view.R;
import com.lorrilio.view.base.BaseFragAct;
import com.lorrilio.view.frg.AchieveDetailFrg;
import com.lorrilio.view.widget.TabChangeView;

import java.util.ArrayList;

public class AchieveDetailAct extends BaseFragAct implements TabChangeView.OnTabClickListener {
	public static final String [] TYPES = {"1","2"};
	/**
	 * Period tags read from the "tag" extra: "1" picks today's titles, "2" this month's, and any
	 * other value, including a missing tag, this year's.
	 */
	public static final String [] TAGS = {"1","2","3"};
	
	public static final String[] TODAY_TITLES = {"今日认购","今日签约"};
	public static final String[] MONTH_TITLES = {"本月认购","本月签约"};
	public static final String[] YEAR_TITLES = {"本年认购","本年签约"};
	
	private int position;
	private String tag;
	
	private FragmentTabHost mTabHost;
	private TabChangeView tabChangeView;
	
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
		initTitleBar(true,R.string.my_achieve);
		/*传递数据*/
		Intent i = getIntent();
		if(i != null){
			position = i.getIntExtra("position",0);
			tag = i.getStringExtra("tag");
			
			mTabHost = (FragmentTabHost) this.findViewById(android.R.id.tabhost);
	        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
	        
	        tabChangeView = (TabChangeView) findViewById(R.id.tab_cv);
	        tabChangeView.setOnTabClickListener(AchieveDetailAct.this);
			// This has to run before the initial selection below, because barTabClick and
			// setCurPosition refer to entries that initView() adds. position is expected to be 0
			// or 1, the length of the title arrays.
			initView();
			
			tabChangeView.barTabClick(position, TODAY_TITLES[position]);
			tabChangeView.setCurPosition(position);
		}
	}
	
	@Override
	public void onTabClick(int position, String key) {
		mTabHost.setCurrentTab(position);
	}
	
	private void initView(){
		
		int len = TYPES.length;
		ArrayList<ConditionsResult> items = new ArrayList<ConditionsResult>(len);
		/*装载item列表列表*/
		for(int i = 0; i < len; i ++){
			ConditionsResult result = new ConditionsResult();
			/*如果是今日数据*/
			if(TAGS[0].equals(tag)){
				result.key = TODAY_TITLES[i];
				result.value = TODAY_TITLES[i];
			}else if(TAGS[1].equals(tag)){/*本月数据*/
				result.key = MONTH_TITLES[i];
				result.value = MONTH_TITLES[i];
			}else{/*本年数据*/
				result.key = YEAR_TITLES[i];
				result.value = YEAR_TITLES[i];
			}
			items.add(result);
		}
		tabChangeView.setList(items);
	
		for(int i = 0; i < len; i ++){
			// Each fragment gets its type and the same period tag, so the two tabs differ only by
			// type.
			mTabHost.addTab(mTabHost.newTabSpec(TYPES[i]).setIndicator(TYPES[i]),
					AchieveDetailFrg.class,
					AchieveDetailFrg.buildBundle(TYPES[i],tag));
		}
	}
}
