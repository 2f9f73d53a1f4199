/*
 * A pageable list of transaction records for one type and tag, read from the fragment arguments
 * written by buildBundle. Each request asks the server for count rows starting at offset start. A
 * pull on the header resets start to 0 and replaces the list; a pull on the footer sets start to
 * the current row count and appends. Each response also decides whether the empty-state header
 * view shows and whether footer loading stays enabled.
 */
package com.lorrilio.view.frg;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrilio.asyncTask.NetDataTask;
import com.lorrilio.bean.AchieveListResult;
import com.lorrilio.httpapi.NetBuilder;
import com.lorrilio.httpapi.NetConst;
import com.lorrilio.httpapi.NetData;
import com.lorrilio.httpexception.ExceptionHandler;
import com.lorrilio.imp.Command;
import com.lorrilio.view.App;
import com.lorrilio.view.R;
import com.lorrilio.view.act.AchieveDetailAct;
import com.lorrilio.view.adapter.AchieveDetailAdapter;
import com.lorrilio.view.base.BaseFrg;
import com.lorrilio.view.utils.OtherUtils;
import com.lorrilio.view.utils.TimeUtil;
import com.aldemex.framework.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 业绩明细
 */
public class AchieveDetailFrg extends BaseFrg implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
	private String type;
	private String tag;
	/**
	 * Page size; a response shorter than this is taken as the last page.
	 */
	private int count = 20;
	/**
	 * Row offset of the next request: 0 for the first page or a refresh, the adapter count when
	 * loading more.
	 */
	private int start;
	
	private AchieveDetailAdapter mAdapter;
	
    private View noContentView;
    private View noContentParentView;
    private TextView noContentTV;
	
	private ListView listLv;
	private PullToRefreshView pullRefreshView;
	@Override
	protected int contentView() {
		return R.layout.frg_achieve_detail;		
	}

	@Override
	protected boolean titleBarVisible() {
		return false;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		// The arguments must be set, e.g. through buildBundle, or b is null here.
		Bundle b = getArguments();
		type = b.getString("type");
		tag = b.getString("tag");
		listLv = (ListView) findViewById(R.id.list_lv);
		pullRefreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
		pullRefreshView.setOnHeaderRefreshListener(this);
		pullRefreshView.setOnFooterRefreshListener(this);
		// Called before setAdapter, which older ListView versions require for header views, and
		// after type is read, since the empty text depends on type.
		initNoContentView();
		mAdapter = new AchieveDetailAdapter(mContext);
		listLv.setAdapter(mAdapter);
		requestData(true);
	}
	
	private void requestData(boolean isShowDialog){
		HashMap<String, String> update = new HashMap<String, String>(8);
		String pro_code = App.getInstance().getProCode();
		update.put("pro_code", pro_code);
		update.put("agent_code", "");
		update.put("type", type);
		update.put("tag", tag);
		update.put("start", start + "");
		update.put("count", count + "");
		update.put("start_date", "");
		update.put("end_date", "");
		new NetDataTask(mContext,isShowDialog,
				NetBuilder.getInstance().getNetData(NetConst.URL_TARGET.GET_TRANS_LIST, update),new Command() {
					
					@Override
					public void requestCallback(NetData netData,Exception e) {
						// Both refresh indicators are stopped first, whatever the outcome.
						finishReflush();
						if(e!=null){
							// On a network error the rows already shown are kept; the empty view
							// appears only if the list is empty.
							if(mAdapter.getCount() == 0){
								noContentView.setVisibility(View.VISIBLE);
								pullRefreshView.setRefreshFooterState(false);
							}
							ExceptionHandler.toastException(mContext, e);
					    }else{
						   ArrayList<AchieveListResult.AchieveList> lists = new ArrayList<AchieveListResult.AchieveList>();
						   if(netData.headInfo.isFailed()){   
							   // A failed first page clears the old rows, while a failed later
							   // page keeps them; the empty-page branch below follows the same
							   // rule.
							   if(start == 0){
								   mAdapter.setList(lists);
								   mAdapter.notifyDataSetChanged();
							   }
							   ExceptionHandler.toastException(mContext, netData.headInfo.msg);
							   if(mAdapter.getCount() == 0){
							      noContentView.setVisibility(View.VISIBLE);
							   }
							   pullRefreshView.setRefreshFooterState(false);
						   }else{
							   AchieveListResult result = (AchieveListResult) netData.getExtraObject();
							   int size = OtherUtils.listSize(result.info);
							   if(size == 0){
								   if(start == 0){
									   mAdapter.setList(lists);
									   mAdapter.notifyDataSetChanged();
								   }							   
								   if(mAdapter.getCount()==0){
								       noContentView.setVisibility(View.VISIBLE);
								   }
								   pullRefreshView.setRefreshFooterState(false);
					    	   }else{
								   if(start == 0){
									   mAdapter.setList(result.info);
									   pullRefreshView.onHeaderRefreshComplete(TimeUtil.getCurrentTime("HH:mm"));
								   }else{
									   mAdapter.addList(result.info);
								   }
								   mAdapter.notifyDataSetChanged();
								   noContentView.setVisibility(View.GONE);
								   // Example: with count 20, a page of 20 rows keeps loading more
								   // enabled, while a page of 13 disables it.
								   if(size < count){
							    	  pullRefreshView.setRefreshFooterState(false);									
								   }else{
									  pullRefreshView.setRefreshFooterState(true);
								   }
							    }
						  }	
					   }
					}
				}).execute();
	}
	
	private void finishReflush(){
		pullRefreshView.onHeaderRefreshComplete(TimeUtil.getCurrentTime("HH:mm"));
		pullRefreshView.onFooterRefreshComplete();
	}
	
	private void initNoContentView() {	
		noContentParentView = View.inflate(mContext, R.layout.view_no_content, null);
		noContentView = (View) noContentParentView.findViewById(R.id.no_content_layout);
		noContentTV = (TextView)noContentView.findViewById(R.id.no_content_tv);
		noContentView.setVisibility(View.GONE);
		// The empty message is a list header, hidden until a response leaves the list empty.
		listLv.addHeaderView(noContentParentView);
		// The first entry of AchieveDetailAct.TYPES selects the subscription message; any other
		// type, null included, selects the signing one.
		if(AchieveDetailAct.TYPES[0].equals(type)){
			noContentTV.setText("暂无认购数据");
		}else{
			noContentTV.setText("暂无签约数据");
		}
	}
	
	public static Bundle buildBundle(String type, String tag) {
		Bundle b = new Bundle();
		b.putString("type", type);
		b.putString("tag", tag);
		return b;
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The adapter count becomes the offset, e.g. with 40 rows shown the next request starts at
		// 40.
		start = mAdapter.getCount();
		requestData(false);		
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		start = 0;
		requestData(false);
	}
	
}
