/*
 * Shows a customer's referral path list beneath a header that names the customer's cognitive and
 * source pathways. The customer arrives through the arguments or later through setCustomerInfo;
 * either way, refreshUI writes the two labels once the header views exist. loadData fetches the
 * whole list in one request and, on the first load, posts its size on the event bus.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.customer;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorrilio.bean.CustomerInfo;
import com.lorrilio.net.NetMaybeObservable;
import com.lorrilio.view.base.ConsultantBaseListFragment;
import com.lorrilio.view.utils.CustomerUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.aldemex.libcore.net.AutoDisposeUtils;
import com.aldemex.libutils.ListUtils;
import com.aldemex.libutils.StringUtils;
import com.aldemex.libutils.eventbus.Event;
import com.aldemex.libutils.eventbus.EventBusUtil;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.data.remote.res.ReferralPathListRes;
import com.aldemex.xsxt.xsj.gw.ui.adapter.ReferralPathListAdapter;

import java.util.List;

public class ReferralPathListFragment extends
        ConsultantBaseListFragment<ReferralPathListRes> {
    @Nullable
    private CustomerInfo mCustomerInfo;
    @Nullable
    private TextView mCognizePathwayTextView;
    @Nullable
    private TextView mSourcePathwayTextView;

    /**
     * Can be called before the view exists; the customer is then only stored, and the refreshUI
     * call in initView fills in the labels later. It does not reload the list.
     */
    public void setCustomerInfo(@Nullable CustomerInfo customerInfo) {
        mCustomerInfo = customerInfo;
        refreshUI();
    }

    public static ReferralPathListFragment newInstance(
            @Nullable CustomerInfo customerInfo) {
        Bundle args = new Bundle();
        ReferralPathListFragment fragment = new ReferralPathListFragment();
        args.putSerializable("customerInfo", customerInfo);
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
    protected BaseQuickAdapter<ReferralPathListRes, BaseViewHolder> getAdapter() {
        return new ReferralPathListAdapter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The header is added first so that refreshUI below finds the label views.
        mAdapter.addHeaderView(getHeaderView());
        refreshUI();
    }

    /**
     * Inflates a new header on each call and rebinds both label fields to it; only initView calls
     * it.
     */
    private View getHeaderView() {
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.header_view_referral_path_list, null);
        mCognizePathwayTextView = view.findViewById(R.id.tv_cognize_pathway);
        mSourcePathwayTextView = view.findViewById(R.id.tv_source_pathway);
        return view;
    }

    /**
     * Does nothing without a customer. Each pathway value is mapped to display text, with the
     * unknown string passed as the fallback.
     */
    private void refreshUI() {
        if (mCustomerInfo == null) {
            return;
        }
        if (mCognizePathwayTextView != null) {
            String cognizePathway = CustomerUtil
                    .getCOGNITION(mContext, mCustomerInfo.cognitivePathwayValue);
            mCognizePathwayTextView
                    .setText(StringUtils.getNonNullValue(cognizePathway, getString(R.string.unknown)));
        }
        if (mSourcePathwayTextView != null) {
            String sourcePathway = CustomerUtil
                    .getSourceChannel(mContext, mCustomerInfo.sourcePathwayValue);
            mSourcePathwayTextView
                    .setText(StringUtils.getNonNullValue(sourcePathway, getString(R.string.unknown)));
        }
    }

    @Override
    protected void loadData(final int type) {
        // Without a customer, no loading state is shown and no request is made.
        if (mCustomerInfo == null) {
            return;
        }
        loadStart(type);
        netApi.getReferralPathList(App.getInstance().getAccount().pro_code, mCustomerInfo.id)
                .as(AutoDisposeUtils.bindLifecycle(this))
                .subscribe(new NetMaybeObservable<List<ReferralPathListRes>>() {
            @Override
            public void onSuccess(List<ReferralPathListRes> referralPathListRes) {
                loadEnd(type, referralPathListRes);
                // on the initial load, publish the list size (event 4104)
                if (type == 1) {
                    // A null or empty result counts as 0, so the event always carries a number.
                    int size = ListUtils.isEmpty(referralPathListRes) ? 0 : referralPathListRes.size();
                    EventBusUtil.sendEvent(new Event<>(4104, size));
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
     * Load-more is off; the request takes no page and returns a plain list.
     */
    @Override
    public boolean enableLoadMore() {
        return false;
    }

    @Override
    public boolean isHeadAndEmpty() {
        return true;
    }

    @Override
    public boolean showDividerDecoration() {
        return false;
    }
}
