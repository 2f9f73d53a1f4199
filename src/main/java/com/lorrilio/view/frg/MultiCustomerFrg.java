/*
 * Shows one page at a time of a pull-to-refresh customer list for the filter code passed in "op",
 * and requests each page through the request bean that the hosting MultiCustomerAct shares.
 * initView wires the list and loads the first page. Pulling the header resets the paging offset
 * and replaces the list, while pulling the footer appends the next page. Tapping a row opens
 * customer detail for a result, and onActivityResult then updates or removes that row. A
 * phone-state listener lives from onCreate to onDestroy, so that when a call to the last dialed
 * customer ends, a communication record is added for that customer.
 */
package com.lorrilio.view.frg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.lorrilio.view.R;
import com.lorrilio.view.act.FragmentSingleAct;
import com.lorrilio.view.act.MultiCustomerAct;
import com.lorrilio.view.adapter.CustomerListAdapter;
import com.lorrilio.view.base.BaseFrg;
import com.lorrilio.view.utils.OtherUtils;
import com.lorrilio.view.utils.TimeUtil;
import com.aldemex.framework.widget.PullToRefreshView;
import com.aldemex.framework.util.phonelisten.PhoneStateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class MultiCustomerFrg extends BaseFrg implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener,CallPhoneBack,AttentionCustomerCallBack{

	/**
	 * Host activity, cast from mContext in initView; its type and bean are read, and each request
	 * overwrites the bean's op, start and count fields.
	 */
	private MultiCustomerAct parent;
	/**
	 * Filter code read from the arguments; it picks the empty-state text and is sent as bean.op on
	 * every request.
	 */
	private String op;
	private TextView dateTv,noContentTV;
	private ListView listLv;

	private View noContentView,noContentParentView;
	private PullToRefreshView pullToRefreshView;
	private CustomerListAdapter mCustomerAdapter;
	private PhoneStateUtil mPhoneStateUtil;
	/**
	 * Customer last dialed through callPhone; it is kept until a call-end message with the same
	 * phone number arrives and the record callback clears it.
	 */
	private CustomerInfo callPhone;

	/**
	 * initView reads "op" back from these arguments with getArguments().getString, so the fragment
	 * has to be created with this bundle or initView fails on the null value.
	 */
	public static Bundle buildBundle(String op) {
		Bundle args = new Bundle();
		args.putString("op", op);
		return args;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mHandler is a field initializer, so it already exists when it is passed here;
		// registration is paired with unRegister in onDestroy.
		mPhoneStateUtil = new PhoneStateUtil(getActivity(), mHandler);
		mPhoneStateUtil.register();
	}

	// 页数
	private int start = 0;
	/**
	 * Page size; a page shorter than this means the server has no more rows, so the footer is
	 * turned off.
	 */
	private int count = 20;

	@Override
	protected int contentView() {
		return R.layout.frg_single_customer;
	}

	@Override
	protected boolean titleBarVisible() {
		return false;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		op = getArguments().getString("op");

		// listLv has to be found before initNoContentView, which adds its header view, and that
		// header is added before setAdapter as older ListView versions require.
		parent = (MultiCustomerAct) mContext;
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		listLv = (ListView) findViewById(R.id.list_lv);
		listLv.setOnItemClickListener(this);

		initNoContentView();
		initDateView();

		mCustomerAdapter = new CustomerListAdapter(mContext, this, this);
		listLv.setAdapter(mCustomerAdapter);
		requestData(true);
	}

	/**
	 * Leaves the date label hidden until a page loads; for parent.type 1 it sets this week, last
	 * week or the week before from bean.tag. If today is Sunday the calendar first moves back to
	 * Saturday, so setting Monday lands on the Monday six days before and not on the next day in a
	 * Sunday-first week.
	 */
	private void initDateView() {
		dateTv = (TextView) findViewById(R.id.attention_tv);
		dateTv.setVisibility(View.GONE);
		if (parent.type == 1) {
			String format = "MM/dd";
			Calendar c = Calendar.getInstance();
			if(c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY){
				c.add(Calendar.DAY_OF_WEEK, -1);
			}
			if (parent.bean.tag.equals("1")) {
				// 本周
				String endTime = TimeUtil.getCurrentTime(format);
				// DAY_OF_WEEK value 2 is Calendar.MONDAY, and the end of the range is today.
				c.set(Calendar.DAY_OF_WEEK, 2); // 周一
				String beginTime = TimeUtil.getTimesIntToStr(c.getTimeInMillis(), format);
				dateTv.setText(mContext.getString(R.string.this_week_time, beginTime, endTime));
			} else if (parent.bean.tag.equals("2")) {
				// 上一周
				c.add(Calendar.WEEK_OF_MONTH, -1);
				c.set(Calendar.DAY_OF_WEEK, 2);
				String beginTime = TimeUtil.getTimesIntToStr(c.getTimeInMillis(), format);
				// Adding 6 days to that Monday gives the Sunday that closes the week.
				c.add(Calendar.DAY_OF_WEEK, 6);
				String endTime = TimeUtil.getTimesIntToStr(c.getTimeInMillis(), format);
				dateTv.setText(mContext.getString(R.string.last_one_week_time, beginTime, endTime));
			}else if (parent.bean.tag.equals("3")) {
				// 上上一周
				c.add(Calendar.WEEK_OF_MONTH, -2);
				c.set(Calendar.DAY_OF_WEEK, 2);
				String beginTime = TimeUtil.getTimesIntToStr(c.getTimeInMillis(), format);
				c.add(Calendar.DAY_OF_WEEK, 6);
				String endTime = TimeUtil.getTimesIntToStr(c.getTimeInMillis(), format);
				dateTv.setText(mContext.getString(R.string.last_two_week_time, beginTime, endTime));
			}
		} else {
			// Outside type 1 the label has no text and a fixed height, so it acts only as a spacer
			// once it is shown.
			ViewGroup.LayoutParams lp = dateTv.getLayoutParams();
			lp.height = mContext.getResources().getDimensionPixelOffset(R.dimen.margin_dp_16);
			dateTv.setLayoutParams(lp);
			dateTv.setText("");
		}
	}

	/**
	 * The empty-state layout is the list's first header and is only hidden or shown, never
	 * removed, so list positions are shifted by one, which onItemClick corrects.
	 */
	private void initNoContentView() {
		noContentParentView = View.inflate(mContext, R.layout.view_no_content, null);
		noContentView = (View) noContentParentView.findViewById(R.id.no_content_layout);
		noContentTV = (TextView) noContentView.findViewById(R.id.no_content_tv);
		
		noContentView.setVisibility(View.GONE);
		listLv.addHeaderView(noContentParentView);

		if (op.equals("1")) {
			// 新增客户
			noContentTV.setText(mContext.getString(R.string.no_customer_new_add));
		} else if (op.equals("2")) {
			// 当日新客户
			noContentTV.setText(mContext.getString(R.string.no_customer_new_visit));
		} else if (op.equals("3")) {
			// 当日老客户
			noContentTV.setText(mContext.getString(R.string.no_customer_old_visit));
		}else if (op.equals("17")){
			noContentTV.setText(mContext.getString(R.string.no_customer_to_alloc));
		}else if (op.equals("18")){
			noContentTV.setText(mContext.getString(R.string.no_customer_pool));
		}else if (op.equals("21")){
			noContentTV.setText(mContext.getResources().getString(R.string.no_customer_new_add_dgj));
		}else{
			noContentTV.setText(mContext.getResources().getString(R.string.layout_no_content));
		}
	}

	/**
	 * Only MSG_CALL_END is handled: the ended number is compared with callPhone.phone, and on a
	 * match a communication record of type 1 is added and callPhone is cleared in its callback.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case PhoneStateUtil.MSG_CALL_END:
				if (msg.obj != null) {
					String tel = msg.obj.toString();
					if (null != callPhone && TextUtils.equals(callPhone.phone, tel)) {
						CallToAddCommRec.getInstance().addCommRec(mContext, callPhone.id, 1,
								new CallToAddCommRec.AddCommRecCallBack() {
							@Override
							public void addCommrec(String context) {
								callPhone = null;
							}
						});
					}
				}
				break;
			}
		}
	};

	/**
	 * 请求客户列表数据
	 * 
	 * @param isShowDialog 是否显示加载框
	 */
	private void requestData(boolean isShowDialog) {
		// Paging fields are written into the shared bean just before the request is built, so the
		// request carries the current offset.
		parent.bean.op = op;
		parent.bean.start = start;
		parent.bean.count = count;
		new NetDataTask(mContext, isShowDialog,
				NetBuilder.getInstance().getNetData(NetConst.URL_TARGET.USER_LIST, parent.bean), new Command() {

					@Override
					public void requestCallback(NetData netData, Exception e) {
						// Both spinners are stopped whatever the outcome, because either pull
						// could have started this request.
						finishReflush();
						if (e != null) {
							// On an exception the loaded rows stay; the empty view appears only if
							// nothing is loaded at all.
							if (mCustomerAdapter.getCount() == 0) {
								noContentView.setVisibility(View.VISIBLE);
								pullToRefreshView.setRefreshFooterState(false);
							}
							ExceptionHandler.toastException(mContext, e);
						} else {
							ArrayList<CustomerInfo> customers = new ArrayList<CustomerInfo>();
							// On a server failure only a first-page request clears the list; a
							// failed later page keeps the rows already shown.
							if (netData.headInfo.isFailed()) {
								if (start == 0) {
									mCustomerAdapter.setList(customers);
									mCustomerAdapter.notifyDataSetChanged();
								}

								ExceptionHandler.toastException(mContext, netData.headInfo.msg);
								if (mCustomerAdapter.getCount() == 0) {
									noContentView.setVisibility(View.VISIBLE);
									dateTv.setVisibility(View.GONE);
								}
								pullToRefreshView.setRefreshFooterState(false);
							} else {
								CustomerResult result = (CustomerResult) netData.getExtraObject();
								int size = OtherUtils.listSize(result.info);
								if (size == 0) {
									if (start == 0) {
										mCustomerAdapter.setList(customers);
										mCustomerAdapter.notifyDataSetChanged();
									}
									if (mCustomerAdapter.getCount() == 0) {
										noContentView.setVisibility(View.VISIBLE);
										dateTv.setVisibility(View.GONE);
									}
									pullToRefreshView.setRefreshFooterState(false);
								} else {
									// Offset 0 replaces the list; any other offset appends to it.
									if (start == 0) {
										mCustomerAdapter.setList(result.info);
										pullToRefreshView.onHeaderRefreshComplete(
												TimeUtil.getCurrentTime("HH:mm"));
									} else {
										mCustomerAdapter.addList(result.info);
									}
									mCustomerAdapter.notifyDataSetChanged();
									noContentView.setVisibility(View.GONE);
									dateTv.setVisibility(View.VISIBLE);
									// For example, 20 rows returned with count 20 keeps the footer
									// enabled, while 7 rows disables it.
									if (size < count) {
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

	private void finishReflush() {
		pullToRefreshView.onHeaderRefreshComplete(TimeUtil.getCurrentTime("HH:mm"));
		pullToRefreshView.onFooterRefreshComplete();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The next offset is the number of rows already loaded; with 40 rows loaded the request
		// starts at 40.
		start = mCustomerAdapter.getCount();
		requestData(false);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		start = 0;
		requestData(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the empty-state header, so rows start at 1 and the adapter index is
		// position minus 1; clickPosition stays -1 until a row is tapped, and onActivityResult
		// needs that index.
		if (position >= 1) {
			clickPosition = position-1;
			Class<CustomerDetailFrg> c = CustomerDetailFrg.class;
			CustomerInfo customer = mCustomerAdapter.getItem(clickPosition);
			FragmentSingleAct.LaunchActFroResult(this, CustomerDetailFrg.REQUEST_CODE,c, CustomerDetailFrg.buildBundle(customer));
			
			
		}
	}
	private int clickPosition = -1;

	@Override
	public void attentionCustomer(final int position,View v) {
		attention(position);
	}

	@Override
	public void callPhone(Object object) {
		// The customer is stored so the call-end handler can match the ended number to it.
		callPhone = (CustomerInfo) object;
		OtherUtils.callPhone(mContext, callPhone.phone);
	}

	/**
	 * isLove is flipped on the adapter's own object before the request and its new value is sent
	 * as type, so "1" sends "0". Any error restores oldLove, and the row view is refreshed only on
	 * success.
	 */
	private void attention(final int position) {
		final CustomerInfo customer = mCustomerAdapter.getItem(position);
		String type = "";
		final String oldLove = customer.isLove;
		if (customer.isLove.equals("1")) {
			type = "0";
			customer.isLove = "0";
		} else {
			type = "1";
			customer.isLove = "1";
		}
		HashMap<String, String> update = new HashMap<String, String>(2);
		update.put("user_id",customer.id);
		update.put("type", type);
		new NetDataTask(mContext, NetBuilder.getInstance()
				.getNetData(NetConst.URL_TARGET.SET_USER_FOCUS, update), new Command() {
					@Override
					public void requestCallback(NetData netData, Exception e) {
						if (e != null) {
							customer.isLove = oldLove;
							ExceptionHandler.toastException(mContext, e);
						} else {
							if (netData.headInfo.isFailed()) {
								customer.isLove = oldLove;
								ExceptionHandler.toastException(mContext, netData.headInfo.msg);
							} else {
								mCustomerAdapter.upDateItemView(position, customer);
							}
						}
					}
				}).execute();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	   super.onActivityResult(requestCode, resultCode, data);
	   // The customer returned from the detail screen is applied only if a row was tapped first.
	   if (requestCode == CustomerDetailFrg.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			CustomerInfo customer = (CustomerInfo) data.getSerializableExtra("customer");
			if (clickPosition >= 0) {
				// For parent.type 2, a non-empty addVisitRecType removes the row and sets an OK
				// result on the activity; otherwise the row is updated in place.
				if (parent.type == 2) {
					if(!TextUtils.isEmpty(customer.addVisitRecType)){//刷新或者移除Item
						mCustomerAdapter.removeItemView(clickPosition);
						if (mCustomerAdapter.getCount() == 0) {
							noContentView.setVisibility(View.VISIBLE);
						}
						getActivity().setResult(Activity.RESULT_OK);
						
					}else{
						mCustomerAdapter.upDateItemView(clickPosition, customer);
					}
				} else {
					mCustomerAdapter.upDateItemView(clickPosition, customer);
				}
			}
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mPhoneStateUtil != null) {
			mPhoneStateUtil.unRegister();
		}
	}

}
