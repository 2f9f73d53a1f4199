/*
 * A paged customer list that picks its server endpoint from a page type, loads pages through the
 * base list fragment, and keeps the visible rows in step with changes made on other screens.
 * Tapping a row or one of its buttons stores that row's adapter index in mClickPosition and opens
 * a detail, follow-up or depiction screen, a phone call or an action sheet. Events later received
 * from the event bus use that stored index to replace or remove the row. A request must be
 * supplied through setCustomerListReq or refreshList before loadData does anything. A first-page
 * load posts the page type (code 4100) and the server total (code 4112).
 */
package com.aldemex.xsxt.xsj.gw.ui.module.customer.list;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.baoyz.actionsheet.ActionSheet;
import com.lorrilio.base.PagerResult;
import com.lorrilio.bean.CustomerInfo;
import com.lorrilio.bean.UserDetail;
import com.lorrilio.net.NetMaybeObservable;
import com.lorrilio.view.base.ConsultantBaseListFragment;
import com.lorrilio.view.utils.SingleToast;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lehow.net.PagerReqMix;
import com.uber.autodispose.MaybeSubscribeProxy;
import com.aldemex.libcore.net.AutoDisposeUtils;
import com.aldemex.libui.helper.FastClickDetector;
import com.aldemex.libutils.LogUtils;
import com.aldemex.libutils.ToastUtils;
import com.aldemex.libutils.eventbus.Event;
import com.aldemex.libutils.eventbus.EventBusUtil;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.data.remote.req.CustomerListReq;
import com.aldemex.xsxt.xsj.gw.helper.UIHelper;
import com.aldemex.xsxt.xsj.gw.helper.ZhuGeEventHelper;
import com.aldemex.xsxt.xsj.gw.ui.adapter.CustomerListAdapter;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.CustomerDetailActivity;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.CustomerFollowUpActivity;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.helper.CustomerActionHelper;
import com.aldemex.xsxt.xsj.gw.ui.module.depict.CustomDepictListActivity;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.Objects;

/**
 * The base class supplies mAdapter, mRecyclerView, mQueryFilter, netApi and the loadStart, loadEnd
 * and loadFailed steps used here.
 */
public class CustomerListFragment extends ConsultantBaseListFragment<CustomerInfo> {
    private static final String TAG = "CustomerListFragment";
    /**
     * Filter request whose type, keyword, visitType and intentionLevel drive both the query and
     * the row-removal rules; it stays null until set, and loadData does nothing while it is null.
     */
    private CustomerListReq mCustomerListReq;
    /**
     * Adapter index of the row the user last acted on. Row clicks, child clicks and the two
     * navigation helpers set it; onResume and removeItem clear it.
     */
    private int mClickPosition = CLICK_POSITION_INVALID;
    /**
     * Sentinel meaning no row is stored; -1 can never be a valid adapter index.
     */
    public static final int CLICK_POSITION_INVALID = -1;

    /**
     * Chooses the adapter mode, the endpoint in loadData and the branch taken in onReceiveEvent.
     */
    private int mPageType = AbstractCustomerListFilterFragment.PAGE_TYPE_HOME_PAGE;
    /**
     * The server's total count from the last first-page load.
     */
    private int mTotal;

    public CustomerListFragment() {
        mCustomerListReq = null;
    }

    public void setCustomerListReq(CustomerListReq customerListReq) {
        mCustomerListReq = customerListReq;
    }

