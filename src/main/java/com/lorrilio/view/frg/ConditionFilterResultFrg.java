/*
 * Runs a customer search using the filter map carried in a UserDetail and shows the results in a
 * paged pull-to-refresh list. requestData writes the paging offset and size into that map and
 * sends it. requestCallback replaces the list when start is 0 and appends otherwise, enabling
 * footer loading only after a full page. The same screen toggles a customer's follow state, dials
 * customers and logs a communication record when that call ends, using a phone-state listener that
 * lives from onCreate to onDestroy. The empty-result view is added as a list header, so list
 * positions run one ahead of adapter positions.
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
import com.lorrilio.bean.UserDetail;
import com.lorrilio.httpapi.NetBuilder;
import com.lorrilio.httpapi.NetConst;
import com.lorrilio.httpapi.NetData;
import com.lorrilio.httpexception.ExceptionHandler;
import com.lorrilio.imp.AttentionCustomerCallBack;
import com.lorrilio.imp.CallPhoneBack;
import com.lorrilio.imp.Command;
import com.lorrilio.view.R;
import com.lorrilio.view.act.FragmentSingleAct;
import com.lorrilio.view.adapter.CustomerListAdapter;
import com.lorrilio.view.base.BaseFrg;
import com.lorrilio.view.utils.OtherUtils;
import com.lorrilio.view.utils.TimeUtil;
import com.aldemex.framework.widget.PullToRefreshView;
import com.aldemex.framework.util.phonelisten.PhoneStateUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 条件查询结果界面
 */
public class ConditionFilterResultFrg extends BaseFrg implements AdapterView.OnItemClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener, Command, CallPhoneBack, AttentionCustomerCallBack {

