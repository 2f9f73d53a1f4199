/*
 * Lets the user search customers by keyword, page through the results and act on each one. A
 * search starts from the keyboard's search action or from a pull on the list. search() posts the
 * keyword with a start offset and a page size, and its callback either replaces the adapter's rows
 * (start 0) or appends to them, then shows the empty view and turns the load-more footer on or
 * off. Tapping a row opens the customer detail screen, and its result updates that row. The phone
 * button records which customer was dialled, so that the call-end message from the phone-state
 * listener can log a communication record. The focus button toggles the customer's flag on the
 * server.
 */
package com.lorrilio.view.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrilio.asyncTask.NetDataTask;
import com.lorrilio.backgroudTask.CallToAddCommRec;
import com.lorrilio.bean.CustomerInfo;
import com.lorrilio.bean.CustomerResult;
import com.lorrilio.httpapi.NetBuilder;
import com.lorrilio.httpapi.NetConst;
import com.lorrilio.httpapi.NetData;
import com.lorrilio.httpexception.ExceptionHandler;
import com.lorrilio.imp.AttentionCustomerCallBack;
import com.lorrilio.imp.CallPhoneBack;
import com.lorrilio.imp.Command;
import com.lorrilio.view.App;
import com.lorrilio.view.R;
import com.lorrilio.view.adapter.CustomerListAdapter;
import com.lorrilio.view.base.BaseFragAct;
import com.lorrilio.view.frg.CustomerDetailFrg;
import com.lorrilio.view.utils.OtherUtils;
import com.lorrilio.view.utils.TimeUtil;
import com.aldemex.framework.widget.PullToRefreshView;
import com.aldemex.framework.util.phonelisten.PhoneStateUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchCustomerAct extends BaseFragAct implements TextWatcher, AdapterView.OnItemClickListener, CallPhoneBack,
		PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener, AttentionCustomerCallBack {
	private TextView cancleTv;
	private EditText search_key_et;
	private ListView listLv;
	private CustomerListAdapter mAdapter;
	private PullToRefreshView pullToRefreshView;
	private View noContentView, noContentParentView;
	private TextView noContentTV;
	/**
	 * start is the offset of the next page request and count is the page size; start is reset to 0
	 * for a new search and set to the number of loaded rows for load-more.
	 */
	private int start = 0, count = 20;
	private PhoneStateUtil mPhoneStateUtil;
	/**
	 * Customer last dialled through callPhone, kept until the call-end message for the same number
	 * logs a record, so that mHandler can match it.
	 */
	private CustomerInfo callPhone;
	/**
	 * Adapter index of the row opened in the detail screen, -1 until a row is tapped;
	 * onActivityResult uses it to update that row.
	 */
	private int clickPosition=-1;
	
	// After a call to the dialed customer ends, record the communication
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The phone-state listener puts the ended call's number in obj; only a match with the
			// dialled customer's phone adds a record, so calls not started from this screen are
			// ignored.
			if(PhoneStateUtil.MSG_CALL_END == msg.what){
				if(msg.obj!=null){
					String tel=msg.obj.toString();
					if(callPhone!=null && TextUtils.equals(callPhone.phone, tel)){
						CallToAddCommRec.getInstance().addCommRec(mContext, callPhone.id, 1, new CallToAddCommRec.AddCommRecCallBack(){

							@Override
							public void addCommrec(String context) {
								// Clearing the dialled customer once the record is added stops a
								// later call end for the same number from logging it again.
								callPhone=null;
							}
						});
					}
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so call-end messages reach mHandler for
		// the whole life of the screen.
		mPhoneStateUtil = new PhoneStateUtil(this, mHandler);
		mPhoneStateUtil.register();
	}

	@Override
	protected int contentView() {
		return R.layout.act_search_customer_by_key;
	}

	@Override
	protected boolean titleBarVisible() {
		return false;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		cancleTv = (TextView) findViewById(R.id.cancel_tv);
		cancleTv.setOnClickListener(this);

		search_key_et = (EditText) findViewById(R.id.search_key_et);
		search_key_et.addTextChangedListener(this);
		search_key_et.setOnEditorActionListener(listener);

		listLv = (ListView) findViewById(R.id.list_lv);
		listLv.setOnItemClickListener(this);

		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
		pullToRefreshView.setRefreshFooterState(true);
		pullToRefreshView.setRefreshHeaderState(true);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);

		initNoContentView();
		mAdapter = new CustomerListAdapter(mContext, this,this);
		listLv.setAdapter(mAdapter);
	}

	/**
	 * Adds the no-content view as a list header, so it takes position 0 of the ListView and every
	 * adapter row is shifted down by one.
	 */
	private void initNoContentView() {
		noContentParentView = View.inflate(mContext, R.layout.view_no_content, null);
		noContentView = noContentParentView.findViewById(R.id.no_content_layout);
		noContentTV = (TextView) noContentView.findViewById(R.id.no_content_tv);
		noContentView.setVisibility(View.GONE);
		listLv.addHeaderView(noContentParentView);
		noContentTV.setText(mContext.getString(R.string.no_customer_search));
	}

	@Override
	public void callPhone(Object object) {
		// Remembered before dialling so the call-end handler can tell this call apart from others.
		callPhone = (CustomerInfo) object;
		OtherUtils.callPhone(mContext, callPhone.phone);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the no-content header, so subtracting one gives the adapter index; for
		// example, list position 3 is adapter item 2.
		if (position >= 1) {
			clickPosition = position - 1;
			FragmentSingleAct.LaunchActFroResult(SearchCustomerAct.this, CustomerDetailFrg.REQUEST_CODE, CustomerDetailFrg.class, 
					CustomerDetailFrg.buildBundle(mAdapter.getItem(clickPosition)));
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Clearing the keyword hides the empty message but leaves the listed results in place.
		if (TextUtils.isEmpty(s)) {
			noContentView.setVisibility(View.GONE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.cancel_tv) {
			finish();
		}
	}

	private TextView.OnEditorActionListener listener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (actionId != EditorInfo.IME_ACTION_SEARCH) {// 安下回车收起软键盘
				return false;
			}
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden and a fresh search from offset 0 starts only when the input
			// method is active; returning true consumes the action.
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				start = 0;
				search(true);
				return true;
			}
			return false;
		}
	};

	protected void search(boolean isShowDialog) {
		OtherUtils.closeSoftKey(this);
		String key = search_key_et.getText().toString();
		HashMap<String, String> update = new HashMap<String, String>();
		String pro_code = App.getInstance().getProCode();
		update.put("pro_code", pro_code);
		update.put("keyword", key);
		update.put("start", "" + start);
		update.put("count", "" + count);
		// Only a search started from the keyboard shows a progress dialog; pull refreshes pass
		// false and rely on the pull view's own indicator.
		new NetDataTask(mContext, isShowDialog, NetBuilder.getInstance().getNetData(NetConst.URL_TARGET.FIND_USER_BY_KEY_WORD, update),
				new Command() {

					@Override
					public void requestCallback(NetData netData, Exception e) {
						// Stops both the header and footer spinners first, so they end whatever
						// the outcome.
						finishReflush();
						if (e != null) {
							// On a network error the current rows stay; only when nothing is
							// listed does the empty view appear and load-more get turned off.
							if (mAdapter.getCount() == 0) {
								noContentView.setVisibility(View.VISIBLE);
								pullToRefreshView.setRefreshFooterState(false);
							}
							ExceptionHandler.toastException(mContext, e);
						} else {
							ArrayList<CustomerInfo> mList = new ArrayList<CustomerInfo>();
							if (netData.headInfo.isFailed()) {
								// A failed reply clears the list only for a first-page request; a
								// failed load-more keeps the rows already shown.
								if (start == 0) {
									mAdapter.setList(mList);
									mAdapter.notifyDataSetChanged();
								}
								ExceptionHandler.toastException(mContext, netData.headInfo.msg);
								if (mAdapter.getCount() == 0) {
									noContentView.setVisibility(View.VISIBLE);
								}
								pullToRefreshView.setRefreshFooterState(false);
							} else {
								CustomerResult result = (CustomerResult) netData.getExtraObject();
								if (OtherUtils.listSize(result.info) == 0) {
									if (start == 0) {
										mAdapter.setList(mList);
										mAdapter.notifyDataSetChanged();
									}
									if (mAdapter.getCount() == 0) {
										noContentView.setVisibility(View.VISIBLE);
									}
									pullToRefreshView.setRefreshFooterState(false);
								} else {
									// The first page replaces the rows and later pages are
									// appended, which is why start must equal the number of rows
									// already loaded.
									if (start == 0) {
										mAdapter.setList(result.info);
										pullToRefreshView.onHeaderRefreshComplete(TimeUtil.getCurrentTime("HH:mm"));
									}else {
										mAdapter.addList(result.info);
									}
									mAdapter.notifyDataSetChanged();
									noContentView.setVisibility(View.GONE);
									// A short page means the end was reached: with count 20, a
									// reply of 7 rows turns the footer off, while a full 20 keeps
									// it on for another request.
									if (OtherUtils.listSize(result.info) < count) {
										pullToRefreshView.setRefreshFooterState(false);
									} else {
										pullToRefreshView.setRefreshFooterState(true);
									}
								}
							}
						}
					}
				}).execute();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The next page begins after the loaded rows; for example, 40 rows gives start 40.
		start = mAdapter.getCount();
		search(false);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		start = 0;
		search(false);
	}
	
	private void finishReflush(){
		pullToRefreshView.onHeaderRefreshComplete(TimeUtil.getCurrentTime("HH:mm"));
		pullToRefreshView.onFooterRefreshComplete();
	}
	
	@Override
	public void attentionCustomer(int position,View v) {
		attention(position);
	}
	
	// Toggles the customer's focus flag and sends it to the server
	private void attention(final int position){
		final CustomerInfo customer=mAdapter.getItem(position);
		String type="";
		final String oldLove = customer.isLove;
		// Flips the flag before the request, "1" to "0" and any other value to "1"; oldLove keeps
		// the previous value so a failed request can restore it.
		if(customer.isLove.equals("1")){
			type="0";
			customer.isLove = "0";
		}else{
			type="1";
			customer.isLove = "1";
		}
		
		HashMap<String, String> update = new HashMap<String, String>(2);
		update.put("user_id", customer.id);
		update.put("type", type);
		new NetDataTask(mContext, NetBuilder.getInstance().getNetData(NetConst.URL_TARGET.SET_USER_FOCUS, update), new Command() {
			
			@Override
			public void requestCallback(NetData netData, Exception e) {
				// An error or a failed reply restores the old flag; only a success redraws the row
				// with the new flag.
				if (e != null) {
					customer.isLove = oldLove;
					ExceptionHandler.toastException(mContext, e);
				} else {
					if(netData.headInfo.isFailed()){
						customer.isLove = oldLove;
						ExceptionHandler.toastException(mContext, netData.headInfo.msg);
					}else{
						mAdapter.upDateItemView(position, customer);
					}
				}
			}
		}).execute();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CustomerDetailFrg.REQUEST_CODE && resultCode == RESULT_OK) {
			// The detail screen returns the customer as a serializable extra, which replaces the
			// row recorded in clickPosition.
			CustomerInfo customer = (CustomerInfo) data.getSerializableExtra("customer");
			if (clickPosition >= 0) {
				mAdapter.upDateItemView(clickPosition, customer);
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate, so the listener stops posting to mHandler once
		// the screen is gone.
		if (mPhoneStateUtil != null)
			mPhoneStateUtil.unRegister();
	}
}
