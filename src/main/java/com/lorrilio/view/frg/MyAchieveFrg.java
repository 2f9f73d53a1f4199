/*
 * Shows sales figures for the day, month or year tab, plus a ranking list that switches between
 * month and year. A single request with the project code fills achieve, and refreshView and
 * refreshRank both render from it. The rank period is kept only as the rank title text, and
 * refreshRank reads that text to choose month or year. Clicks do nothing until the first
 * successful load. A second copy of the rank header, hideView, appears once the first list header
 * scrolls off screen, and its title and switch text are kept in step with the header in the list.
 */
package com.lorrilio.view.frg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrilio.asyncTask.NetDataTask;
import com.lorrilio.bean.AchieveRankResult;
import com.lorrilio.bean.ConditionsResult;
import com.lorrilio.httpapi.NetBuilder;
import com.lorrilio.httpapi.NetConst;
import com.lorrilio.httpapi.NetData;
import com.lorrilio.httpexception.ExceptionHandler;
import com.lorrilio.imp.Command;
import com.lorrilio.view.App;
import com.lorrilio.view.R;
import com.lorrilio.view.act.AchieveDetailAct;
import com.lorrilio.view.adapter.AchieveRankAdapter;
import com.lorrilio.view.base.BaseFrg;
import com.lorrilio.view.utils.OtherUtils;
import com.lorrilio.view.utils.TimeUtil;
import com.aldemex.framework.widget.PullToRefreshView;
import com.lorrilio.view.widget.TabChangeView;

import java.util.ArrayList;
import java.util.HashMap;

