/*
 * Sets up the home page customer list from the logged-in account, then builds filter and sort
 * header entries that depend on the customer group type chosen. When a header entry is tapped, the
 * fragment either fetches customer group data and shows a single-choice dialog, or flips the sort
 * order and refreshes. All of this reads and writes the inherited mCustomerListReq, whose type is
 * set on each group click and selects the header layout, the meaning of each header index and the
 * analytics event sent. Filter choices are written back into that request before the list is
 * refreshed.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.customer;

import android.os.Bundle;

import butterknife.BindArray;

import com.lorrilio.bean.AccountInfo;
import com.lorrilio.net.NetMaybeObservable;
import com.aldemex.libcore.net.AutoDisposeUtils;
import com.aldemex.libutils.ListUtils;
import com.aldemex.libutils.ToastUtils;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.data.remote.req.CustomerGroupReq;
import com.aldemex.xsxt.xsj.gw.data.remote.res.CustomerGroupRes;
import com.aldemex.xsxt.xsj.gw.helper.ZhuGeEventHelper;
import com.aldemex.xsxt.xsj.gw.ui.dialog.FilterSelectDialogFragment;
import com.aldemex.xsxt.xsj.gw.ui.dialog.FilterSelectDialogFragment.FilterSelect;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.list.AbstractCustomerListFilterFragment;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.list.CustomerGroupListFragment;
import com.aldemex.xsxt.xsj.gw.ui.view.FilterSortLayout;
import com.aldemex.xsxt.xsj.gw.ui.view.FilterSortLayout.FilterSort;

import java.util.ArrayList;
import java.util.List;

public class HomePageCustomerListFilterFragment extends AbstractCustomerListFilterFragment {

    /**
     * Arguments come from the base class's buildBundle(1); the fragment is returned typed as its
     * abstract base.
     */
    public static AbstractCustomerListFilterFragment newInstance() {
        Bundle args = buildBundle(1);
        HomePageCustomerListFilterFragment fragment = new HomePageCustomerListFilterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Default header titles, filled by the generated view binding; element 0 is also reused as the
     * intention-level dialog title and as the first entry of the shorter layouts.
     */
    @BindArray(R.array.filter_sort_titles_homepage)
    String[] mHomePageFilterSortTitles;

    @Override
    protected void onCustomerGroupItemClick(CustomerGroupListFragment.CustomerGroup customerGroup) {
        // The stored type is later read by buildFilterSortList and loadHomePageFilterList. Types
        // without a case here, such as 14 or 15, send no event.
        mCustomerListReq.type = customerGroup.groupType;
        switch (mCustomerListReq.type) {
            case -1:
                ZhuGeEventHelper.getInstance().sendEvent("0070");
                break;
            case 0:
                ZhuGeEventHelper.getInstance().sendEvent("0073");
                break;
            case 1:
                ZhuGeEventHelper.getInstance().sendEvent("0076");
                break;
            case 5:
                ZhuGeEventHelper.getInstance().sendEvent("0080");
                break;
            case 6:
                ZhuGeEventHelper.getInstance().sendEvent("0083");
                break;
            case 7:
                ZhuGeEventHelper.getInstance().sendEvent("0086");
                break;
            case 8:
                ZhuGeEventHelper.getInstance().sendEvent("0089");
                break;
        }
    }

    @Override
    protected void onFilterSortLayoutItemClick(FilterSortLayout layout, FilterSort filterSort) {
        loadHomePageFilterList(filterSort);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
    }

    @Override
    protected void initCustomerListReq() {
        // The account must be present, since a null result would throw here; consultantId fills
        // both consultantId and userId.
        AccountInfo accountInfo = App.getInstance().getAccount();
        mCustomerListReq.consultantId = accountInfo.consultantId;
        mCustomerListReq.proCode = accountInfo.pro_code;
        mCustomerListReq.userType = accountInfo.userType;
        mCustomerListReq.agentCode = accountInfo.teamId;
        mCustomerListReq.userId = accountInfo.consultantId;

        // -1 is the starting group, which uses the default title array in buildFilterSortList.
        mCustomerListReq.type = -1;
        resetFilterSortReq();
    }

    @Override
    protected void resetFilterSortReq() {
        mCustomerListReq.visitType = null;//忽略访次
        mCustomerListReq.intentionLevel = null;//忽略意向等级
        // orderStyle 2 is the value a sort entry with sortType 0 produces in
        // loadHomePageFilterList, so a reset matches an untouched sort header.
        mCustomerListReq.orderType = 1;
        mCustomerListReq.orderStyle = 2;
    }


    @Override
    protected List<FilterSort> buildFilterSortList() {
        // Types with no case, other than 14 and 15, keep the default array because of this initial
        // value. Types 14 and 15 produce an empty list. For example, type 6 yields two entries:
        // element 0 of the array as a filter (type 1, index 0) and the subscribe-time title as the
        // sort (type 2, index 1). Type 1 yields three entries, with the visit filter first.
        List<FilterSort> filterSortList = new ArrayList<>();
        String[] filterSortTitles = mHomePageFilterSortTitles;

        switch (mCustomerListReq.type) {
            case -1:
            case 0:
                filterSortTitles = mHomePageFilterSortTitles;
                break;
            case 1://到访
                filterSortTitles = new String[]{getString(
                    R.string.tv_visited_all), mHomePageFilterSortTitles[0], getString(
                    R.string.tv_visited_time)};
                break;
            case 5:
                filterSortTitles = new String[]{mHomePageFilterSortTitles[0], getString(
                    R.string.tv_recognize_time)};
                break;
            case 6:
                filterSortTitles = new String[]{mHomePageFilterSortTitles[0], getString(
                    R.string.tv_subscribe_time)};
                break;
            case 7:
                filterSortTitles = new String[]{mHomePageFilterSortTitles[0], getString(
                    R.string.tv_signed_time)};
                break;
            case 8:
                filterSortTitles = new String[]{mHomePageFilterSortTitles[0], getString(
                    R.string.tv_returned_money_time)};
                break;
            case 14:
            case 15:
                filterSortTitles = null;
                break;
        }

        if (filterSortTitles != null && filterSortTitles.length > 0) {
            for (int index = 0; index < filterSortTitles.length; index++) {
                FilterSort filterSort = new FilterSort();
                // the last entry is the sort column, the others are filters
                filterSort.type = index == filterSortTitles.length - 1 ? 2 : 1;
                filterSort.index = index;
                filterSort.text = filterSortTitles[index];
                filterSortList.add(filterSort);
            }
        }
        return filterSortList;
    }

    /**
     * 主页的筛选类型
     */
    private void loadHomePageFilterList(FilterSort filterSort) {

        // Type 1 has the extra visit filter at index 0, so its intention filter and sort sit one
        // position later than for every other type. Indices beyond these cases are ignored.
        if (mCustomerListReq.type == 1) {
            switch (filterSort.index) {
                case 0:
                    loadVisitedFilterList(getString(R.string.tv_visited_filter), filterSort);
                    break;
                case 1:
                    loadIntentionLevelFilterList(mHomePageFilterSortTitles[0], filterSort);
                    break;
                case 2:
                    // A non-zero sortType gives orderStyle 1 and zero gives 2; for example,
                    // sortType 1 gives 1. The list refresh runs before the event is sent.
                    mCustomerListReq.orderStyle = filterSort.sortType != 0 ? 1 : 2;
                    refreshNumAndList();

                    //ZhuGeEventHelper
                    ZhuGeEventHelper.getInstance().sendEvent("0079");
                    break;
            }
        } else {
            switch (filterSort.index) {
                case 0:
                    loadIntentionLevelFilterList(mHomePageFilterSortTitles[0], filterSort);
                    break;
                case 1:
                    // Same mapping as the type 1 sort branch, with the event chosen from the
                    // current type; types 14 and 15 have no header entries, so they never reach
                    // here.
                    mCustomerListReq.orderStyle = filterSort.sortType != 0 ? 1 : 2;
                    refreshNumAndList();

                    //ZhuGeEventHelper
                    switch (mCustomerListReq.type) {
                        case -1:
                            ZhuGeEventHelper.getInstance().sendEvent("0072");
                            break;
                        case 0:
                            ZhuGeEventHelper.getInstance().sendEvent("0075");
                            break;
                        case 5:
                            ZhuGeEventHelper.getInstance().sendEvent("0082");
                            break;
                        case 6:
                            ZhuGeEventHelper.getInstance().sendEvent("0085");
                            break;
                        case 7:
                            ZhuGeEventHelper.getInstance().sendEvent("0088");
                            break;
                        case 8:
                            ZhuGeEventHelper.getInstance().sendEvent("0091");
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Builds the group request from the account, shows loading, and fetches groups with the
     * subscription tied to this fragment's lifecycle. On success, the chosen option becomes
     * visitType and the list refreshes under the header at filterSort.index.
     */
    private void loadVisitedFilterList(final String title, final FilterSort filterSort) {
        CustomerGroupReq req = new CustomerGroupReq();
        req.proCode = App.getInstance().getAccount().pro_code;
        req.consultantId = App.getInstance().getAccount().consultantId;
        req.teamId = App.getInstance().getAccount().teamId;

        showLoading();
        netApi.getCustomerGroup(req).as(AutoDisposeUtils.bindLifecycle(this))
            .subscribe(new NetMaybeObservable<List<CustomerGroupRes>>() {
                @Override
                public void onSuccess(List<CustomerGroupRes> list) {
                    hideLoading();
                    // An empty or missing group list shows the title plus a fixed message and
                    // opens no dialog, leaving visitType unchanged.
                    if (ListUtils.isEmpty(list)) {
                        ToastUtils.show(title + "数据异常");
                        return;
                    }
                    // The current intentionLevel is passed in with the groups when building the
                    // visit options.
                    List<FilterSelect> filterSelectList = CustomerGroupRes
                        .generateVisitedFilterSelectListUseCustomerGroupList(list,
                            mCustomerListReq.intentionLevel);
                    FilterSelect filterSelect = new FilterSelect();
                    // Pre-selects the current visitType, which is null when no visit filter is
                    // set.
                    filterSelect.id = mCustomerListReq.visitType;
                    FilterSelectDialogFragment fragment = FilterSelectDialogFragment
                        .newInstance(title, filterSelectList, filterSelect);
                    fragment.show(getChildFragmentManager());
                    // Only the first selected item is used; an empty selection leaves the request
                    // and header unchanged.
                    fragment.setOnFilterSelectDialogItemClickListener(selectList -> {
                        if (ListUtils.isEmpty(selectList)) {
                            return;
                        }
                        FilterSelect selected = selectList.get(0);
                        // A null id stores null, which the request treats as no visit filter, and
                        // the header goes back to its original title instead of an option name.
                        String selectedTitle = selected.id == null ? title : selected.name;
                        mCustomerListReq.visitType = selected.id;
                        refreshNumAndListWithTitleAndIndex(selectedTitle, filterSort.index);
                    });
                }

                @Override
                public void onError(Throwable e) {
                    // Loading is hidden after the base error handling, so a failed request does
                    // not leave the indicator showing.
                    super.onError(e);
                    hideLoading();
                }
            });

        //ZhuGeEventHelper
        ZhuGeEventHelper.getInstance().sendEvent("0077");

    }

    /**
     * Mirrors loadVisitedFilterList but edits intentionLevel, and builds options from the type and
     * current visitType. It sends a type-specific event once the request is subscribed; types 14
     * and 15 send none.
     */
    private void loadIntentionLevelFilterList(final String title, final FilterSort filterSort) {
        CustomerGroupReq req = new CustomerGroupReq();
        req.proCode = App.getInstance().getAccount().pro_code;
        req.consultantId = App.getInstance().getAccount().consultantId;
        req.teamId = App.getInstance().getAccount().teamId;

        showLoading();
        netApi.getCustomerGroup(req).as(AutoDisposeUtils.bindLifecycle(this))
            .subscribe(new NetMaybeObservable<List<CustomerGroupRes>>() {
                @Override
                public void onSuccess(List<CustomerGroupRes> list) {
                    hideLoading();
                    if (ListUtils.isEmpty(list)) {
                        ToastUtils.show(title + "数据异常");
                        return;
                    }
                    List<FilterSelect> filterSelectList = CustomerGroupRes
                        .generateIntentionLevelFilterSelectListUseCustomerGroupList(list,
                            mCustomerListReq.type,
                            mCustomerListReq.visitType);
                    FilterSelect filterSelect = new FilterSelect();
                    // Pre-selects the current intention level, which is null when the filter is
                    // off.
                    filterSelect.id = mCustomerListReq.intentionLevel;
                    FilterSelectDialogFragment fragment = FilterSelectDialogFragment
                        .newInstance(title, filterSelectList, filterSelect);
                    fragment.show(getChildFragmentManager());
                    fragment.setOnFilterSelectDialogItemClickListener(selectList -> {
                        if (ListUtils.isEmpty(selectList)) {
                            return;
                        }
                        FilterSelect selected = selectList.get(0);
                        String selectedTitle = selected.id == null ? title : selected.name;
                        // A null id here clears the intention filter, as after resetFilterSortReq.
                        mCustomerListReq.intentionLevel = selected.id;
                        refreshNumAndListWithTitleAndIndex(selectedTitle, filterSort.index);
                    });
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    hideLoading();
                }
            });

        //ZhuGeEventHelper
        switch (mCustomerListReq.type) {
            case -1:
                ZhuGeEventHelper.getInstance().sendEvent("0071");
                break;
            case 0:
                ZhuGeEventHelper.getInstance().sendEvent("0074");
                break;
            case 1:
                ZhuGeEventHelper.getInstance().sendEvent("0078");
                break;
            case 5:
                ZhuGeEventHelper.getInstance().sendEvent("0081");
                break;
            case 6:
                ZhuGeEventHelper.getInstance().sendEvent("0084");
                break;
            case 7:
                ZhuGeEventHelper.getInstance().sendEvent("0087");
                break;
            case 8:
                ZhuGeEventHelper.getInstance().sendEvent("0090");
                break;
        }
    }

    /**
     * Returning false tells the base fragment that this screen wants no title bar.
     */
    @Override
    protected boolean titleBarVisible() {
        return false;
    }
}
