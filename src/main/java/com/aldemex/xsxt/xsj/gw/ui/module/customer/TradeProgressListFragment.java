/*
 * Lists one customer's trade progress within the current account's project, headed by a title
 * built from the tv_buy_house_count string and a count. The customer arrives as a serializable
 * argument read in beforeInflateView. If it is missing or has no id, initView shows a toast and
 * leaves the screen; otherwise it hands over to the base setup. loadData requests details for that
 * customer id and the account's pro_code, flattens the responses into list entities, and rebuilds
 * the header after each load. Item clicks are passed on to the adapter. Load-more is off, so each
 * load requests the whole list in one call.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.customer;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorrilio.bean.CustomerInfo;
import com.lorrilio.net.NetMaybeObservable;
import com.lorrilio.view.base.ConsultantBaseListFragment;
import com.lorrilio.view.utils.SingleToast;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.aldemex.libcore.net.AutoDisposeUtils;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.data.remote.req.TradeProgressReq;
import com.aldemex.xsxt.xsj.gw.data.remote.res.TradeProgressRes;
import com.aldemex.xsxt.xsj.gw.ui.adapter.TradeProgressListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易进度列表
 */
public class TradeProgressListFragment extends
                                       ConsultantBaseListFragment<TradeProgressRes.TradeProgressEntity> {

    @Nullable
    private CustomerInfo mCustomerInfo;
    @Nullable
    private View mHeaderView;

    /**
     * A null customer is stored as it is; initView then rejects it and closes the screen.
     */
    public static TradeProgressListFragment newInstance(@Nullable CustomerInfo customerInfo) {
        Bundle args = new Bundle();
        args.putSerializable("customerInfo", customerInfo);
        TradeProgressListFragment fragment = new TradeProgressListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BaseQuickAdapter<TradeProgressRes.TradeProgressEntity, BaseViewHolder> getAdapter() {
        return new TradeProgressListAdapter();
    }

    @Override
    protected void onListItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onListItemClick(adapter, view, position);
        // The cast holds because getAdapter always returns a TradeProgressListAdapter.
        if (mAdapter != null) {
            TradeProgressListAdapter adapter1 = (TradeProgressListAdapter) mAdapter;
            adapter1.onItemClick(position);
        }
    }

    @Override
    public boolean showDividerDecoration() {
        return false;
    }

    @Override
    protected void beforeInflateView() {
        super.beforeInflateView();
        // Runs before the view is inflated, so the check in initView already sees the customer.
        if (getArguments() != null) {
            mCustomerInfo = (CustomerInfo) getArguments().getSerializable("customerInfo");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        //检查用户信息是有可用
        if (mCustomerInfo == null || TextUtils.isEmpty(mCustomerInfo.id)) {
            //用户信息有误 要求刷新列表数据
            SingleToast.show("用户信息有误，请刷新数据后重试");
            // Returning here skips super.initView, so the base list is not set up for an unusable
            // customer.
            onBackPressed();
            return;
        }
        super.initView(savedInstanceState);
    }

    @Override
    public boolean enableLoadMore() {
        return false;
    }

    @Nullable
    private View getHeaderView(int count) {
        // The header is inflated only once and then reused; its text is set with the count passed
        // on that first call.
        if (getActivity() != null && mHeaderView == null) {
            mHeaderView = LayoutInflater.from(getActivity())
                .inflate(R.layout.header_view_trade_progress, null);
            TextView titleTextView = mHeaderView.findViewById(R.id.tv_title);
            titleTextView.setText(Html.fromHtml(getString(R.string.tv_buy_house_count, count)));
        }
        return mHeaderView;
    }

    @Override
    protected void loadData(final int loadType) {
        if (mCustomerInfo == null) {
            return;
        }
        // Only the account's own pro_code is sent, so the result covers that single project.
        ArrayList<String> proCodeList = new ArrayList<>();
        proCodeList.add(App.getInstance().getAccount().pro_code);
        TradeProgressReq req = new TradeProgressReq(mCustomerInfo.id, proCodeList);
        loadStart(loadType);
        netApi.getCustomerTradeDetailsInfo(req)
            .as(AutoDisposeUtils.bindLifecycle(this))
            .subscribe(new NetMaybeObservable<List<TradeProgressRes>>() {
                @Override
                public void onSuccess(List<TradeProgressRes> list) {
                    List<TradeProgressRes.TradeProgressEntity> entityList = TradeProgressRes
                        .convertTradeProgressResList2TradeProgressEntityList(list);
                    // Hands the entities to the base list before touching headers, so header
                    // changes apply to the adapter holding the new data.
                    loadEnd(loadType, entityList);
                    if (mAdapter != null) {
                        if (mHeaderView != null) {
                            // The previous header is removed first so that repeated loads do not
                            // stack several copies.
                            mAdapter.removeHeaderView(mHeaderView);
                        }
                        // Expands the first entry while no header is attached, so position 0
                        // refers to that entry and not to the header.
                        mAdapter.expand(0);
                        // Counted on the raw response list, not on the flattened entities: if 2
                        // responses flattened to 5 entities, the header would use 2. With 0
                        // responses no header is added.
                        int listSize = list.size();
                        if (listSize > 0) {
                            mAdapter.addHeaderView(getHeaderView(listSize));
                        }
                    }
                }


                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // Reports the failure through loadFailed with the same loadType that loadStart
                    // received, so the base list can end that pending load.
                    loadFailed(loadType);
                }
            });
    }
}