public class MyAchieveFrg extends BaseFrg implements PullToRefreshView.OnHeaderRefreshListener,
		AbsListView.OnScrollListener, TabChangeView.OnTabClickListener {

	/**
	 * Each label is used as both key and value; tab indexes 0 to 2 match the cases in refreshView
	 * and index AchieveDetailAct.TAGS.
	 */
	private static final String[] ACHIEVE_DETAIL_TITLES = { "今日", 
					"本月",
					"本年" };
	private PullToRefreshView pullToRefreshView;
	/**
	 * Pinned copy of the rank header, shown or hidden by onScroll; listTitleTv and listSwitchTv
	 * belong to it.
	 */
	private View hideView;
	private TextView rankTitleTv, rankSwitchTv;
	private TextView listTitleTv, listSwitchTv;
	private ListView listView;

	private TextView numberTv, amountTv;
	private AchieveRankAdapter mAdapter;
	/**
	 * Latest result, null until the first successful load; onClick, refreshView and refreshRank do
	 * nothing while it is null.
	 */
	private AchieveRankResult.AchieveRank achieve;
	private TabChangeView tabChangeView;

	@Override
	protected int contentView() {
		return R.layout.frg_my_achieve;
	}

	@Override
	protected boolean titleBarVisible() {
		return true;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		initTitleBar(true, R.string.my_achieve);

		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
		// The footer is disabled because this screen loads everything in one request and refreshes
		// only from the header.
		pullToRefreshView.setRefreshFooterState(false);
		pullToRefreshView.setOnHeaderRefreshListener(this);

		hideView = findViewById(R.id.second_v);
		hideView.setVisibility(View.INVISIBLE);
		listTitleTv = (TextView) findViewById(R.id.list_title_tv);
		listSwitchTv = (TextView) findViewById(R.id.switch_tv);
		listSwitchTv.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.list_lv);
		listView.setOnScrollListener(this);

		initHeaderView();

		mAdapter = new AchieveRankAdapter(mContext);
		listView.setAdapter(mAdapter);

		requestData(true);
	}

	private void initHeaderView() {
		View firstV = View.inflate(mContext, R.layout.frg_my_achieve_first_header, null);
		firstV.findViewById(R.id.rg_ll).setOnClickListener(this);
		numberTv = (TextView) firstV.findViewById(R.id.number_tv);
		firstV.findViewById(R.id.qy_ll).setOnClickListener(this);
		amountTv = (TextView) firstV.findViewById(R.id.amount_tv);
		listView.addHeaderView(firstV);

		View secondV = View.inflate(mContext, R.layout.frg_my_achieve_second_header, null);
		rankTitleTv = (TextView) secondV.findViewById(R.id.list_title_tv);
		rankSwitchTv = (TextView) secondV.findViewById(R.id.switch_tv);
		rankSwitchTv.setOnClickListener(this);
		// Two headers take positions 0 and 1, so firstVisibleItem of 1 or more in onScroll means
		// the first header has scrolled off.
		listView.addHeaderView(secondV);

		tabChangeView = (TabChangeView) firstV.findViewById(R.id.tab_cv);
		ArrayList<ConditionsResult> results = new ArrayList<ConditionsResult>(3);
		for (int i = 0; i < ACHIEVE_DETAIL_TITLES.length; i++) {
			ConditionsResult condition = new ConditionsResult();
			condition.value = ACHIEVE_DETAIL_TITLES[i];
			condition.key = ACHIEVE_DETAIL_TITLES[i];
			results.add(condition);
		}
		tabChangeView.setList(results);
		tabChangeView.setOnTabClickListener(this);
	}

	private void requestData(boolean isShowDialog) {
		String pro_code = App.getInstance().getProCode();
		HashMap<String, String> updates = new HashMap<String, String>(1);
		updates.put("pro_code", pro_code);
		new NetDataTask(mContext, isShowDialog, NetBuilder.getInstance()
				.getNetData(NetConst.URL_TARGET.GET_SALES_YE_JI, updates), new Command() {
					@Override
					public void requestCallback(NetData netData, Exception e) {
						pullToRefreshView.onHeaderRefreshComplete(TimeUtil.getCurrentTime("HH:mm"));
						if (e != null) {
							ExceptionHandler.toastException(mContext, e);
						} else if (netData.headInfo.isFailed()) {
							ExceptionHandler.toastException(mContext, netData.headInfo.msg);
						} else {
							AchieveRankResult result = (AchieveRankResult) netData
									.getExtraObject();
							if (result != null) {
								achieve = result.info;
								// Rendering uses the tab that is already selected, so a refresh
								// keeps the user's tab.
								refreshView(tabChangeView.getCurPosition());
								refreshRank();
							}
						}
					}
				}).execute();
	}

	private void refreshView(int position) {
		if (achieve != null) {
			AchieveRankResult.AchieveDetail detail = null;
			switch (position) {
			case 0:
				detail =  achieve.performance.day;
				break;
			case 1:
				detail =  achieve.performance.month;
				break;
			case 2:
				detail =  achieve.performance.year;
				break;
			default:
				detail =  achieve.performance.day;
				break;
			}
			if(detail!=null){
				numberTv.setText(detail.rengouNumber + "");
				// The amount is divided by 10000 and cut to a whole number, so 125000 shows as 12.
				amountTv.setText((long) (detail.qianyueAmount / 10000.0) + "");
			}
		}
	}

	private void refreshRank() {
		if (achieve != null) {
			AchieveRankResult.RunkDetail rank = null;
			// If the title contains neither period character, rank stays null and the list is left
			// unchanged.
			if (rankTitleTv.getText().toString().contains("月")) {
				rank = achieve.rank.month;
			} else if (rankTitleTv.getText().toString().contains("年")) {
				rank = achieve.rank.year;
			} 
			if(rank!=null){
				if (OtherUtils.isListEmpty(rank.rankList)) {
					rank.rankList = new ArrayList<AchieveRankResult.RunkInfo>();
				}
				// Your own entry is put at the top unless it is already in the list; because it is
				// the same object each time, later calls find it and do not add it twice.
				if(rank.myRank!=null && rank.rankList.indexOf(rank.myRank) < 0){
					rank.rankList.add(0, rank.myRank);
				}
				// 列表显示的第一名与自己实际名次，算自己落后多少
				int count = 0;
				if(rank.myRank!=null && !"1".equals(rank.myRank.rankNum)){
					for (int i = 0; i < OtherUtils.listSize(rank.rankList); i++) {
						if("1".equals(rank.rankList.get(i).rankNum)){
							count = rank.rankList.get(i).cnt - rank.myRank.cnt;
							break;
						}
					}
				}
				if(count >= 0){
					mAdapter.setCount(count);
				}
				mAdapter.setList(rank.rankList);
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		requestData(false);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// firstVisibleItem counts header views, so 1 means the first header is off screen.
		if (firstVisibleItem >= 1) {
			hideView.setVisibility(View.VISIBLE);
		} else {
			hideView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onTabClick(int position, String key) {
		refreshView(position);
	}

	@Override
	public void onClick(View v) {
		if(achieve != null){
			switch (v.getId()) {
			case R.id.switch_tv:
				// The title text is the only record of the period, so both title and switch pairs
				// are swapped together before refreshRank reads it again.
				if (rankTitleTv.getText().toString().contains("月")) {
					rankTitleTv.setText("认购排名(年)");
					listTitleTv.setText("认购排名(年)");
					rankSwitchTv.setText("月份");
					listSwitchTv.setText("月份");
				} else if (rankTitleTv.getText().toString().contains("年")) {
					rankTitleTv.setText("认购排名(月)");
					listTitleTv.setText("认购排名(月)");
					rankSwitchTv.setText("年度");
					listSwitchTv.setText("年度");
				}
				refreshRank();
				break;

			case R.id.rg_ll:
				Intent i = new Intent(mContext, AchieveDetailAct.class);
				// The rg_ll block opens the detail at position 0 and qy_ll at position 1; tag
				// comes from the selected tab's index.
				i.putExtra("position", 0);
				i.putExtra("tag", AchieveDetailAct.TAGS[tabChangeView.getCurPosition()]);
				startActivity(i);
				break;
			case R.id.qy_ll:
				i = new Intent(mContext, AchieveDetailAct.class);
				i.putExtra("position", 1);
				i.putExtra("tag", AchieveDetailAct.TAGS[tabChangeView.getCurPosition()]);
				startActivity(i);
				break;
				
			}
			super.onClick(v);
		}
	}

}
