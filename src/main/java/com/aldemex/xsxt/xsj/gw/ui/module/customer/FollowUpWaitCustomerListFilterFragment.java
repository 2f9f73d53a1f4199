/*
 * Configures the follow-up-wait customer list screen on top of AbstractCustomerListFilterFragment.
 * It seeds mCustomerListReq from the logged-in account and builds a filter bar from a string-array
 * resource. Taps on that bar open selection dialogs that write back into mCustomerListReq. The
 * customer-type dialog picks one of eight type ids, held in parallel with two name arrays: one
 * decorated with per-type counts for the dialog, and one kept plain for titles. The two channel
 * dialogs fetch their options from the network first, then store the chosen ids as source or
 * cognitive channel lists, while loadFollowUpWaitNum refreshes the counted names at start and on
 * events 4099 and 4100.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.customer;

import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindArray;

import com.lorrilio.bean.AccountInfo;
import com.lorrilio.net.NetMaybeObservable;
import com.aldemex.libcore.net.AutoDisposeUtils;
import com.aldemex.libutils.ArrayUtils;
import com.aldemex.libutils.ListUtils;
import com.aldemex.libutils.ToastUtils;
import com.aldemex.libutils.eventbus.Event;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.data.remote.req.ChannelReq;
import com.aldemex.xsxt.xsj.gw.data.remote.req.GroupNumReq;
import com.aldemex.xsxt.xsj.gw.data.remote.res.ChannelRes;
import com.aldemex.xsxt.xsj.gw.data.remote.res.FollowUpWaitGroupNumRes;
import com.aldemex.xsxt.xsj.gw.ui.dialog.FilterSelectDialogFragment;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.list.AbstractCustomerListFilterFragment;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.list.CustomerGroupListFragment;
import com.aldemex.xsxt.xsj.gw.ui.view.FilterSortLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FollowUpWaitCustomerListFilterFragment
        extends AbstractCustomerListFilterFragment
{
    /** 跟进客户类型的 第1项 */
    public static final int FOLLOW_UP_TYPE_INITIAL_INDEX = 0;
    /** 初始化ID（对应顺序） */
    int[] mFilterTitlesFollowUpTypeId = { 3, 4, 2, 1, 5, 6, 7, 8 };
    /** 跟进待客户代表的Filter的种类 */
    @BindArray(R.array.filter_sort_titles_follow_up_wait)
    String[]  mFollowUpWaitFilterSortTitles;
    /** 跟进待客户 客户类型（带统计数）String(8) */
    @BindArray(R.array.filter_titles_follow_up_type_name)
    String[] mFilterTitlesFollowUpTypeName;
    /** 跟进待客户 客户类型 拷贝*/
    @BindArray(R.array.filter_titles_follow_up_type_name)
    String[] mFilterTitlesFollowUpTypeNameOrigin;

    /**
     * 跟进待客户
     * @return 代表实例
     */
    public static AbstractCustomerListFilterFragment newInstance()
    {
        // The bundle goes through setArguments so the system can hand it back if it recreates the
        // fragment.
        Bundle data = buildBundle(3);
        FollowUpWaitCustomerListFilterFragment fragment =
                new FollowUpWaitCustomerListFilterFragment();
        fragment.setArguments(data);

        return fragment;
    }

    /**
     *
     * GroupListFragment 选项 click调用。
     * @param group 点击Item 对应的 CustomerGroup
     */
    @Override
    protected void onCustomerGroupItemClick(CustomerGroupListFragment.CustomerGroup group)
    {
        // Only the request's type is updated here; this method starts no request of its own.
        mCustomerListReq.type = group.groupType;
    }

    /**
     * FilterSortLayout 选项 点击时调用。
     * @param filterSortLayout FilterSortLayout
     * @param filterSort FilterSortLayout的 item
     */
    @Override
    protected void onFilterSortLayoutItemClick(FilterSortLayout filterSortLayout,
                                               FilterSortLayout.FilterSort filterSort)
    {
        // Dispatch is by the item's index, which buildFilterSortList sets to the title's position
        // in the resource array.
        loadFollowUpFilterList(filterSort);
    }

    /**
     *
     * 初始化 FiltrSortLayout显示 客户
     * filter 具体项
     */
    @Override
    protected List<FilterSortLayout.FilterSort> buildFilterSortList()
    {
        List<FilterSortLayout.FilterSort> showList = new ArrayList<>();
        for (int i = 0; i < mFollowUpWaitFilterSortTitles.length; i++)
        {
            FilterSortLayout.FilterSort filterSort = new FilterSortLayout.FilterSort();
            // Every item gets type 1 and an index equal to its array position. Because
            // loadFollowUpFilterList switches on that index, reordering the resource array changes
            // which dialog each bar item opens.
            filterSort.type = 1;
            filterSort.index = i;

            filterSort.text = mFollowUpWaitFilterSortTitles[i];
            showList.add(filterSort);
        }
        return showList;
    }

    /**
     * 标题栏的显示与隐藏
     * @return true： 显示 false： 隐藏
     */
    @Override
    protected boolean titleBarVisible()
    {
        return true;
    }

    /**
     * 初始化TitleBar文字 及 数据
     * @param savedInstanceState 保存的状态
     */
    @Override
    protected void initView(Bundle savedInstanceState)
    {
        super.initView(savedInstanceState);
        // 初始化 TitleBar 文字
        initTitleBar(true, R.string.activity_title_customer_follow_up_wait);
        // 刷新标题栏
        refreshTitleWithIndex(mFilterTitlesFollowUpTypeName[FOLLOW_UP_TYPE_INITIAL_INDEX], 0);
        // The title set above still uses the uncounted resource name. This request then replaces
        // mFilterTitlesFollowUpTypeName with count-decorated names once it succeeds, and those are
        // what the type dialog later lists.
        loadFollowUpWaitNum();
    }

    /**
     * 初始化mCustomerListReq 必要字段
     */
    @Override
    protected void initCustomerListReq()
    {
        // The account's four identity fields plus the first type id (3) form the default list
        // query.
        AccountInfo accountInfo = App.getInstance().getAccount();
        mCustomerListReq.consultantId = accountInfo.consultantId;
        mCustomerListReq.proCode = accountInfo.pro_code;
        mCustomerListReq.userType = accountInfo.userType;
        mCustomerListReq.teamId = accountInfo.teamId;
        // Starting at index 0 means type id 3, matching the first name used for the title in
        // initView.
        mCustomerListReq.type = mFilterTitlesFollowUpTypeId[FOLLOW_UP_TYPE_INITIAL_INDEX];
    }

    /**
     * Clears both channel filters. loadFollowUpList calls this whenever the customer type changes,
     * so channel picks made under one type are not carried into another.
     */
    @Override
    protected void resetFilterSortReq()
    {
        mCustomerListReq.sourceChannel = null;
        mCustomerListReq.cognitiveChannel = null;
    }

    /**
     * 事件同步
     * @param event 事件
     */
    @Override
    protected void onReceiveEvent(Event event)
    {
        // Both event codes only trigger a recount of the per-type numbers; other codes are
        // ignored.
        switch (event.code)
        {
            case 4099:
            case 4100:
                loadFollowUpWaitNum();
                break;
        }
    }

    // region =====成员函数====

    /**
     * 加载不同Filter选项：待跟进
     * @param filterSort （filter选项item）
     *                  <p>
     */
    public void loadFollowUpFilterList(FilterSortLayout.FilterSort filterSort)
    {
        // Index 0 opens the local type dialog. Indexes 1 and 2 open network-backed channel dialogs
        // with pathwayType 2 and 1 respectively, passing the matching bar title; any other index
        // does nothing.
        switch (filterSort.index)
        {
            case 0:
                // 客户类型
                loadFollowUpList();
                break;
            case 1:
                loadPathway(mFollowUpWaitFilterSortTitles[1], 2);
                break;
            case 2:
                loadPathway(mFollowUpWaitFilterSortTitles[2], 1);
                break;
        }
    }

    // region ====个性化的Filter方法===

    /**
     * 跟进待客户 客户类型（8种）
     */
    private void loadFollowUpList()
    {
        // Uses the count-decorated names if loadFollowUpWaitNum has succeeded, otherwise the plain
        // resource names. Each option's id is the type id at the same position, so a name with its
        // count still maps back to the right type.
        String[] strings = mFilterTitlesFollowUpTypeName;
        List<FilterSelectDialogFragment.FilterSelect> filterSelectList = new ArrayList<>();
        for (int i = 0; i < strings.length; i++)
        {
            FilterSelectDialogFragment.FilterSelect filterSelect =
                    new FilterSelectDialogFragment.FilterSelect();
            filterSelect.id = String.valueOf(mFilterTitlesFollowUpTypeId[i]);
            filterSelect.name = strings[i];
            filterSelectList.add(filterSelect);
        }
        FilterSelectDialogFragment.FilterSelect selectedItem =
                new FilterSelectDialogFragment.FilterSelect();
        // The string form of the current type becomes the preselected id; for example, type 5
        // preselects the option at position 4. The fallback to the first option covers an empty
        // string.
        String id = String.valueOf(mCustomerListReq.type);
        selectedItem.id = TextUtils.isEmpty(id) ?
                filterSelectList.get(FOLLOW_UP_TYPE_INITIAL_INDEX).id
                : id;
        FilterSelectDialogFragment dialog = FilterSelectDialogFragment.newInstance(
                getString(R.string.tv_follow_up_type),
                filterSelectList, selectedItem);
        dialog.show(getChildFragmentManager());
        // The callback uses only the first selected item, so this dialog acts as a single choice.
        dialog.setOnFilterSelectDialogItemClickListener(list -> {
            if (ListUtils.isEmpty(list))
            {
                return;
            }
            FilterSelectDialogFragment.FilterSelect select =
                    (FilterSelectDialogFragment.FilterSelect) list.get(0);
            String id1 = select.id;
            if (id1 != null)
            {
                // The id string is parsed back to the type number, and its position in the id
                // array picks the plain name for the title. Choosing id 2 gives position 2 and the
                // third plain name, without the count suffix.
                Integer typeId = Integer.valueOf(id1);
                mCustomerListReq.type = typeId;
                int index = ArrayUtils.getIndex(mFilterTitlesFollowUpTypeId, typeId);
                String typeName = mFilterTitlesFollowUpTypeNameOrigin[index];
                // Order matters: the channel filters are cleared, the filter bar is rebuilt, then
                // the count and list are refreshed under the new title at bar index 0.
                resetFilterSortReq();
                initFilterSortLayout();
                refreshNumAndListWithTitleAndIndex(typeName, 0);
            }
        });
    }

    /**
     * 请求一二级渠道
     * @param title 一级 or 二级渠道标题 （传递用参数）
     * @param pathwayType 一级or二级 渠道 值
     */
    private void loadPathway(String title, int pathwayType)
    {
        // The channel request is scoped to the account and the current customer type, so the
        // offered channels reflect the type chosen in loadFollowUpList.
        ChannelReq req = new ChannelReq();
        req.pathwayType = pathwayType;
        req.proCode = App.getInstance().getAccount().pro_code;
        req.consultantId = App.getInstance().getAccount().consultantId;
        req.teamId = App.getInstance().getAccount().teamId;
        req.type = mCustomerListReq.type;
        // pathwayType 1 carries the current source channel list into the request, and 2 carries
        // the cognitive channel list.
        switch (pathwayType)
        {
            case 1:
                req.sourceChannel = mCustomerListReq.sourceChannel;
                break;
            case 2:
                req.cognitiveChannel = mCustomerListReq.cognitiveChannel;
                break;
        }
        // The loading indicator is hidden in both onSuccess and onError, and the subscription is
        // bound to this fragment's lifecycle.
        showLoading();
        netApi.getChannelListWithFollowUpWait(req)
                .as(AutoDisposeUtils.bindLifecycle(this))
                .subscribe(new NetMaybeObservable<List<ChannelRes>>()
                {

                    @Override
                    public void onSuccess(List<ChannelRes> list)
                    {
                        hideLoading();
                        if (ListUtils.isEmpty(list))
                        {
                            // An empty result only shows a toast naming the title; no dialog
                            // opens.
                            ToastUtils.show(String.format("暂无%s统计数据", title));
                            return;
                        }
                        List<FilterSelectDialogFragment.FilterSelect> filterSelectList =
                                ChannelRes.convertChannelList2FilterSelectList(list);
                        List<FilterSelectDialogFragment.FilterSelect> selectedItemList = new ArrayList<>();

                        List<String> channel;
                        // For preselection, pathwayType 2 reads the source channel list and 1
                        // reads the cognitive list. With nothing chosen yet, the first returned
                        // channel is marked; otherwise every stored id is marked.
                        if (pathwayType == 2)
                        {
                            channel = mCustomerListReq.sourceChannel;
                        }
                        else
                        {
                            channel = mCustomerListReq.cognitiveChannel;
                        }
                        if (ListUtils.isEmpty(channel))
                        {
                            FilterSelectDialogFragment.FilterSelect selectedItem =
                                    new FilterSelectDialogFragment.FilterSelect();
                            FilterSelectDialogFragment.FilterSelect filterSelect = filterSelectList.get(
                                    FOLLOW_UP_TYPE_INITIAL_INDEX);
                            selectedItem.id = filterSelect.id;
                            selectedItemList = new ArrayList<>(
                                    Collections.singletonList(selectedItem));
                        }
                        else
                        {
                            for (String s : channel)
                            {
                                FilterSelectDialogFragment.FilterSelect selectedItem =
                                        new FilterSelectDialogFragment.FilterSelect();
                                selectedItem.id = s;
                                selectedItemList.add(selectedItem);
                            }

                        }
                        // Unlike the type dialog, this overload receives a list of preselected
                        // items plus an extra argument 2.
                        FilterSelectDialogFragment fragment =
                                FilterSelectDialogFragment.newInstance(title,
                                        filterSelectList, selectedItemList, 2);
                        fragment.show(getChildFragmentManager());
                        fragment.setOnFilterSelectDialogItemClickListener(list1 -> {
                            if (ListUtils.isEmpty(list1))
                            {
                                return;
                            }
                            // The selected items' ids become the new channel list: pathwayType 1
                            // writes cognitiveChannel and 2 writes sourceChannel, each with its
                            // matching bar title. The bar item is highlighted only when at least
                            // one id was chosen. Its index is 1 for pathwayType 2 and 2 for
                            // pathwayType 1, mirroring loadFollowUpFilterList.
                            List<String> strings =
                                    FilterSelectDialogFragment.FilterSelect.convertFilterSelect2IdList(list1);
                            String title = null;
                            switch (pathwayType)
                            {
                                case 1:
                                    mCustomerListReq.cognitiveChannel = strings;
                                    title = mFollowUpWaitFilterSortTitles[2];
                                    break;
                                case 2:
                                    mCustomerListReq.sourceChannel = strings;
                                    title = mFollowUpWaitFilterSortTitles[1];
                                    break;
                            }
                            boolean highLight = !ListUtils.isEmpty(strings);
                            refreshNumAndListWithTitleAndIndex(title, highLight,
                                    pathwayType == 2 ? 1 : 2);
                        });
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        super.onError(e);
                        hideLoading();
                    }
                });
    }

    /**
     * 待办任务选中，获取待办任务相关的item数量显示
     */
    private void loadFollowUpWaitNum()
    {
        // Counts are requested for the account's team, consultant and pro_code only. No customer
        // type is sent, so one response covers all eight types.
        GroupNumReq req = new GroupNumReq();
        req.teamId = App.getInstance().getAccount().teamId;
        req.consultantId = App.getInstance().getAccount().consultantId;
        req.proCode = App.getInstance().getAccount().pro_code;
        netApi.getGroupNumWithFollowUpWait(req)
                .as(AutoDisposeUtils.bindLifecycle(this))
                .subscribe(new NetMaybeObservable<FollowUpWaitGroupNumRes>()
                {
                    @Override
                    public void onSuccess(FollowUpWaitGroupNumRes res)
                    {
                        String appointmentNumNew = res.appointmentNumNew;
                        String appointmentNum = res.appointmentNum;
                        String shareNumNew = res.shareNumNew;
                        String shareNum = res.shareNum;
                        String managerAllotNumNew = res.managerAllotNumNew;
                        String managerAllotNum = res.managerAllotNum;
                        String robNumNew = res.robNumNew;
                        String robNum = res.robNum;
                        String notVisitedNumNew = res.notVisitedNumNew;
                        String notVisitedNum = res.notVisitedNum;
                        String visitedNumNew = res.visitedNumNew;
                        String visitedNum = res.visitedNum;
                        String subscribedNumNew = res.subscribedNumNew;
                        String subscribedNum = res.subscribedNum;
                        String signedNumNew = res.signedNumNew;
                        String signedNum = res.signedNum;
                        // Names are rebuilt from the plain copy each time, so repeated refreshes
                        // never stack counts. Each entry is the plain name plus the count in
                        // parentheses; for example, the name at position 0 with managerAllotNum
                        // "12" becomes name(12). The counts follow the id order 3, 4, 2, 1, 5, 6,
                        // 7, 8.
                        mFilterTitlesFollowUpTypeName = new String[]
                                {
                                        // 初始化客户类型 String
                                        mFilterTitlesFollowUpTypeNameOrigin[0] + "(" +
                                                managerAllotNum + ")",
                                        mFilterTitlesFollowUpTypeNameOrigin[1] + "(" + robNum + ")",
                                        mFilterTitlesFollowUpTypeNameOrigin[2] + "(" + shareNum
                                                + ")",
                                        mFilterTitlesFollowUpTypeNameOrigin[3]
                                                + "(" + appointmentNum + ")",
                                        mFilterTitlesFollowUpTypeNameOrigin[4]
                                                + "(" + notVisitedNum + ")",
                                        mFilterTitlesFollowUpTypeNameOrigin[5]
                                                + "(" + visitedNum + ")",
                                        mFilterTitlesFollowUpTypeNameOrigin[6] + "("
                                                + subscribedNum + ")",
                                        mFilterTitlesFollowUpTypeNameOrigin[7]
                                                + "(" + signedNum + ")",
                                };
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        // On failure the names keep their previous values and the error goes to
                        // the base observer.
                        super.onError(e);
                    }
                });
    }

    // endregion
    // endregion
}
