/*
 * Shows a customer list whose filters are kept in the inherited mCustomerListReq:
 * initCustomerListReq seeds it from the logged-in account with type 13, and a group click switches
 * type and timeLostFlag. buildFilterSortList turns the bound title array into filter tabs. Tapping
 * a tab calls loadOverDueFilterList, which requests option counts for that tab's field, shows a
 * single-select dialog, and writes the pick back into mCustomerListReq. The title array must be
 * bound before either of these methods reads it.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.customer;

import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindArray;

import com.lorrilio.bean.AccountInfo;
import com.lorrilio.net.NetMaybeObservable;
import com.uber.autodispose.MaybeSubscribeProxy;
import com.aldemex.libcore.net.AutoDisposeUtils;
import com.aldemex.libutils.ListUtils;
import com.aldemex.libutils.ToastUtils;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.data.remote.req.OverdueFilterListReq;
import com.aldemex.xsxt.xsj.gw.data.remote.res.OverdueFilterListRes;
import com.aldemex.xsxt.xsj.gw.ui.dialog.FilterSelectDialogFragment;
import com.aldemex.xsxt.xsj.gw.ui.dialog.FilterSelectDialogFragment.FilterSelect;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.list.AbstractCustomerListFilterFragment;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.list.CustomerGroupListFragment;
import com.aldemex.xsxt.xsj.gw.ui.view.FilterSortLayout;
import com.aldemex.xsxt.xsj.gw.ui.view.FilterSortLayout.FilterSort;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;

public class FollowUpOverdueCustomerListFilterFragment extends AbstractCustomerListFilterFragment {

    /**
     * Filled by the generated view binding. loadOverDueFilterList reads entries 0 to 2 by tab
     * index, so tab positions and array order must match.
     */
    @BindArray(R.array.filter_sort_titles_follow_up_overdue)
    String[] mFollowUpOverdueFilterSortTitles;

    public static AbstractCustomerListFilterFragment newInstance() {
        Bundle bundle = buildBundle(2);
        AbstractCustomerListFilterFragment fragment = new FollowUpOverdueCustomerListFilterFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onCustomerGroupItemClick(CustomerGroupListFragment.CustomerGroup customerGroup) {
        // The group type is copied as is. 14 sets timeLostFlag to 1 and 13 sets it to 0. Any other
        // type leaves timeLostFlag at its previous value.
        mCustomerListReq.type = customerGroup.groupType;
        switch (mCustomerListReq.type) {
            case 14:
                mCustomerListReq.timeLostFlag = 1;
                break;
            case 13:
                mCustomerListReq.timeLostFlag = 0;
                break;
        }
    }

    @Override
    protected void onFilterSortLayoutItemClick(FilterSortLayout filterSortLayout, FilterSort filterSort) {
        // Each tab tap makes a new network request. No option list is cached between taps.
        loadOverDueFilterList(filterSort);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initTitleBar(true, R.string.activity_title_customer_follow_up_overdue);
    }

    @Override
    protected boolean titleBarVisible() {
        return true;
    }

    @Override
    protected void initCustomerListReq() {
        // The account's fields are read directly, so a logged-in account must exist before the
        // request is seeded.
        AccountInfo accountInfo = App.getInstance().getAccount();
        mCustomerListReq.consultantId = accountInfo.consultantId;
        mCustomerListReq.proCode = accountInfo.pro_code;
        mCustomerListReq.userType = accountInfo.userType;
        mCustomerListReq.agentCode = accountInfo.teamId;
        // The initial type 13 with timeLostFlag 0 matches the pairing that
        // onCustomerGroupItemClick applies for group type 13.
        mCustomerListReq.type = 13;
        mCustomerListReq.timeLostFlag = 0;
        mCustomerListReq.listType = "9";
        // This also runs on every reset, so every filter starts from the same defaults.
        resetFilterSortReq();
    }

    @Override
    protected void resetFilterSortReq() {
        // Null means no option is chosen yet. When the dialog opens, an empty value makes the
        // first returned option the preselected one.
        mCustomerListReq.intentionLevel = null;
        mCustomerListReq.visitStatus = null;
        mCustomerListReq.overDay = "3";
    }

    @Override
    protected List<FilterSort> buildFilterSortList() {
        List<FilterSort> titleVoList = new ArrayList<>();

        // The full array is the fallback, so any type other than 14 gets every tab. For type 14
        // only the first two titles are kept, giving tabs with index 0 and 1 and no overDay tab.
        String[] titles = mFollowUpOverdueFilterSortTitles;
        switch (mCustomerListReq.type) {
            case 13:
                titles = mFollowUpOverdueFilterSortTitles;
                break;
            case 14:
                titles = new String[2];
                titles[0] = mFollowUpOverdueFilterSortTitles[0];
                titles[1] = mFollowUpOverdueFilterSortTitles[1];
                break;
        }

        for (int i = 0; i < titles.length; i++) {
            FilterSort filterTitle = new FilterSort();
            // Index equals the title's position. loadOverDueFilterList switches on it to choose
            // the endpoint and the request field.
            filterTitle.type = 1;
            filterTitle.index = i;
            filterTitle.text = titles[i];
            titleVoList.add(filterTitle);
        }
        return titleVoList;
    }

    private void loadOverDueFilterList(FilterSort filterSort) {

        OverdueFilterListReq req = new OverdueFilterListReq();
        req.agentCode = App.getInstance().getAccount().teamId;
        req.consultantId = App.getInstance().getAccount().consultantId;
        req.proCode = App.getInstance().getAccount().pro_code;
        req.userType = App.getInstance().getAccount().userType;
        // timeLostFlag follows the current group (0 for type 13, 1 for type 14), so the counts
        // match the list being shown.
        req.timeLostFlag = mCustomerListReq.timeLostFlag;
        Maybe maybe = null;
        String title = null;
        // Each branch copies the two other current filters but leaves out the one being chosen, so
        // the counts reflect the other selections. For example, tab 1 sends intentionLevel and
        // overDay. An index outside 0 to 2 leaves maybe null, and nothing is requested.
        switch (filterSort.index) {
            case 0:
                title = mFollowUpOverdueFilterSortTitles[0];//意向度
                req.visitStatus = mCustomerListReq.visitStatus;//跟访状态
                req.overDay = mCustomerListReq.overDay;//超时日期
                maybe = netApi.getIntentionLevelCountList(req);
                break;
            case 1:
                title = mFollowUpOverdueFilterSortTitles[1];//跟访状态
                req.intentionLevel = mCustomerListReq.intentionLevel;//意向度
                req.overDay = mCustomerListReq.overDay;//超时日期
                maybe = netApi.getVisitCountList(req);
                break;
            case 2:
                title = mFollowUpOverdueFilterSortTitles[2];//超时日期
                req.intentionLevel = mCustomerListReq.intentionLevel;//意向度
                req.visitStatus = mCustomerListReq.visitStatus;//跟访状态
                maybe = netApi.getOverDayCountList(req);
                break;
        }
        if (maybe != null) {
            showLoading();
            // The title is copied into an effectively final local so the anonymous callback can
            // capture it.
            String finalTitle = title;
            ((MaybeSubscribeProxy) maybe.as(AutoDisposeUtils.bindLifecycle(this)))
                    .subscribe(new NetMaybeObservable<List<OverdueFilterListRes>>() {
                        @Override
                        public void onSuccess(List<OverdueFilterListRes> overdueFilterListRes) {
                            hideLoading();
                            // A null or empty response shows a toast prefixed with the tab title.
                            // It returns without opening the dialog.
                            if (ListUtils.isEmpty(overdueFilterListRes)) {
                                ToastUtils.show(finalTitle + "数据异常");
                                return;
                            }
                            List<FilterSelect> filterSelectList = OverdueFilterListRes.convertOverdueFilterList2FilterSelectList(overdueFilterListRes, filterSort.index);
                            FilterSelect selected = new FilterSelect();
                            // The preselected id is the stored value for this tab if it is
                            // non-empty, otherwise the first option's id. For example, overDay
                            // starts as "3" and stays preselected, while a null intentionLevel
                            // falls back to the first option.
                            switch (filterSort.index) {
                                case 0:
                                    String preSelectedId = mCustomerListReq.intentionLevel;
                                    selected.id = TextUtils.isEmpty(preSelectedId) ? filterSelectList.get(0).id : preSelectedId;
                                    break;
                                case 1:
                                    String preSelectedId1 = mCustomerListReq.visitStatus;
                                    selected.id = TextUtils.isEmpty(preSelectedId1) ? filterSelectList.get(0).id : preSelectedId1;
                                    break;
                                case 2:
                                    String preSelectedId2 = mCustomerListReq.overDay;
                                    selected.id = TextUtils.isEmpty(preSelectedId2) ? filterSelectList.get(0).id : preSelectedId2;
                                    break;
                            }
                            // The dialog is shown first and its listener is attached right after,
                            // inside the same success callback.
                            FilterSelectDialogFragment fragment = FilterSelectDialogFragment.newInstance(finalTitle, filterSelectList, selected);
                            fragment.show(getChildFragmentManager());
                            fragment.setOnFilterSelectDialogItemClickListener(selectList -> {
                                // An empty selection changes nothing and triggers no refresh.
                                if (ListUtils.isEmpty(selectList)) {
                                    return;
                                }
                                FilterSelect select = selectList.get(0);
                                String id = select.id;
                                String title = null;
                                switch (filterSort.index) {
                                    case 0:
                                        mCustomerListReq.intentionLevel = id;
                                        title = mFollowUpOverdueFilterSortTitles[0];//意向度
                                        break;
                                    case 1:
                                        mCustomerListReq.visitStatus = id;
                                        title = mFollowUpOverdueFilterSortTitles[1];//跟访状态
                                        break;
                                    case 2:
                                        mCustomerListReq.overDay = id;
                                        title = mFollowUpOverdueFilterSortTitles[2];//超时日期
                                        break;
                                }
                                // If the chosen id is non-null, the tab label becomes the option's
                                // name. A null id keeps the column title. The label and tab index
                                // then go to refreshNumAndListWithTitleAndIndex.
                                title = id != null ? select.name : title;
                                refreshNumAndListWithTitleAndIndex(title, filterSort.index);
                            });
                        }

                        @Override
                        public void onError(Throwable ex) {
                            // Loading is hidden after the base observer's error handling has run.
                            super.onError(ex);
                            hideLoading();
                        }
                    });
        }
    }
}