    private ListView listLv;
    private CustomerListAdapter mAdapter;
    private PullToRefreshView pullToRefreshView;
    private View noContentParentView;
    private View noContentView;
    private TextView noContentTV;
    private UserDetail detail;
    /**
     * Offset of the page being requested; 0 means a fresh load that replaces the list.
     */
    private int start = 0;
    /**
     * Page size sent to the server; a page shorter than this marks the last page.
     */
    private int count = 20;
    /**
     * Adapter index of the customer opened in the detail screen, -1 until one is opened.
     */
    private int clickPosition = -1;
    private PhoneStateUtil mPhoneStateUtil;
    /**
     * Customer most recently dialed through callPhone, kept so the call-end message can be matched
     * to them.
     */
    private CustomerInfo callPhone;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case PhoneStateUtil.MSG_CALL_END:   // 所拨客户号码的通话状态消息，记录一条沟通记录
                    if (msg.obj != null) {
                        String key = msg.obj.toString();
                        if (null != callPhone) {
                            // Only the end of a call to the dialed customer's own number adds a
                            // record; ended calls to other numbers are ignored, and callPhone
                            // stays set until the record callback clears it.
                            if (TextUtils.equals(callPhone.phone, key)) {
                                CallToAddCommRec.getInstance().addCommRec(mContext, callPhone.id, 1, new CallToAddCommRec.AddCommRecCallBack() {
                                    @Override
                                    public void addCommrec(String data) {
                                        callPhone = null;
                                    }
                                });
                            }
                        }
                    }
                    break;
            }
        }
    };

    public static Bundle buildBundle(final UserDetail detail) {
        final Bundle bundle = new Bundle();
        bundle.putSerializable("detail", detail);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered in onCreate rather than initView so it spans the fragment's whole life;
        // onDestroy unregisters it.
        mPhoneStateUtil = new PhoneStateUtil(getActivity(), mHandler);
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
        // Without arguments detail stays null and no request is made.
        if (getArguments() != null) {
            detail = (UserDetail) getArguments().getSerializable("detail");

            initTitleBar(true, "查询结果");
            listLv = (ListView) findViewById(R.id.list_lv);
            listLv.setOnItemClickListener(this);
            pullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
            pullToRefreshView.setOnHeaderRefreshListener(this);
            pullToRefreshView.setOnFooterRefreshListener(this);
            initNoContentView();

            mAdapter = new CustomerListAdapter(mContext, this, this);
            listLv.setAdapter(mAdapter);
            requestData(true);
        }
    }

    private void initNoContentView() {
        // The empty-result view is wrapped in a header that starts hidden, so it takes list
        // position 0 and scrolls with the list.
        noContentParentView = View.inflate(mContext, R.layout.view_no_content, null);
        noContentView = noContentParentView.findViewById(R.id.no_content_layout);
        noContentTV = (TextView) noContentView.findViewById(R.id.no_content_tv);
        noContentView.setVisibility(View.GONE);
        listLv.addHeaderView(noContentParentView);
        noContentTV.setText("未查询到客户");
    }

    private void requestData(boolean showDialog) {
        // Writes into the same map received in the arguments, so every request resends the
        // original filters with only the paging values changed.
        detail.data.put("start", start + "");
        detail.data.put("count", count + "");
        NetDataTask task = new NetDataTask(mContext, showDialog, NetBuilder.getInstance().getNetData(NetConst.URL_TARGET.FIND_USER_COND, detail.data), this);
        task.execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the empty-result header, so list position 3 opens adapter item 2.
        if (position >= 1) {
            clickPosition = position - 1;
            FragmentSingleAct.LaunchActFroResult(this, CustomerDetailFrg.REQUEST_CODE, CustomerDetailFrg.class, CustomerDetailFrg.buildBundle(mAdapter.getItem(clickPosition)));
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        start = 0;
        requestData(false);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The next page starts after everything loaded so far; after two full pages of 20 it
        // requests from offset 40.
        start = mAdapter.getCount();
        requestData(false);
    }

    private void finishReflush() {
        // Both indicators are reset on every response, whichever gesture started the request.
        pullToRefreshView.onHeaderRefreshComplete(TimeUtil.getCurrentTime("HH:mm"));
        pullToRefreshView.onFooterRefreshComplete();
    }

    @Override
    public void requestCallback(NetData netData, Exception e) {
        finishReflush();

        if (e != null) {
            // A network error keeps already loaded items. The empty view appears and footer
            // loading stops only when nothing is shown.
            if (mAdapter.getCount() == 0) {
                noContentView.setVisibility(View.VISIBLE);
                pullToRefreshView.setRefreshFooterState(false);
            }

            ExceptionHandler.toastException(mContext, e);
        } else {
            ArrayList<CustomerInfo> infos = new ArrayList<CustomerInfo>();
            // A server-side failure on the first page clears the list; on a later page the loaded
            // items stay but further paging is turned off.
            if (netData.headInfo.isFailed()) {
                if (start == 0) {
                    mAdapter.setList(infos);
                    mAdapter.notifyDataSetChanged();
                }
                ExceptionHandler.toastException(mContext, netData.headInfo.msg);
                if (mAdapter.getCount() == 0) {
                    noContentView.setVisibility(View.VISIBLE);
                }
                pullToRefreshView.setRefreshFooterState(false);
            } else {
                CustomerResult result = (CustomerResult) netData.getExtraObject();
                int size = OtherUtils.listSize(result.info);
                // An empty page on a fresh load clears the list; on a later page it only stops
                // footer loading.
                if (size == 0) {
                    if (start == 0) {
                        mAdapter.setList(infos);
                        mAdapter.notifyDataSetChanged();
                    }
                    if (mAdapter.getCount() == 0) {
                        noContentView.setVisibility(View.VISIBLE);
                    }
                    pullToRefreshView.setRefreshFooterState(false);
                } else {
                    noContentView.setVisibility(View.GONE);
                    if (start == 0) {
                        mAdapter.setList(result.info);
                        pullToRefreshView.onHeaderRefreshComplete(TimeUtil.getCurrentTime("HH:mm"));
                    } else {
                        mAdapter.addList(result.info);
                    }
                    mAdapter.notifyDataSetChanged();
                    // With count 20, a page of 20 keeps footer loading on and a page of 13 turns
                    // it off.
                    if (size < count) {
                        pullToRefreshView.setRefreshFooterState(false);
                    } else {
                        pullToRefreshView.setRefreshFooterState(true);
                    }
                }

            }
        }
    }

    @Override
    public void callPhone(Object object) {
        callPhone = (CustomerInfo) object;
        OtherUtils.callPhone(mContext, callPhone.phone);
    }

    @Override
    public void attentionCustomer(final int position, final View v) {
        attention(position);
    }

    /**
     * Flips isLove before the request so the new state is sent, with any value other than "1"
     * treated as not followed. For example "1" sends type "0" and sets "0". On an error or failed
     * response the flag is set back to the opposite of type, and only success redraws the row.
     */
    private void attention(final int position) {
        final CustomerInfo customer = mAdapter.getItem(position);

        final String type;
        if (customer.isLove.equals("1")) {
            type = "0";
            customer.isLove = "0";
        } else {
            type = "1";
            customer.isLove = "1";
        }
        HashMap<String, String> update = new HashMap<String, String>(2);
        update.put("user_id", customer.id);
        update.put("type", type);
        NetDataTask task = new NetDataTask(mContext, NetBuilder.getInstance().getNetData(NetConst.URL_TARGET.SET_USER_FOCUS, update), new Command() {
            @Override
            public void requestCallback(NetData netData, Exception e) {
                if (e != null) {
                    customer.isLove = "1".equals(type) ? "0" : "1";
                    ExceptionHandler.toastException(mContext, e);
                } else {
                    if (netData.headInfo.isFailed()) {
                        customer.isLove = "1".equals(type) ? "0" : "1";
                        ExceptionHandler.toastException(mContext, netData.headInfo.msg);
                    } else {
                        mAdapter.upDateItemView(position, customer);
                    }
                }
            }
        });
        task.execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Replaces the row opened from this screen with the customer returned by the detail
        // screen; nothing happens if no row was opened.
        if (requestCode == CustomerDetailFrg.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // 客户详情界面返回后更新对应列表项
            CustomerInfo customer = (CustomerInfo) data.getSerializableExtra("customer");
            if (clickPosition >= 0) {
                mAdapter.upDateItemView(clickPosition, customer);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreate.
        super.onDestroy();
        if (mPhoneStateUtil != null) {
            mPhoneStateUtil.unRegister();
        }
    }
}
