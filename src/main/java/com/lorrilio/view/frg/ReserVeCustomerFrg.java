/*
 * Shows a paged, pull-to-refresh list of customers fetched with the MultiCustomer query passed in
 * the arguments, and lets the user open a customer's detail, toggle the customer's isLove flag or
 * call the customer. Paging lives in start and count, which requestData copies into the query
 * before every request. Header refresh resets start to 0, and footer refresh continues from the
 * current row count. A phone-state listener registered in onCreate reports ended calls to
 * mHandler, which logs a communication record when the call matches the customer last dialed
 * through callPhone. Results from the detail screen either update or remove the clicked row.
 */
package com.lorrilio.view.frg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrilio.asyncTask.NetDataTask;
import com.lorrilio.backgroudTask.CallToAddCommRec;
import com.lorrilio.bean.CustomerInfo;
import com.lorrilio.bean.CustomerResult;
import com.lorrilio.bean.MultiCustomer;
import com.lorrilio.httpapi.NetBuilder;
import com.lorrilio.httpapi.NetConst;
import com.lorrilio.httpapi.NetData;
import com.lorrilio.httpexception.ExceptionHandler;
import com.lorrilio.imp.AttentionCustomerCallBack;
import com.lorrilio.imp.CallPhoneBack;
import com.lorrilio.imp.Command;
import com.lorrilio.view.R;
import com.lorrilio.view.act.FragmentSingleAct;
import com.lorrilio.view.adapter.ReserveCustomerListAdapter;
import com.lorrilio.view.base.BaseFrg;
import com.lorrilio.view.utils.OtherUtils;
import com.lorrilio.view.utils.TimeUtil;
import com.aldemex.framework.widget.PullToRefreshView;
import com.aldemex.framework.util.phonelisten.PhoneStateUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ReserVeCustomerFrg extends BaseFrg implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener,  CallPhoneBack, AttentionCustomerCallBack{
	private MultiCustomer multiCustomer;
	private PullToRefreshView pullToRefreshView;
	private ListView listLv;
	private View noContentParentView;
	private View noContentView;
	private TextView noContentTV;
	private ReserveCustomerListAdapter reserveCustomerListAdapter;
	/**
	 * Offset of the first row to request: 0 for a fresh load, otherwise the adapter's row count at
	 * the time of the footer refresh.
	 */
	private int start = 0;
	/**
	 * Page size; a reply with fewer rows than this is taken as the last page.
	 */
	private int count = 20;
	/**
	 * Adapter index of the row opened in the detail screen, already shifted past the list header;
	 * -1 until a row is tapped.
	 */
	private int clickPosition = -1;
	
	
	private PhoneStateUtil   mPhoneStateUtil ;
	/**
	 * Customer dialed from the list; mHandler compares ended calls against its phone, and it is
	 * cleared once a record is added.
	 */
	private CustomerInfo callPhone;

	/**
	 * Stored under "bean", the key initView reads back.
	 */
	public static Bundle buildBundle(MultiCustomer bean){
		Bundle b = new Bundle();
		b.putSerializable("bean", bean);
		return b;
	}
	
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mHandler is a field initializer, so it already exists when this runs; onDestroy
		// unregisters the listener.
		mPhoneStateUtil = new PhoneStateUtil(getActivity(),mHandler);
		mPhoneStateUtil.register();
		
	}
	@Override
	protected int contentView() {
		return R.layout.frg_attention_customer;
	}
	
	@Override
	protected boolean titleBarVisible() {
		return true;
	}
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		// Must be read before initNoContentView, which reads multiCustomer.op.
		multiCustomer = (MultiCustomer) getArguments().getSerializable("bean");
		initTitleBar(true, mContext.getResources().getString(R.string.reserve_customer));
		pullToRefreshView = (PullToRefreshView)findViewById(R.id.pull_to_refresh);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		
		listLv = (ListView)findViewById(R.id.list_lv);
		listLv.setOnItemClickListener(this);
		// Adds the no-content view as a list header before the adapter is set, so list position 0
		// is always that header and data rows start at 1.
		initNoContentView();
		reserveCustomerListAdapter = new ReserveCustomerListAdapter(mContext, this,this);
		listLv.setAdapter(reserveCustomerListAdapter);
		
		requestData(true);
	}
	
	private void requestData(boolean isShowDialog){
		multiCustomer.start = start;
		multiCustomer.count = count;
		NetDataTask netTask = new NetDataTask(mContext, isShowDialog, NetBuilder.getInstance().getNetData(NetConst.URL_TARGET.USER_LIST, multiCustomer), new Command() {
			@Override
			public void requestCallback(NetData netData, Exception e) {
				// Runs first on every outcome, so the header and footer spinners stop even when
				// the request fails.
				finishReflush();
				ArrayList<CustomerInfo> customers ;
				// On a transport error, rows already shown are kept; the empty view and a disabled
				// footer appear only when nothing is loaded.
				if(e != null){
					if(reserveCustomerListAdapter.getCount() == 0){
						noContentView.setVisibility(View.VISIBLE);
						pullToRefreshView.setRefreshFooterState(false);
					}
					ExceptionHandler.toastException(mContext, e);
					return;
				}
				if(netData.headInfo.isFailed()){
					customers = new ArrayList<CustomerInfo>();
					// A server-side failure clears the list only on a first-page load; during
					// paging the loaded rows stay.
					if(start == 0){
						reserveCustomerListAdapter.setList(customers);
						reserveCustomerListAdapter.notifyDataSetChanged();
					}
					ExceptionHandler.toastException(mContext, netData.headInfo.msg);
					if(reserveCustomerListAdapter.getCount() == 0){
						noContentView.setVisibility(View.VISIBLE);
					}
					pullToRefreshView.setRefreshFooterState(false);

					return;
				}
				CustomerResult customerResult =( CustomerResult) netData.getExtraObject();
				int rows = OtherUtils.listSize(customerResult.info);
				// An empty page ends paging; on a first load it also clears stale rows so the
				// empty view is accurate.
				if(rows == 0){
					if (start == 0)
					{
						customers = new ArrayList<CustomerInfo>();
						reserveCustomerListAdapter.setList(customers);
						reserveCustomerListAdapter.notifyDataSetChanged();
					}
					if(reserveCustomerListAdapter.getCount() == 0){
						noContentView.setVisibility(View.VISIBLE);
					}
					pullToRefreshView.setRefreshFooterState(false);
					return;
				}
				// start 0 replaces the list, any other offset appends; e.g. after two full pages,
				// footer refresh asks for start 40 and the rows are added below.
				if(start == 0){
					reserveCustomerListAdapter.setList(customerResult.info);
					pullToRefreshView.onHeaderRefreshComplete(TimeUtil.getCurrentTime("HH:mm"));
				}else{
					reserveCustomerListAdapter.addList(customerResult.info);
				}
				reserveCustomerListAdapter.notifyDataSetChanged();
				noContentView.setVisibility(View.GONE);
				// With count 20, a reply of 20 rows keeps the footer enabled for another page,
				// while 13 rows turns it off.
				if(rows < count){
					pullToRefreshView.setRefreshFooterState(false);
				}else{
					pullToRefreshView.setRefreshFooterState(true);
				}
			}
		});
		netTask.execute();
	}
	private void finishReflush(){
		pullToRefreshView.onHeaderRefreshComplete(TimeUtil.getCurrentTime("HH:mm"));
		pullToRefreshView.onFooterRefreshComplete();
	}
	
	private void initNoContentView(){
		noContentParentView = View.inflate(mContext, R.layout.view_no_content, null);
		noContentView = noContentParentView.findViewById(R.id.no_content_layout);
		noContentTV = (TextView) noContentView.findViewById(R.id.no_content_tv);
		noContentView.setVisibility(View.GONE);
		listLv.addHeaderView(noContentParentView);
		// op "19" selects a different empty-list message from the generic one.
		if(multiCustomer.op.equals("19")){
			noContentTV.setText(mContext.getResources().getString(R.string.no_customer_reserve));
		}else{
			noContentTV.setText(mContext.getResources().getString(R.string.layout_no_content));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the no-content header, so taps on it are ignored; tapping position 3 opens
		// adapter item 2.
		if(position>=1){
			clickPosition = position-1;
			FragmentSingleAct.LaunchActFroResult(ReserVeCustomerFrg.this,CustomerDetailFrg.REQUEST_CODE,CustomerDetailFrg.class,CustomerDetailFrg.buildBundle(reserveCustomerListAdapter.getItem(clickPosition)));
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Continues from the rows already shown instead of a fixed page number.
		start = reserveCustomerListAdapter.getCount();
		requestData(false);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		start = 0;
		requestData(false);
	}

	@Override
	public void attentionCustomer(int position, View v) {
		attention(position);
	}

	@Override
	public void callPhone(Object object) {
		// Remembered so the call-ended message can be matched to this customer.
		callPhone =(CustomerInfo) object;
		OtherUtils.callPhone(mContext,callPhone.phone);
	}
	private void  attention(final int position){
		final CustomerInfo customerInfo = reserveCustomerListAdapter.getItem(position);
		String type;
		// The flag is flipped on the item before the request is sent and restored from oldLove if
		// the request fails; "1" becomes "0" and any other value becomes "1".
		final String oldLove = customerInfo.isLove;
		if(customerInfo.isLove.equals("1")){
			type = "0";
			customerInfo.isLove = "0";
		}else{
			type = "1";
			customerInfo.isLove = "1";
		}
		HashMap<String, String> update = new HashMap<String, String>(2);
		update.put("user_id", customerInfo.id);
		update.put("type", type);
		
		NetDataTask netDataTask = new NetDataTask(mContext, NetBuilder.getInstance().getNetData(NetConst.URL_TARGET.SET_USER_FOCUS, update), new Command() {
			
			@Override
			public void requestCallback(NetData netData, Exception e) {
				if(e != null){
					customerInfo.isLove = oldLove;
					ExceptionHandler.toastException(mContext, e);
					return;
				}
				if(netData.headInfo.isFailed()){
					customerInfo.isLove = oldLove;
					ExceptionHandler.toastException(mContext, netData.headInfo.msg);
				}else{
					// The row is redrawn only on success; on failure the flag is restored and the
					// row was never redrawn.
					reserveCustomerListAdapter.upDateItemView(position, customerInfo);
				}
			}
		});
		netDataTask.execute();
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode,Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		
		if(requestCode == CustomerDetailFrg.REQUEST_CODE && resultCode == Activity.RESULT_OK){
			CustomerInfo customerInfo = (CustomerInfo)data.getSerializableExtra("customer");
			
			// clickPosition is -1 if no row was tapped, so a result then changes nothing.
			if(clickPosition >= 0){
				String current = TimeUtil.getCurrentTime("yyyyMMdd");
				// The row stays only if its yuyue_date is today's yyyyMMdd date; "0" or any other
				// date removes it.
				if("0".equals(customerInfo.yuyue_date)|| !customerInfo.yuyue_date.equals(current)){
					reserveCustomerListAdapter.removeItemView(clickPosition);
					if(reserveCustomerListAdapter.getCount()==0){
						noContentView.setVisibility(View.VISIBLE);
					}
					// Reports RESULT_OK to this screen's caller whenever a row is removed.
					getActivity().setResult(Activity.RESULT_OK);
				}else{
					reserveCustomerListAdapter.upDateItemView(clickPosition, customerInfo);
				}
			}
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mPhoneStateUtil!=null){
			mPhoneStateUtil.unRegister();
		}
	}
	private   Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// phone state message 1001 carries the phone number in obj
			if (msg.what == PhoneStateUtil.MSG_CALL_END && msg.obj != null) {
				String callNumber = msg.obj.toString();
				// Only an ended call to the number last dialed from this list adds a record; other
				// calls are ignored.
				if(callPhone!= null&& TextUtils.equals(callPhone.phone, callNumber)){
					CallToAddCommRec.getInstance().addCommRec(mContext, callPhone.id,1, new CallToAddCommRec.AddCommRecCallBack() {
						
						@Override
						public void addCommrec(String context) {
							// Clearing callPhone after the record is added means one dial produces
							// at most one record.
							callPhone = null;
						}
					});
					
				}
			}
		}
	};

	@Override
	protected boolean isStatPager() {
		return true;
	}

	@Override
	protected String fragmentName() {
		return getString(R.string.yuyuetixing);

	}
	

}
