/*
 * Shows one tab of customers for the state string passed as "type", seeded with a
 * ShareCustomerListResult from the arguments and extended by netApi.myExtensionList. initView
 * reads both arguments through initData, sets the adapter's type from the state and fills the
 * adapter from the seeded list without sending a request, so the network is hit only on a pull.
 * Header pulls reset start to 1 and replace the rows; footer pulls derive start from the row count
 * and append. Rows call back here to dial a customer or toggle follow state, and item clicks open
 * the detail screen only for state "2".
 */
package com.lorrilio.view.frg;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorrilio.bean.AccountInfo;
import com.lorrilio.bean.AttentionBean;
import com.lorrilio.bean.CustomerInfo;
import com.lorrilio.bean.ShareCustomerListResult;
import com.lorrilio.imp.AttentionCustomerCallBack;
import com.lorrilio.imp.CallPhoneBack;
import com.lorrilio.net.NetMaybeObservable;
import com.lorrilio.view.adapter.CustomerListAdapter;
import com.lorrilio.view.base.ConsultantBaseFragment;
import com.lorrilio.view.utils.CallUtil;
import com.lorrilio.view.utils.OtherUtils;
import com.lorrilio.view.utils.SingleToast;
import com.aldemex.framework.widget.PullToRefreshView;
import com.lehow.net.ApiStateException;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.aldemex.framework.R;
import com.aldemex.libcore.net.AutoDisposeUtils;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.CustomerDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
@NBSInstrumented
public class MyTokerFrg extends ConsultantBaseFragment implements
        PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener,
        AdapterView.OnItemClickListener,
        CallPhoneBack,
        AttentionCustomerCallBack {
    private CustomerListAdapter mAdapter;
    private ShareCustomerListResult shareCustomerListResult;
    private ListView mListV;
    private CustomerInfo callPhone;
    /**
     * One-based page sent as currentpage; each pull handler sets it just before calling reqData.
     */
    private int start = 1;
    /**
     * Page size used both to derive the footer page and to decide when paging ends.
     */
    private int count = 20;
    /**
     * State string from the arguments; it is sent as the state parameter and picks the adapter
     * type and click behaviour. initView calls equals on it and onItemClick switches on it, so a
     * missing "type" argument throws NullPointerException there.
     */
    private String type;
    private MyTokerRootFrg rootFrg;
    private PullToRefreshView mRefreshV;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int contentView() {
        return com.aldemex.xsxt.xsj.gw.R.layout.frg_my_toker;
    }

    @Override
    protected boolean titleBarVisible() {
        // Hidden because MyTokerRootFrg hosts this fragment as a tab and shows the title bar with
        // the totals itself.
        return false;
    }

    @Override
    protected void initView(final Bundle savedInstanceStat) {
        initData();
        // R here is the imported com.aldemex.framework.R, so the pull-to-refresh id comes from the
        // framework while app ids are written fully qualified.
        mRefreshV = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
        mRefreshV.setRefreshHeaderState(true);
        mListV = (ListView) findViewById(com.aldemex.xsxt.xsj.gw.R.id.customer_list);
        mAdapter = new CustomerListAdapter(mContext, this, this);
        // State "2" gives adapter type 1 and state "1" gives type 2; any other state leaves the
        // adapter's default type.
        if (type.equals("2")) {
            mAdapter.type = 1;
        } else if (type.equals("1")) {
            mAdapter.type = 2;
        }
        mListV.setAdapter(mAdapter);
        mRefreshV.setOnHeaderRefreshListener(this);
        mRefreshV.setOnFooterRefreshListener(this);
        mListV.setOnItemClickListener(this);
        // No request is sent here; the seeded rows stay until the user pulls, and with no seeded
        // result the list starts empty.
        if (shareCustomerListResult != null) {
            mAdapter.setList(shareCustomerListResult.getList());
        }
    }

    private void initData() {
        if (getArguments() != null) {
            // Both fields stay null when the fragment has no arguments.
            type = getArguments().getString("type");
            shareCustomerListResult = (ShareCustomerListResult) getArguments().getSerializable("share");
        }
    }

    /**
     * Keys "type" and "share" must match the ones initData reads.
     */
    public static Bundle buildBundle(final String type, ShareCustomerListResult shareMap) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putSerializable("share", shareMap);
        return bundle;
    }

    private void reqData() {
        final Map<String, String> map = new HashMap<>();
        AccountInfo account = App.getInstance().getAccount();
        if (account != null) {
            map.put("userType", String.valueOf(account.userType));
            // Sends this tab's state so the server returns only that tab's customers.
            map.put("state", type);
            map.put("teamId", "");
            map.put("consultanctPhone", account.phone);
            // currentpage is start, counted from 1. start equal to 1 replaces the list, anything
            // else appends.
            map.put("currentpage", start + "");
            // Must agree with count, which drives both the footer page calculation and the
            // end-of-list check.
            map.put("pageSize", "20");
            map.put("proCode", account.pro_code);
        }
        showLoading();
        netApi.myExtensionList(map)
                .as(AutoDisposeUtils.bindLifecycle(this))
                .subscribe(new NetMaybeObservable<ShareCustomerListResult>() {
                    @Override
                    public void onSuccess(ShareCustomerListResult result) {
                        hideLoading();
                        refreshComplete();
                        hideLoading();
                        // Page 1 replaces the rows; a missing or empty page 1 hides the list and
                        // shows the no-content layout.
                        if (start == 1) {
                            ArrayList<CustomerInfo> listDatas;
                            if (result != null && result.getList() != null && OtherUtils.listSize(listDatas = result.getList()) > 0) {
                                mAdapter.setList(listDatas);
                                mAdapter.notifyDataSetChanged();
                                mRefreshV.setVisibility(View.VISIBLE);
                                // The no-content layout is looked up on every use rather than kept
                                // in a field.
                                findViewById(com.aldemex.xsxt.xsj.gw.R.id.no_content_layout).setVisibility(View.GONE);
                            } else {
                                mRefreshV.setVisibility(View.GONE);
                                findViewById(com.aldemex.xsxt.xsj.gw.R.id.no_content_layout).setVisibility(View.VISIBLE);
                            }
                        } else {
                            ArrayList<CustomerInfo> listDatas;
                            if (result != null && result.getList() != null && OtherUtils.listSize(listDatas = result.getList()) > 0) {
                                mAdapter.addList(listDatas);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        // Fewer than count rows ends paging, e.g. 7 rows < 20 turns the footer
                        // off; a full page, or a null result or list, leaves it on.
                        if (result != null && result.getList() != null && OtherUtils.listSize(result.getList()) < count) {
                            mRefreshV.setRefreshFooterState(false);
                        } else {
                            mRefreshV.setRefreshFooterState(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideLoading();
                        refreshComplete();
                        // An ApiStateException shows its own message; other errors get only the
                        // base class handling.
                        if (e instanceof ApiStateException) {
                            ApiStateException e1 = (ApiStateException) e;
                            SingleToast.show(mContext, e1.getMsg());
                        }
                        // The empty layout replaces the list only when no rows are shown,
                        // whichever page failed, so rows from the seed or earlier pages stay
                        // visible.
                        if (mAdapter.getCount() == 0) {
                            mRefreshV.setVisibility(View.GONE);
                            findViewById(com.aldemex.xsxt.xsj.gw.R.id.no_content_layout).setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    public void onFooterRefresh(final PullToRefreshView view) {
        // The page is derived from rows already shown, using integer division plus one. For
        // example, 40 rows / 20 + 1 gives 3, and 15 rows / 20 + 1 gives 1. Any value other than 1
        // appends.
        start = mAdapter.getCount()/count + 1;
        reqData();
    }

    @Override
    public void onHeaderRefresh(final PullToRefreshView view) {
        start = 1;
        reqData();
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        NBSActionInstrumentation.onItemClickEnter(view,position,this);
        CustomerInfo item = (CustomerInfo) mAdapter.getList().get(position);
        // States "2", "1" and "0" map to 0, 2 and 1; any other state leaves -1, and only 0 is
        // acted on below.
        int newType = -1;
        switch (type) {
            case "2":
                newType = 0;
                break;
            case "1":
                newType = 2;
                break;
            case "0":
                newType = 1;
                break;
        }
        // only the "2" tab opens the customer detail page
        if (newType == 0) {
            CustomerDetailActivity.start(mContext, item);
        }
        NBSActionInstrumentation.onItemClickExit();
    }


    private void refreshComplete() {
        // Both indicators are stopped because one callback serves header and footer pulls.
        mRefreshV.onHeaderRefreshComplete();
        mRefreshV.onFooterRefreshComplete();
    }

    @Override
    public void callPhone(final Object data) {
        callPhone = (CustomerInfo) data;
        // Dials the customer's phone and passes the customer id along for the follow record.
        CallUtil.callPhoneWithFollowRecord(mContext, callPhone.phone, callPhone.id);
    }

    @Override
    public void attentionCustomer(final int position, final View view) {
        attention(position);
    }

    private void attention(final int position) {
        // Without a signed-in account the map stays empty but the request is still sent.
        final CustomerInfo customer = mAdapter.getItem(position);
        final HashMap<String, Object> map = new HashMap<>();
        AccountInfo account = App.getInstance().getAccount();
        if (account != null) {
            map.put("focusId", customer.id);
            map.put("consultantId", account.consultantId);
        }
        // isLove "1" goes to netApi.cust; any other value, null included, goes to netApi.custe.
        if (customer.isLove != null && customer.isLove.equals("1")) {
            netApi.cust(map)
                    .as(AutoDisposeUtils.bindLifecycle(this))
                    .subscribe(new NetMaybeObservable<AttentionBean>() {
                        @Override
                        public void onSuccess(AttentionBean bean) {
                            hideLoading();
                            // Active 0 sets isLove to "0" and redraws the row; active 1 only shows
                            // a toast.
                            if (bean.getActive() == 0) {
                                SingleToast.show(mContext, "取消关注");
                                customer.isLove = "0";
                                mAdapter.upDateItemView(position, customer);
                            } else if (bean.getActive() == 1) {
                                SingleToast.show(mContext, "取消关注失败");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            hideLoading();
                            // Every ApiStateException shows the focus_limit string here, not the
                            // exception's own message.
                            if (e instanceof ApiStateException) {
                                ApiStateException e1 = (ApiStateException) e;
                                SingleToast.show(mContext, getString(com.aldemex.xsxt.xsj.gw.R.string.focus_limit));
                            }
                        }
                    });
        } else {
            netApi.custe(map)
                    .as(AutoDisposeUtils.bindLifecycle(this))
                    .subscribe(new NetMaybeObservable<AttentionBean>() {
                        @Override
                        public void onSuccess(AttentionBean bean) {
                            hideLoading();
                            // Reversed from the branch above: active 1 sets isLove to "1" and
                            // redraws, 0 only shows a toast.
                            if (bean.getActive() == 0) {
                                SingleToast.show(mContext, "关注失败");
                            } else if (bean.getActive() == 1) {
                                SingleToast.show(mContext, "关注成功");
                                customer.isLove = "1";
                                mAdapter.upDateItemView(position, customer);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            hideLoading();
                            if (e instanceof ApiStateException) {
                                ApiStateException e1 = (ApiStateException) e;
                                SingleToast.show(mContext, getString(com.aldemex.xsxt.xsj.gw.R.string.focus_limit));
                            }
                        }
                    });
        }
    }
}
