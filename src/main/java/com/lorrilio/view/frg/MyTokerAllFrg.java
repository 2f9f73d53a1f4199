/*
 * Shows a paginated list of the signed-in consultant's customers, fetched from
 * netApi.myExtensionList with account fields and the page number held in start. initView reads an
 * optional ShareCustomerListResult from the arguments only to seed the title count, wires the list
 * and pull-to-refresh view, then requests page 1. Header pulls reset start to 1 and footer pulls
 * advance it; the success callback replaces the adapter rows on page 1 and appends them otherwise.
 * Rows call back into this fragment to dial a customer or to toggle follow state through
 * netApi.cust or netApi.custe. A bus event with code 0x1002 redraws the row last opened, tracked
 * in clickPosition.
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
import com.aldemex.libcore.net.AutoDisposeUtils;
import com.aldemex.libutils.eventbus.Event;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.CustomerDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class MyTokerAllFrg extends ConsultantBaseFragment implements
        PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener,
        AdapterView.OnItemClickListener,
        CallPhoneBack,
        AttentionCustomerCallBack {
    private CustomerListAdapter mAdapter;
    private PullToRefreshView mRefreshV;
    /**
     * Filled by initData from the "share" argument; here it only supplies the initial total for
     * the title, while the rows always come from reqData.
     */
    private ShareCustomerListResult shareCustomerListResult;
    private ListView mListV;
    /**
     * Keeps the customer most recently passed to callPhone.
     */
    private CustomerInfo callPhone;
    /**
     * One-based page number sent as currentpage; when it is 1 a response replaces the rows, and
     * any higher value appends them.
     */
    private int start = 1;
    /**
     * Page size used for the end-of-list test; it has to agree with the literal "20" sent as
     * pageSize.
     */
    private int count = 20;
    private View mContentLayout;
    private MyTokerRootFrg rootFrg;
    /**
     * Adapter position of the row last opened in the detail screen, or -1 before any click;
     * onReceiveEvent redraws only this row.
     */
    private int clickPosition = -1;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int contentView() {
        return R.layout.frg_my_toker;
    }

    @Override
    protected boolean titleBarVisible() {
        return true;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void initView(final Bundle savedInstanceStat) {
        // Runs before the views are looked up, so the title bar already shows a count while the
        // first request is in flight.
        initData();
        mContentLayout = findViewById(R.id.no_content_layout);
        mRefreshV = (PullToRefreshView) findViewById(com.aldemex.framework.R.id.pull_refresh_view);
        mRefreshV.setRefreshHeaderState(true);
        mListV = (ListView) findViewById(R.id.customer_list);
        // The fragment is passed twice, as the CallPhoneBack and the AttentionCustomerCallBack
        // that each row calls back into.
        mAdapter = new CustomerListAdapter(mContext, this, this);
        mListV.setAdapter(mAdapter);
        mRefreshV.setOnHeaderRefreshListener(this);
        mRefreshV.setOnFooterRefreshListener(this);
        mListV.setOnItemClickListener(this);
        // First load uses start 1, so its response both fills the list and decides between the
        // list and the no-content layout.
        reqData();
    }

    private void initData() {
        // Stays 0 when there are no arguments or no "share" entry, so the title shows 0 until the
        // first response updates it.
        int totalNum = 0;
        if (getArguments() != null) {
            shareCustomerListResult = (ShareCustomerListResult) getArguments().getSerializable("share");
            if (shareCustomerListResult != null) {
                totalNum = shareCustomerListResult.getTotal();
            }
        }
        initTitleBar(true, "我的拓客(" + totalNum + ")");
    }

    /**
     * The result is stored under "share", the same key initData reads back.
     */
    public static Bundle buildBundle(ShareCustomerListResult shareMap) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("share", shareMap);
        return bundle;
    }

    private void reqData() {
        // With no signed-in account the map stays empty and the request is still sent, without any
        // parameters.
        final Map<String, String> map = new HashMap<>();
        AccountInfo account = App.getInstance().getAccount();
        if (account != null) {
            map.put("userType", String.valueOf(account.userType));
            map.put("teamId", "");
            map.put("consultanctPhone", account.phone);
            map.put("currentpage", start + "");
            // The end-of-list check compares the returned row count against count, so this literal
            // and count must change together.
            map.put("pageSize", "20");
            map.put("proCode", account.pro_code);
            map.put("consultantId", account.consultantId);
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
                        if (start == 1) {
                            ArrayList<CustomerInfo> listDatas;
                            // listDatas is assigned only once result and its list are non-null; a
                            // missing or empty first page hides the refresh view and shows the
                            // no-content layout.
                            if (result != null && result.getList() != null && OtherUtils.listSize(listDatas = result.getList()) > 0) {
                                mAdapter.setList(listDatas);
                                mAdapter.notifyDataSetChanged();
                                mRefreshV.setVisibility(View.VISIBLE);
                                mContentLayout.setVisibility(View.GONE);
                            } else {
                                mRefreshV.setVisibility(View.GONE);
                                mContentLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ArrayList<CustomerInfo> listDatas;
                            // A later page appends only when it carried rows; an empty later page
                            // leaves the shown rows and layout unchanged.
                            if (result != null && result.getList() != null && OtherUtils.listSize(listDatas = result.getList()) > 0) {
                                mAdapter.addList(listDatas);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        if (result != null) {
                            // The title count follows the server total on every successful page,
                            // replacing the value seeded from the arguments.
                            initTitleBar(true, "我的拓客(" + result.getTotal() + ")");
                        }
                        // A page shorter than count ends paging: 13 rows < 20 turns the footer
                        // off, while exactly 20 rows, or a null result or list, keeps it on so
                        // another page can be pulled.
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
                        // An error on page 1 swaps the list for the no-content layout. A later
                        // page failing keeps the rows already shown.
                        if (start == 1) {
                            mRefreshV.setVisibility(View.GONE);
                            mContentLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    public void onFooterRefresh(final PullToRefreshView view) {
        // Each footer pull moves one page on; after the first page, the second pull asks for
        // currentpage 3.
        start++;
        reqData();
    }

    @Override
    public void onHeaderRefresh(final PullToRefreshView view) {
        // Back to page 1 so the response replaces the rows instead of appending.
        start = 1;
        reqData();
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        NBSActionInstrumentation.onItemClickEnter(view,position,this);
        // Stored before leaving for the detail screen so a later 0x1002 event knows which row to
        // redraw.
        clickPosition = position;
        // The row is read from the adapter's list by the clicked position; the cast is needed
        // because the element is fetched untyped.
        CustomerInfo item = (CustomerInfo) mAdapter.getList().get(position);
        CustomerDetailActivity.start(getActivity(),item);
        NBSActionInstrumentation.onItemClickExit();
    }

    /**
     * Both indicators are stopped because one callback serves header and footer pulls alike.
     */
    private void refreshComplete() {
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
        // When no account is signed in the map stays empty but the request below is still sent.
        final CustomerInfo customer = mAdapter.getItem(position);
        final HashMap<String, Object> map = new HashMap<>();
        AccountInfo account = App.getInstance().getAccount();
        if (account != null) {
            map.put("focusId", customer.id);
            map.put("consultantId", account.consultantId);
        }
        // isLove equal to "1" routes to netApi.cust; any other value, null included, routes to
        // netApi.custe.
        if (customer.isLove != null && customer.isLove.equals("1")) {
            netApi.cust(map)
                    .as(AutoDisposeUtils.bindLifecycle(this))
                    .subscribe(new NetMaybeObservable<AttentionBean>() {
                        @Override
                        public void onSuccess(AttentionBean bean) {
                            hideLoading();
                            // Here active 0 sets isLove to "0" and redraws the row, active 1 only
                            // shows a toast, and any other value changes nothing.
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
                            // Only an ApiStateException shows the focus_limit string; other errors
                            // get just the base class handling.
                            if (e instanceof ApiStateException) {
                                ApiStateException e1 = (ApiStateException) e;
                                SingleToast.show(mContext, getString(R.string.focus_limit));
                            }
                        }
                    });
        } else {
            netApi.custe(map).as(AutoDisposeUtils.bindLifecycle(this)).subscribe(new NetMaybeObservable<AttentionBean>() {
                @Override
                public void onSuccess(AttentionBean bean) {
                    hideLoading();
                    // This branch reads active the other way round: 1 sets isLove to "1" and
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
                        SingleToast.show(mContext, getString(R.string.focus_limit));
                    }
                }
            });
        }
    }

    /**
     * 收到加关注事件
     */
    @Override
    protected void onReceiveEvent(final Event event) {
        super.onReceiveEvent(event);
        // The event data must be a CustomerInfo; it replaces the adapter row at clickPosition, and
        // is ignored while clickPosition is still -1.
        if (event.code == 0x1002) {
            //更新 关注 按钮状态
            CustomerInfo model = (CustomerInfo) event.data;
            if (clickPosition >= 0) {
                mAdapter.upDateItemView(clickPosition, model);
            }
        }
    }
}
