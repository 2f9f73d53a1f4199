/*
 * Shows the side list of customer groups with per-group counts and reports taps to the host
 * through OnCustomerGroupItemClickListener. For the home page, one server call returns the groups
 * together with their counts. For follow-up-overdue, groups are built from a string array paired
 * with a type array, and a second call fills in their counts. Counts reload on resume, on several
 * event bus codes and after marking the checked group as read, while the follow-up-wait type loads
 * nothing here.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.customer.list;

import static com.aldemex.xsxt.xsj.gw.ui.module.customer.list.AbstractCustomerListFilterFragment.PAGE_TYPE_FOLLOW_UP_OVERDUE;
import static com.aldemex.xsxt.xsj.gw.ui.module.customer.list.AbstractCustomerListFilterFragment.PAGE_TYPE_FOLLOW_UP_WAIT;
import static com.aldemex.xsxt.xsj.gw.ui.module.customer.list.AbstractCustomerListFilterFragment.PAGE_TYPE_HOME_PAGE;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindArray;

import com.lorrilio.bean.CustomerInfo;
import com.lorrilio.net.NetMaybeObservable;
import com.lorrilio.view.base.ConsultantBaseListFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.aldemex.libcore.net.AutoDisposeUtils;
import com.aldemex.libutils.ListUtils;
import com.aldemex.libutils.LogUtils;
import com.aldemex.libutils.eventbus.Event;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.data.remote.req.CustomerGroupReq;
import com.aldemex.xsxt.xsj.gw.data.remote.req.GroupNumReq;
import com.aldemex.xsxt.xsj.gw.data.remote.req.MarkReadReq;
import com.aldemex.xsxt.xsj.gw.data.remote.res.CustomerGroupRes;
import com.aldemex.xsxt.xsj.gw.data.remote.res.FollowUpOverdueGroupNumRes;
import com.aldemex.xsxt.xsj.gw.ui.adapter.CustomerGroupListAdapter;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.list.AbstractCustomerListFilterFragment.PageType;

import java.util.ArrayList;
import java.util.List;

public class CustomerGroupListFragment extends ConsultantBaseListFragment<CustomerGroupListFragment.CustomerGroup> {
    private static final String TAG = "CustomerGroupListFragment";

    private OnCustomerGroupItemClickListener mOnCustomerGroupItemClickListener;

    /**
     * Stores the page type under the same "pageType" key the host uses; beforeInflateView reads it
     * back, defaulting to PAGE_TYPE_HOME_PAGE.
     */
    public static CustomerGroupListFragment newInstance(int pageType) {
        Bundle args = new Bundle();
        args.putInt("pageType", pageType);
        CustomerGroupListFragment fragment = new CustomerGroupListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnCustomerGroupItemClickListener(OnCustomerGroupItemClickListener onCustomerGroupItemClickListener) {
        mOnCustomerGroupItemClickListener = onCustomerGroupItemClickListener;
    }

    @BindArray(R.array.group_titles_follow_up_overdue)
    /* package */ String[] mGroupTitlesFollowUpOverdue;

    /**
     * Matched by index to mGroupTitlesFollowUpOverdue, so the titles array needs exactly two
     * entries: more would overrun this array, and fewer would break the index 1 lookup in
     * loadFollowUpOverdueNum.
     */
    private int[] mGroupTypesFollowUpOverdue = new int[]{13, 14};
    private int[] mGroupTypesFollowUpWait = new int[]{1, 2, 3, 4};

    @PageType
    private int mPageType = PAGE_TYPE_HOME_PAGE;


    @Override
    protected void beforeInflateView() {
        super.beforeInflateView();
        if (getArguments() != null) {
            mPageType = getArguments().getInt("pageType", PAGE_TYPE_HOME_PAGE);
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected BaseQuickAdapter<CustomerGroup, BaseViewHolder> getAdapter() {
        return new CustomerGroupListAdapter();
    }

    @Override
    public boolean enableRefresh() {
        return false;
    }

    @Override
    public boolean hasEmptyView() {
        return false;
    }

    /**
     * Last tapped group; it stays null until a tap, a case that event 4112 covers by falling back
     * to the adapter's selected position.
     */
    @Nullable
    private CustomerGroup mCheckedCustomerGroup;

    @Override
    protected void onListItemClick(BaseQuickAdapter adapter, View itemView, int position) {
        super.onListItemClick(adapter, itemView, position);
        if (mAdapter != null) {
            mCheckedCustomerGroup = mAdapter.getData().get(position);
            if (((CustomerGroupListAdapter) mAdapter).getSelectedPosition() == position) {
                LogUtils.d(TAG, "重复点击已选取的item");
                if (mOnCustomerGroupItemClickListener != null) {
                    mOnCustomerGroupItemClickListener.onCustomerGroupItemClickRepeat(mCheckedCustomerGroup);
                }
                return;
            }

            ((CustomerGroupListAdapter) mAdapter).setSelectedPosition(position);
            if (mOnCustomerGroupItemClickListener != null) {
                mOnCustomerGroupItemClickListener.onCustomerGroupItemClickFirst(mCheckedCustomerGroup);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshNum();
    }

    @Override
    protected void onReceiveEvent(Event event) {
        // Codes 4096, 4097 and 4099 call loadNum; 4098 does so only when its data is present and
        // the checked group has type 0; 4100 only when its data equals this fragment's page type;
        // 4112 marks the checked group read, which reloads counts itself.
        switch (event.code) {
            case 4096:
                loadNum();
                break;
            case 4097:
                loadNum();
                break;
            case 4099:
                loadNum();
                break;
            case 4098:
                CustomerInfo customerInfo = (CustomerInfo) event.data;
                if (customerInfo != null) {
                    if (mCheckedCustomerGroup != null && mCheckedCustomerGroup.groupType == 0) {//全部客户
                        loadNum();
                    }
                }
                break;
            case 4100:
                int pageType = (int) event.data;
                if (mPageType == pageType) {
                    loadNum();
                }
                break;
            case 4112:
                if (mAdapter != null) {
                    // With nothing tapped yet, the adapter's current selection stands in as the
                    // checked group; with empty data it stays null and markRead only logs.
                    if (mCheckedCustomerGroup == null && !ListUtils.isEmpty(mAdapter.getData())) {
                        mCheckedCustomerGroup = mAdapter.getData().get(((CustomerGroupListAdapter) mAdapter).getSelectedPosition());
                    }
                    markRead(mCheckedCustomerGroup);
                }
                break;
        }
    }

    @Override
    protected void loadData(int position) {
        switch (mPageType) {
            case PAGE_TYPE_FOLLOW_UP_WAIT:
                break;
            case PAGE_TYPE_FOLLOW_UP_OVERDUE:
                loadEnd(position, buildFollowUpOverdueGroupList());
                break;
        }
        loadNum();

    }

    public void refreshNum() {
        loadNum();
    }

    /**
     * For the home page, the whole group list is fetched and replaced, not just the numbers.
     */
    private void loadNum() {
        switch (mPageType) {
            case PAGE_TYPE_HOME_PAGE:
                buildHomePageGroupList();
                break;
            case PAGE_TYPE_FOLLOW_UP_OVERDUE:
                loadFollowUpOverdueNum();
                break;
            case PAGE_TYPE_FOLLOW_UP_WAIT:
                break;
        }
    }

    /**
     * Builds the request from the logged-in account's project, consultant and team ids; on success
     * the server groups are converted and passed to loadEnd with position 1, and on error only the
     * base observer's handling runs.
     */
    private void buildHomePageGroupList() {
        final CustomerGroupReq customerGroupReq = new CustomerGroupReq();
        customerGroupReq.proCode = App.getInstance().getAccount().pro_code;
        customerGroupReq.consultantId = App.getInstance().getAccount().consultantId;
        customerGroupReq.teamId = App.getInstance().getAccount().teamId;
        customerGroupReq.appShowInvalidFlag = 1;
        netApi.getCustomerGroup(customerGroupReq)
                .as(AutoDisposeUtils.bindLifecycle(this))
                .subscribe(new NetMaybeObservable<List<CustomerGroupRes>>() {
                    @Override
                    public void onSuccess(List<CustomerGroupRes> customerGroupRes) {
                        loadEnd(1, CustomerGroupRes.convertCustomerGroupList2FilterCustomerGroupList(customerGroupRes));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Pairs each title with the type at the same index; counts are left null.
     */
    private List<CustomerGroup> buildFollowUpOverdueGroupList() {
        List<CustomerGroup> customerGroupList = new ArrayList<>();
        for (int i = 0; i < mGroupTitlesFollowUpOverdue.length; i++) {
            CustomerGroup customerGroup = new CustomerGroup();
            customerGroup.groupType = mGroupTypesFollowUpOverdue[i];
            customerGroup.name = mGroupTitlesFollowUpOverdue[i];
            customerGroupList.add(customerGroup);
        }
        return customerGroupList;
    }

    /**
     * Each success builds fresh groups: index 0 takes newUnoverNum and unoverNum, and index 1
     * takes newOverNum and overNum. The string array's title order must therefore follow that same
     * order.
     */
    private void loadFollowUpOverdueNum() {
        GroupNumReq groupNumReq = new GroupNumReq();
        groupNumReq.agentCode = App.getInstance().getAccount().teamId;
        groupNumReq.consultantId = App.getInstance().getAccount().consultantId;
        groupNumReq.proCode = App.getInstance().getAccount().pro_code;
        groupNumReq.userType = App.getInstance().getAccount().userType;
        groupNumReq.overDay = "3";
        netApi.getGroupNumWithFollowUpOverdue(groupNumReq)
                .as(AutoDisposeUtils.bindLifecycle(this))
                .subscribe(new NetMaybeObservable<FollowUpOverdueGroupNumRes>() {
                    @Override
                    public void onSuccess(FollowUpOverdueGroupNumRes res) {
                        List<CustomerGroup> customerGroupList = buildFollowUpOverdueGroupList();
                        customerGroupList.get(0).newCount = res.newUnoverNum;
                        customerGroupList.get(0).totalCount = res.unoverNum;
                        customerGroupList.get(1).newCount = res.newOverNum;
                        customerGroupList.get(1).totalCount = res.overNum;
                        loadEnd(1, customerGroupList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * One row of the group list; counts are kept as the server's strings, and groupType is what
     * markRead sends as its type.
     */
    public static class CustomerGroup {
        public int groupType;
        public String name;
        public String totalCount;
        public String newCount;

        @NonNull
        public String getNewCount() {
            if (!TextUtils.isEmpty(newCount)) {
                try {
                    return Long.valueOf(newCount) > 999 ? "999+" : newCount;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            return "0";
        }
    }


    /**
     * Only the home page asks the server to mark a group read, sending its groupType as text; a
     * true result reloads counts, while false or an error only logs. Other page types skip the
     * call and reload counts directly.
     */
    private void markRead(@Nullable CustomerGroup customerGroup) {
        if (customerGroup == null) {
            LogUtils.d(TAG, "还没有初始化选中分组的数据（mCheckedCustomerGroup == null）");
            return;
        }
        if (mPageType == PAGE_TYPE_HOME_PAGE) {
            MarkReadReq req = new MarkReadReq();
            req.consultantId = App.getInstance().getAccount().consultantId;
            req.proCode = App.getInstance().getAccount().pro_code;
            req.teamId = App.getInstance().getAccount().teamId;
            req.type = String.valueOf(customerGroup.groupType);
            netApi.markRead(req)
                    .as(AutoDisposeUtils.bindLifecycle(this))
                    .subscribe(new NetMaybeObservable<Boolean>() {
                        @Override
                        public void onSuccess(Boolean isSuccess) {
                            if (isSuccess) {
                                LogUtils.d(TAG, "标记已读：成功");
                                loadNum();
                            } else {
                                LogUtils.d(TAG, "标记已读：失败");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            LogUtils.d(TAG, "标记已读：失败");
                        }
                    });
        } else {
            loadNum();
        }
    }

    /**
     * onCustomerGroupItemClickFirst fires when a tap changes the selection, and
     * onCustomerGroupItemClickRepeat when the already selected position is tapped again.
     */
    public interface OnCustomerGroupItemClickListener {
        void onCustomerGroupItemClickFirst(CustomerGroup customerGroup);

        void onCustomerGroupItemClickRepeat(CustomerGroup customerGroup);
    }
}
