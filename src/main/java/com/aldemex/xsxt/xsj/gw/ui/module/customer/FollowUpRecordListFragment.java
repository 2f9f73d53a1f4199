/*
 * Shows one customer's follow-up records in a single unpaged list. The CustomerInfo travels in the
 * arguments: newInstance and setCustomerInfo store it, and beforeInflateView reads it back.
 * refreshUI adds, updates or removes a hint header from overdueRemainDay. loadData fetches the
 * records, sends the record count as event 4102 and scrolls to the top. Event 4099 triggers a
 * reload.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.customer;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.IntRange;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorrilio.bean.CustomerInfo;
import com.lorrilio.net.NetMaybeObservable;
import com.lorrilio.view.base.ConsultantBaseListFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.aldemex.libcore.net.AutoDisposeUtils;
import com.aldemex.libutils.ListUtils;
import com.aldemex.libutils.ViewUtils;
import com.aldemex.libutils.eventbus.Event;
import com.aldemex.libutils.eventbus.EventBusUtil;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.data.remote.req.FollowUpRecordReq;
import com.aldemex.xsxt.xsj.gw.data.remote.res.FollowUpRecordRes;
import com.aldemex.xsxt.xsj.gw.helper.UIHelper;
import com.aldemex.xsxt.xsj.gw.ui.adapter.FollowUpRecordListAdapter;

import java.util.List;

public class FollowUpRecordListFragment extends ConsultantBaseListFragment<FollowUpRecordRes> {

    @Nullable
    private CustomerInfo mCustomerInfo;

    @Nullable
    private View mHeaderView;

    /**
     * Writing to the arguments as well keeps beforeInflateView from restoring an older customer.
     * If there are no arguments, only the field changes. The header update is skipped while
     * mAdapter is null.
     */
    public void setCustomerInfo(@Nullable CustomerInfo customerInfo) {
        mCustomerInfo = customerInfo;
        if (getArguments() != null) {
            getArguments().putSerializable("customerInfo", customerInfo);
        }
        refreshUI();
    }

    public static FollowUpRecordListFragment newInstance(@Nullable CustomerInfo customerInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("customerInfo", customerInfo);
        FollowUpRecordListFragment fragment = new FollowUpRecordListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BaseQuickAdapter<FollowUpRecordRes, BaseViewHolder> getAdapter() {
        return new FollowUpRecordListAdapter();
    }

    @Override
    protected void beforeInflateView() {
        super.beforeInflateView();
        if (getArguments() != null) {
            mCustomerInfo = (CustomerInfo) getArguments().getSerializable("customerInfo");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Applies the header for info supplied before the adapter existed, when
        // addOverdueRemainDayView would have returned early.
        refreshUI();
    }

    @Override
    protected void onReceiveEvent(Event event) {
        super.onReceiveEvent(event);
        switch (event.code) {
            // Event 4099 reloads the list through loadData with load type 1.
            case 4099:
                loadData(1);
                break;
        }
    }

    @Override
    public boolean showDividerDecoration() {
        return false;
    }

    private void refreshUI() {
        if (mCustomerInfo == null) {
            return;
        }
        addOverdueRemainDayView(mCustomerInfo.overdueRemainDay);
    }

    private void addOverdueRemainDayView(@IntRange(from = -1) @Nullable Integer remainDay) {
        if (mAdapter == null) {
            return;
        }
        // The header is shown only for remainDay 0, 1 or 2. Null, negative values or 3 and above
        // remove any existing header and clear the reference, so a later call can add a fresh one.
        if (remainDay == null || remainDay < 0 || remainDay >= 3) {
            if (mHeaderView != null) {
                mAdapter.removeHeaderView(mHeaderView);
                mHeaderView = null;
            }
            return;
        }
        // An existing header is updated in place rather than added a second time.
        if (mHeaderView != null) {
            refreshHintTextView(remainDay);
        } else {
            mAdapter.addHeaderView(getHeaderView(remainDay));
        }
    }

    @SuppressLint("InflateParams")
    @Nullable
    private View getHeaderView(@IntRange(from = -1) @Nullable Integer remainDay) {
        // Without an activity nothing can be inflated, so the current header reference is returned
        // unchanged.
        if (getActivity() == null) {
            return mHeaderView;
        }
        if (mHeaderView == null) {
            mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.header_view_hint, null);
            refreshHintTextView(remainDay);
        } else {
            refreshHintTextView(remainDay);
        }
        return mHeaderView;
    }

    public void refreshHintTextView(@IntRange(from = -1) @Nullable Integer remainDay) {
        if (remainDay == null || mHeaderView == null) {
            return;
        }
        TextView hintTextView = mHeaderView.findViewById(R.id.tv_hint);
        // remainDay 0 uses the "today" string. Other values are shown plus one, so remainDay 2
        // formats the hint with 3.
        hintTextView.setText(remainDay == 0 ? getString(R.string.tv_follow_record_hint_today) : getString(R.string.tv_follow_record_hint, (remainDay + 1)));
    }

    @Override
    protected void loadData(int loadType) {
        // Without a customer there is no id to query, so loading is skipped entirely.
        if (mCustomerInfo == null) {
            return;
        }
        FollowUpRecordReq req = new FollowUpRecordReq();
        req.proCode = App.getInstance().getAccount().pro_code;
        req.customerId = mCustomerInfo.id;
        // Everything is fetched as one page of up to 2000 records, which matches enableLoadMore
        // returning false.
        req.pageNo = "1";
        req.pageSize = "2000";
        // loadStart is always paired with loadEnd on success or loadFailed on error, using the
        // same loadType.
        loadStart(loadType);
        netApi.getFollowRecordList(req)
                .as(AutoDisposeUtils.bindLifecycle(this))
                .subscribe(new NetMaybeObservable<List<FollowUpRecordRes>>() {
                    @Override
                    public void onSuccess(List<FollowUpRecordRes> responseList) {
                        loadEnd(loadType, responseList);
                        // A null or empty response counts as 0 in the 4102 event.
                        int listSize = ListUtils.isEmpty(responseList) ? 0 : responseList.size();
                        EventBusUtil.sendEvent(new Event<>(4102, listSize));

                        // The scroll to position 0 is posted with a 1 ms delay so it runs after
                        // loadEnd has updated the list.
                        ViewUtils.runOnUiThreadDelayed(() -> UIHelper.smoothScrollToPosition(mRecyclerView, 0), 1L);
                    }

                    @Override
                    public void onError(Throwable ex) {
                        super.onError(ex);
                        loadFailed(loadType);
                    }
                });
    }

    @Override
    public boolean enableLoadMore() {
        return false;
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Registration is required for onReceiveEvent to receive event 4099.
        return true;
    }
}
