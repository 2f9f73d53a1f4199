/*
 * Loads the online activity list for one customer in a single request and, on the first load,
 * publishes the server's total count on the event bus. The customer comes from the arguments in
 * beforeInflateView; without it, loadData does nothing.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.customer;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.lorrilio.base.PagerResult;
import com.lorrilio.bean.CustomerInfo;
import com.lorrilio.net.NetMaybeObservable;
import com.lorrilio.view.base.ConsultantBaseListFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.aldemex.libcore.net.AutoDisposeUtils;
import com.aldemex.libutils.eventbus.Event;
import com.aldemex.libutils.eventbus.EventBusUtil;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.data.remote.req.OnlineDynamicsListReq;
import com.aldemex.xsxt.xsj.gw.data.remote.res.OnlineDynamicsListRes;
import com.aldemex.xsxt.xsj.gw.ui.adapter.OnlineDynamicListAdapter;

public class OnlineDynamicListFragment
        extends ConsultantBaseListFragment<OnlineDynamicsListRes> {
    /**
     * Null when created without a customer; loadData then returns early.
     */
    @Nullable
    private CustomerInfo mCustomerInfo;

    /**
     * The key must match beforeInflateView. A null customer is allowed but leaves the list
     * unloaded.
     */
    public static OnlineDynamicListFragment newInstance(@Nullable CustomerInfo customerInfo) {
        Bundle args = new Bundle();
        args.putSerializable("customerInfo", customerInfo);
        OnlineDynamicListFragment fragment = new OnlineDynamicListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void beforeInflateView() {
        super.beforeInflateView();
        if (getArguments() != null) {
            mCustomerInfo = (CustomerInfo) getArguments().getSerializable("customerInfo");
        }
    }

    @Override
    protected BaseQuickAdapter<OnlineDynamicsListRes, BaseViewHolder> getAdapter() {
        return new OnlineDynamicListAdapter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
    }

    /**
     * Returns before loadStart when no customer is set, so no loading state is shown and no
     * request is made. The request carries the account's project code and consultant id plus the
     * customer id, and the lifecycle binding drops results that arrive after the fragment is gone.
     */
    @Override
    protected void loadData(final int type) {
        if (mCustomerInfo == null) {
            return;
        }
        OnlineDynamicsListReq req = new OnlineDynamicsListReq();
        req.proCode = App.getInstance().getAccount().pro_code;
        req.consultantId = App.getInstance().getAccount().consultantId;
        req.customerId = mCustomerInfo.id;
        loadStart(type);
        netApi.getOnlineDynamicList(req).as(AutoDisposeUtils.bindLifecycle(this))
                .subscribe(new NetMaybeObservable<PagerResult<OnlineDynamicsListRes>>() {
                    @Override
                    public void onSuccess(
                            PagerResult<OnlineDynamicsListRes> onlineDynamicsListResPagerResult) {
                        loadEnd(type, onlineDynamicsListResPagerResult.getList());
                        // on the initial load, publish the total count (event 4103)
                        if (type == 1) {
                            // Sends the pager's total, which is separate from the size of the list
                            // just shown; later loads send nothing.
                            EventBusUtil.sendEvent(new Event<>(4103, onlineDynamicsListResPagerResult.getTotal()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        loadFailed(type);
                    }
                });
    }

    /**
     * Load-more is off, so only the list from one request is shown.
     */
    @Override
    public boolean enableLoadMore() {
        return false;
    }

    @Override
    public boolean showDividerDecoration() {
        return false;
    }

}
