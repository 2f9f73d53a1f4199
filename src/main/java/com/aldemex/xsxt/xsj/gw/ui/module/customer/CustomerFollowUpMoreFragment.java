/*
 * Shows one customer's follow-up history as a pull-to-refresh list. initView sets up the
 * RecyclerView with an adapter that carries an empty placeholder and a 16dp footer spacer. It then
 * reads the customer id from the arguments and the city code from the logged-in account, builds
 * the request object and runs the first load. loadData fetches the records through netApi, hands
 * them to the adapter and posts the record count on the event bus. Pull-to-refresh and refresh()
 * reuse the same request object, so they depend on initView having built it first.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.customer;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.lorrilio.net.NetMaybeObservable;
import com.lorrilio.view.base.ConsultantBaseFragment;
import com.aldemex.libcore.net.AutoDisposeUtils;
import com.aldemex.libui.helper.SwipeRefreshHelper;
import com.aldemex.libutils.ListUtils;
import com.aldemex.libutils.LogUtils;
import com.aldemex.libutils.SizeUtils;
import com.aldemex.libutils.eventbus.Event;
import com.aldemex.libutils.eventbus.EventBusUtil;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.data.remote.req.GetCustomerCityVisitAndTransReq;
import com.aldemex.xsxt.xsj.gw.data.remote.req.GetCutomerCityVisitAndTransRes;
import com.aldemex.xsxt.xsj.gw.ui.adapter.CustomerFollowUpMoreAdapter;
import com.aldemex.xsxt.xsj.gw.ui.view.EmptyView;

import java.util.List;

/**
 * Notes：客户跟进历史
 */

public class CustomerFollowUpMoreFragment extends ConsultantBaseFragment {

    private static final String TAG = CustomerFollowUpMoreFragment.class.getSimpleName();

    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;

    private CustomerFollowUpMoreAdapter mAdapter;

    private GetCustomerCityVisitAndTransReq mCustomerCityVisitAndTransReq;

    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener;

    public CustomerFollowUpMoreFragment() {
        // The listener is created in the constructor so it already exists when initView passes it
        // to SwipeRefreshHelper. A pull calls loadData(false), so no loading dialog appears on top
        // of the refresh spinner.
        this.mOnRefreshListener = () -> loadData(false);
    }

    /**
     * Stores the id under the "customerId" argument key, which initView reads back. If the id is
     * null or empty, initView logs an error and loads nothing.
     */
    public static CustomerFollowUpMoreFragment newInstance(String customerId) {
        Bundle args = new Bundle();
        args.putString("customerId", customerId);
        CustomerFollowUpMoreFragment fragment = new CustomerFollowUpMoreFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int contentView() {
        return R.layout.common_page_list;
    }

    @Override
    protected boolean titleBarVisible() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mRecyclerView.setBackgroundColor(getResources().getColor(R.color.windowBackgroundGray));
        SwipeRefreshHelper.init(mRefreshLayout, mOnRefreshListener);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new CustomerFollowUpMoreAdapter();
        mAdapter.setEmptyView(getEmptyView());
        mAdapter.setFooterView(getFooterView());
        mRecyclerView.setAdapter(mAdapter);
        // The request needs both values. If either one is null or empty, no request object is
        // built and the list stays on its empty placeholder.
        String customerId = getArguments().getString("customerId");
        String cityCode = App.getInstance().getAccount().cityCode;
        if (TextUtils.isEmpty(customerId) || TextUtils.isEmpty(cityCode)) {
            LogUtils.e(TAG , "customerId或cityCode信息异常");
            return;
        }
        mCustomerCityVisitAndTransReq = new GetCustomerCityVisitAndTransReq(customerId, cityCode);
        loadData(true);
    }

    /**
     * 占位页
     */
    private View getEmptyView() {
        return new EmptyView(getActivity());
    }

    /**
     * 填充页脚
     */
    protected View getFooterView() {
        View view = new View(getContext());
        // A blank view 16dp tall, as wide as its parent, which leaves space under the last record.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(16)));
        return view;
    }

    /**
     * The true path shows the loading dialog and is used only for the first load from initView.
     * The subscription is tied to this fragment's lifecycle through
     * AutoDisposeUtils.bindLifecycle.
     */
    private void loadData(boolean isShowProgress) {
        if (isShowProgress) {

            showLoading();
        }
        netApi.getCustomerCityVisitAndTrans(mCustomerCityVisitAndTransReq)
                .as(AutoDisposeUtils.<List<GetCutomerCityVisitAndTransRes>>bindLifecycle(this))
                .subscribe(new NetMaybeObservable<List<GetCutomerCityVisitAndTransRes>>() {
                    @Override
                    public void onSuccess(List<GetCutomerCityVisitAndTransRes> getCutomerCityVisitAndTransResList) {
                        // Both loading indicators are cleared before the data is applied, so the
                        // spinner stops even when the result is empty.
                        hideLoading();
                        SwipeRefreshHelper.refreshing(mRefreshLayout, false);
                        // The list goes to the adapter exactly as it was returned. The count stays
                        // 0 for a null or empty list; three records give a size of 3.
                        mAdapter.setNewData(getCutomerCityVisitAndTransResList);
                        int size = 0;
                        if (!ListUtils.isEmpty(getCutomerCityVisitAndTransResList)) {
                            size = getCutomerCityVisitAndTransResList.size();
                        }

                        // 通知跟进记录条数
                        EventBusUtil.sendEvent(new Event<>(4105, size));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Runs the base observer's error handling first, then clears both loading
                        // indicators. The adapter keeps whatever data it already showed.
                        super.onError(e);
                        hideLoading();
                        SwipeRefreshHelper.refreshing(mRefreshLayout, false);
                    }
                });
    }

    /**
     * 刷新数据
     */
    public void refresh() {
        // Public reload for callers outside the fragment. It uses the same request object and
        // shows no loading dialog.
        loadData(false);
    }

}