    /**
     * Stores the page type under "pageType". The request still has to be set separately before
     * anything loads.
     */
    public static CustomerListFragment newInstance(int pagType) {
        Bundle args = new Bundle();
        args.putInt("pageType", pagType);
        CustomerListFragment fragment = new CustomerListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void beforeInflateView() {
        super.beforeInflateView();
        if (getArguments() != null) {
            // Falls back to the home-page type when the argument is missing.
            mPageType = getArguments().getInt("pageType", AbstractCustomerListFilterFragment.PAGE_TYPE_HOME_PAGE);
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Opts into event bus registration, which onReceiveEvent depends on to be called.
        return true;
    }

    @Override
    protected BaseQuickAdapter<CustomerInfo, BaseViewHolder> getAdapter() {
        // Built with the page type only; loadData sets the adapter's type and search keyword
        // before each load.
        return new CustomerListAdapter(mPageType);
    }

    @Override
    protected void onListItemClick(BaseQuickAdapter adapter, View view, int clickPosition) {
        super.onListItemClick(adapter, view, clickPosition);
        // Taps repeated within the detector's window are dropped, so one tap cannot open a screen
        // twice.
        if (FastClickDetector.getInstance().isRepeatClick()) {
            return;
        }
        if (view == null) {
            return;
        }
        // goCustomerDetail does its own bounds check and stores the position.
        goCustomerDetail(clickPosition);

    }

    @Override
    protected void onListItemChildClick(BaseQuickAdapter adapter, View view, int clickPosition) {
        super.onListItemChildClick(adapter, view, clickPosition);
        if (FastClickDetector.getInstance().isRepeatClick()) {
            return;
        }
        if (view == null) {
            return;
        }
        if (mAdapter == null) {
            return;
        }
        // With 5 rows the valid positions are 0 to 4, so a stale position of 5 is rejected here.
        if (clickPosition < 0 || clickPosition > mAdapter.getData().size() - 1) {
            return;
        }

        final CustomerInfo customer = mAdapter.getData().get(clickPosition);

        if (customer == null) {
            ToastUtils.show("用户数据异常，请稍后再试");
            return;
        }

        // Stored before any branch runs, so an event posted by the screen opened below updates
        // this exact row, even after a phone call.
        mClickPosition = clickPosition;

        switch (view.getId()) {
            case R.id.iv_edit:
                CustomerFollowUpActivity.start(mContext, customer, 1);
                ZhuGeEventHelper.getInstance().sendEvent("0094");
                break;

            case R.id.iv_phone:
                CustomerActionHelper.getInstance().callPhone(getActivity(), customer);
                ZhuGeEventHelper.getInstance().sendEvent("0093");
                break;

            case R.id.iv_follow:
                // The cast throws ClassCastException if the host activity is not an
                // AppCompatActivity.
                CustomerActionHelper.getInstance().attention((AppCompatActivity) getActivity(), view, customer);
                ZhuGeEventHelper.getInstance().sendEvent("0092");
                break;

            case R.id.ib_more:
                // Only the exact value "0" offers the follow option; any other value, null
                // included, offers the unfollow option.
                String attention = Objects.equals(customer.isLove, "0") ? "关注" : "取消关注";
                // The button indexes in the listener follow the order of these four titles, so
                // adding or reordering a title means changing the switch below.
                ActionSheet.createBuilder(getActivity(), getChildFragmentManager())
                        .setCancelButtonTitle(R.string.cancel)
                        .setOtherButtonTitles("联系客户", "客户跟进", "客户描摹", attention)
                        .setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancle) {

                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // The same repeat-click guard applies to sheet buttons, which run on a
                        // later tap.
                        if (FastClickDetector.getInstance().isRepeatClick()) {
                            return;
                        }
                        switch (index) {
                            case 0:
                                CustomerActionHelper.getInstance().callPhone(getActivity(), customer);
                                break;
                            case 1:
                                CustomerFollowUpActivity.start(getActivity(), customer, 2);
                                break;
                            case 2:
                                String customerId = customer.id;
                                String customerType = customer.customerType;
                                String housingType = customer.housingType;
                                CustomDepictListActivity.start(getActivity(), customerId, customerType, housingType);
                                break;
                            case 3:
                                CustomerActionHelper.getInstance().attention((AppCompatActivity) getActivity(), view, customer);
                                break;
                            default:
                                break;
                        }
                    }
                }).show();
                break;

            case R.id.btn_next:
                // New customers open the detail screen; all others open the depiction list.
                if (customer.isNewCustomer()){
                    goCustomerDetail(clickPosition);
                }else {
                    goCustomerDepict(clickPosition);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public boolean showDividerDecoration() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mRecyclerView.setBackgroundColor(getResources().getColor(R.color.windowBackgroundGray));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the stored row on every resume, so an event acts on a row only if it arrives
        // before this point.
        mClickPosition = CLICK_POSITION_INVALID;
    }

    @Override
    protected void onReceiveEvent(Event event) {
        // With no stored row every event is ignored, including the code that reloads the list.
        if (mClickPosition == CLICK_POSITION_INVALID){
            return;
        }

        if (mAdapter == null) {
            return;
        }

        // The list may have shrunk since the tap, for example through a refresh, so an
        // out-of-range index is ignored.
        if (mClickPosition >= mAdapter.getData().size()) {
            return;
        }

        // Snapshot of the row before the update, compared below against the incoming customer.
        final CustomerInfo curCustomerInfo = mAdapter.getData().get(mClickPosition);
        switch (mPageType) {
            case 1:
                switch (event.code) {
                    case 4097:
                        loadData(1);
                        break;

                    case 4098:
                        // The event is assumed to carry a CustomerInfo; any other payload type
                        // throws ClassCastException.
                        CustomerInfo customerInfo = (CustomerInfo) event.data;
                        if (customerInfo != null){
                            // Several of these checks can match at once, but the first removeItem
                            // clears the position and later calls do nothing. For example, with
                            // request type 0 and an incoming visitStatus of "3", the row is
                            // removed here and the intention-level check cannot remove a second
                            // row.
                            if (mCustomerListReq.type == 0 &&
                                    !Objects.equals(customerInfo.visitStatus, "1") &&
                                    !Objects.equals(customerInfo.visitStatus, "2")){
                                removeItem();
                            }

                            if (mCustomerListReq.type == 1 && !TextUtils.isEmpty(mCustomerListReq.visitType) &&
                                    !Objects.equals(customerInfo.visitStatus, curCustomerInfo.visitStatus)){
                                removeItem();
                            }

                            if (!TextUtils.isEmpty(mCustomerListReq.intentionLevel)&&
                                    !Objects.equals(customerInfo.intentionLevel, curCustomerInfo.intentionLevel)){
                                removeItem();
                            }

                            // After a removal the position is invalid, so the update is skipped;
                            // otherwise the row is replaced with the updated customer.
                            if (mClickPosition == CLICK_POSITION_INVALID)
                                break;
                            mAdapter.setData(mClickPosition, customerInfo);
                        }
                        break;

                    default:
                        break;
                }
                break;

            case 2:
            case 3:
                switch (event.code) {
                    case 4098:
                        CustomerInfo customerInfo = (CustomerInfo) event.data;
                        if (customerInfo != null) {
                            mAdapter.setData(mClickPosition, customerInfo);
                        }
                        break;

                    case 4099:
                        // On the follow-up-wait page only a row that is still a new customer is
                        // removed, with a toast; on the other page type that reaches here, the row
                        // is always removed.
                        if (mPageType == AbstractCustomerListFilterFragment.PAGE_TYPE_FOLLOW_UP_WAIT) {
                            // 写完跟进回到待跟进列表刷新列表
                            // 删除当前客户
                            if (curCustomerInfo != null && curCustomerInfo.isNewCustomer()) {
                                SingleToast.show(R.string.toast_follow_up_done);
                                removeItem();
                            }
                        } else {
                            removeItem();
                        }
                        break;

                    case 4101:
                        // Reloads the full customer detail for a row that is waiting for its
                        // depiction, and removes the row only when the completeness value is
                        // exactly "100%".
                        if (curCustomerInfo != null && curCustomerInfo.isWaitDoneDepictCustomer()) {
                            CustomerDetailActivity.CustomerDetailGetter.loadCustomerDetail(CustomerListFragment.this,
                                    curCustomerInfo,new UserDetail(),
                                    new CustomerDetailActivity.CustomerDetailGetter.
                                            OnLoadCustomerDetailCallBack() {
                                        @Override
                                        public void onSuccess(CustomerInfo customerInfo) {
                                            if (Objects.equals(customerInfo.wsd, "100%")){
                                                SingleToast.show(R.string.toast_follow_up_done);
                                                // 客户描摹完善完整度100%删除当前客户
                                                if (mClickPosition == CLICK_POSITION_INVALID) {
                                                    return;
                                                }
                                                removeItem();
                                            }
                                        }

                                        @Override
                                        public void onError() {

                                        }
                                    });
                        }
                        break;

                    default:
                        break;
                }
                break;

            case 4:
                switch (event.code) {
                    case 4098:
                        CustomerInfo customerInfo = (CustomerInfo) event.data;
                        if (customerInfo != null) {

                            // A customer who is no longer followed leaves this list. With mTotal
                            // at 20, the pre-decrement stores 19 and posts 19, so the count stays
                            // right for later removals.
                            if (Objects.equals(customerInfo.isLove, "0")) {
                                removeItem();
                                // Posts the server total less the removed row, with the same code
                                // a first-page load uses for it.
                                EventBusUtil.sendEvent(new Event<>(
                                        4112, --mTotal));
                            } else {
                                // Still followed, so the row is updated in place.
                                mAdapter.setData(mClickPosition, customerInfo);
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;

            default:
                break;
        }

    }

    /**
     * Ignores positions outside the adapter, then stores the position so that events coming back
     * from the detail screen target this row.
     */
    private void goCustomerDetail(int clickPosition) {
        if (mAdapter == null) {
            return;
        }
        if (clickPosition < 0 || clickPosition > mAdapter.getData().size() - 1) {
            return;
        }

        mClickPosition = clickPosition;

        CustomerInfo customerInfo = mAdapter.getData().get(clickPosition);
        CustomerDetailActivity.start(getActivity(), customerInfo);
    }

    /**
     * Same guard and stored position as goCustomerDetail, but opens the depiction list with the
     * customer's id, customer type and housing type.
     */
    private void goCustomerDepict(int clickPosition) {
        if (mAdapter == null) {
            return;
        }
        if (clickPosition < 0 || clickPosition > mAdapter.getData().size() - 1) {
            return;
        }

        mClickPosition = clickPosition;

        CustomerInfo customerInfo = mAdapter.getData().get(clickPosition);
        CustomDepictListActivity.start(getActivity(), customerInfo.id,
                customerInfo.customerType, customerInfo.housingType);
    }

    /**
     * With a null adapter the position is left set, so a later call can still remove the row.
     */
    private void removeItem() {
        // 已移除过当前项时不再重复移除
        if (mClickPosition == CLICK_POSITION_INVALID) {
            return;
        }
        if (mAdapter != null) {
            mAdapter.remove(mClickPosition);
            mClickPosition = CLICK_POSITION_INVALID;
        }
    }

    /**
     * Clears the rows first so old results don't show while the first page of the new request
     * loads.
     */
    public void refreshList(@NonNull CustomerListReq req) {
        if (mAdapter != null) {
            mAdapter.setNewData(null);
        }

        setCustomerListReq(req);

        loadData(1);
    }

    /**
     * Throws NullPointerException if the RecyclerView has no layout manager, and
     * ClassCastException if it is not a LinearLayoutManager. For example, with item 40 first
     * visible it jumps to item 10 and then scrolls smoothly to 0; with item 8 first visible it
     * only scrolls smoothly.
     */
    public void scrollToTop() {
        if (mAdapter != null) {
            // 超过10项时先直接跳到第10项，再平滑滚动到顶部
            LinearLayoutManager manager = ((LinearLayoutManager) Objects.requireNonNull(mRecyclerView.getLayoutManager()));
            int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
            if (firstVisibleItemPosition > 10) {
                UIHelper.scrollToPosition(mRecyclerView, 10);
            }
            UIHelper.smoothScrollToPosition(mRecyclerView, 0);
        }
    }

    @Override
    protected void loadData(final int loadType) {
        // Nothing is loaded, and no load state changes, until a request has been set.
        if (mCustomerListReq == null) {
            LogUtils.d(TAG, "mCustomerListReq is null");
            return;
        }

        if (mAdapter != null) {
            CustomerListAdapter adapter = (CustomerListAdapter) mAdapter;
            // The adapter's type follows the current request on every load; the keyword is set
            // only on the search page.
            adapter.setType(mCustomerListReq.type);
            if (mPageType == AbstractCustomerListFilterFragment.PAGE_TYPE_SEARCH) {
                adapter.setKeyword(mCustomerListReq.keyword);
            }
        }

        if (loadType == 1) {
            // Only first-page loads post this, so loading more pages stays silent.
            EventBusUtil.sendEvent(new Event<>(4100, mPageType));
        }

        // The page number passed to each query below comes from the base class's mQueryFilter.
        loadStart(loadType);

        Maybe maybe = null;
        // The endpoint depends on the page type. Page type 2 also needs request type 13 or 14. Any
        // other combination leaves maybe null, so no request is sent.
        switch (mPageType) {
            case 1:
                maybe = netApi.getCustomerList(PagerReqMix.create(mQueryFilter.page, mCustomerListReq));
                break;

            case 5:
                maybe = netApi.getCustomerListWithSearch(PagerReqMix.create(mQueryFilter.page, mCustomerListReq));
                break;

            case 4:
                maybe = netApi.getCustomerListWithAttention(PagerReqMix.create(mQueryFilter.page, mCustomerListReq));
                break;

            case 3:
                maybe = netApi.getCustomerListWithFollowUpWait(PagerReqMix.create(mQueryFilter.page, mCustomerListReq));
                break;

            case 2:
                switch (mCustomerListReq.type) {
                    case 13:
                        maybe = netApi.getCustomerListWithOverdueWill(PagerReqMix.create(mQueryFilter.page, mCustomerListReq));
                        break;

                    case 14:
                        maybe = netApi.getCustomerListWithOverdueAlready(PagerReqMix.create(mQueryFilter.page, mCustomerListReq));
                        break;

                    default:
                        break;
                }
                break;

            default:
                break;
        }

        // The subscription is bound to this fragment's lifecycle, so its callbacks are not
        // delivered once the binding disposes it.
        if (maybe != null) {
            ((MaybeSubscribeProxy) maybe.as(AutoDisposeUtils.bindLifecycle(this)))
                    .subscribe(new NetMaybeObservable<PagerResult<CustomerInfo>>() {
                        @Override
                        public void onSuccess(PagerResult<CustomerInfo> result) {
                            if (result != null) {
                                ArrayList<CustomerInfo> list = result.getList();

                                // Each row is tagged with the page type and request type before
                                // the adapter receives it.
                                CustomerInfo.setPageType(list, mPageType, mCustomerListReq.type);

                                loadEnd(loadType, list);
                                if (loadType == 1) {
                                    // The total is refreshed only on the first page; later pages
                                    // keep the value, which the attention-page removal then
                                    // decrements.
                                    mTotal = result.getTotal();
                                    EventBusUtil.sendEvent(new Event<>(4112, mTotal));
                                }
                            } else {
                                // A null result is handled the same as a network error.
                                loadFailed(loadType);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            loadFailed(loadType);
                        }
                    });
        }
    }
}
