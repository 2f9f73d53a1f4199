/*
 * Customer group entries from the home response, each with a type code, a name, string counts and
 * a per-intention-level breakdown. Static helpers turn a list of these into UI models. One drops
 * types 3 and 4 and copies the rest into CustomerGroupListFragment.CustomerGroup. Another builds
 * an all row plus one row each for types 3 and 4. A third expands the group matching a type into
 * one row per intention level, using string and int resource arrays.
 */
package com.aldemex.xsxt.xsj.gw.data.remote.res;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.aldemex.libutils.ListUtils;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.ui.dialog.FilterSelectDialogFragment;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.list.CustomerGroupListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户分类，来自首页接口
 */
public class CustomerGroupRes {
    /**
     * String level codes compared in the switch of
     * generateVisitedFilterSelectListUseCustomerGroupList, so a caller must pass exactly one of
     * these; any other non-null string leaves the count at 0.
     */
    public static final String INTENTION_LEVEL_INVALID = "-2";
    public static final String INTENTION_LEVEL_EMPTY = "0";
    public static final String INTENTION_LEVEL_D = "1";
    public static final String INTENTION_LEVEL_C = "2";
    public static final String INTENTION_LEVEL_B = "3";
    public static final String INTENTION_LEVEL_A = "4";

    /**
     * Group type code; types 3 and 4 are the groups that the filter helpers below treat separately
     * from the rest.
     */
    @SerializedName("type")
    public int type;

    @SerializedName("name")
    public String name;

    /**
     * Counts arrive as strings; totalCount is parsed with Integer.parseInt when no intention level
     * is chosen, so there it must hold digits.
     */
    @SerializedName("newCustCount")
    public String newCount;

    @SerializedName("custCount")
    public String totalCount;

    /**
     * Read without a null check in both filter helpers, so it must be present on every group those
     * helpers select.
     */
    @SerializedName("cusIntentionLevelInfo")
    public CustomerIntentionLevelInfo customerIntentionLevelInfo;

    /**
     * Per-level counts for one group, mapped from the short JSON keys in the sample; the filter
     * helpers pick one of these fields either by level code or by row index.
     */
    private class CustomerIntentionLevelInfo {
        //  {"aLevel":1,"allLevel":4,"bLevel":1,"cLevel":1,"dLevel":1,"emptyLevel":0,"invalidLevel":0,"unknowLevel":0}
        @SerializedName("aLevel")
        public int aLevelCount;

        @SerializedName("bLevel")
        public int bLevelCount;

        @SerializedName("cLevel")
        public int cLevelCount;

        @SerializedName("dLevel")
        public int dLevelCount;

        @SerializedName("emptyLevel")
        public int emptyLevelCount;

        @SerializedName("invalidLevel")
        public int invalidLevelCount;

        @SerializedName("unknowLevel")
        public int unknownLevelCount;

        @SerializedName("allLevel")
        public int allLevelCount;
    }

    /**
     * 将 CustomerGroupList 转换成 FilterCustomerGroupList
     *
     * @param customerGroupRawList
     * @return
     */
    public static List<CustomerGroupListFragment.CustomerGroup> convertCustomerGroupList2FilterCustomerGroupList(List<CustomerGroupRes> customerGroupRawList) {
        // The result is always a fresh list, returned empty when ListUtils.isEmpty reports the
        // input as empty.
        List<CustomerGroupListFragment.CustomerGroup> customerGroupList = new ArrayList<>();
        if (!ListUtils.isEmpty(customerGroupRawList)) {
            for (int i = 0; i < customerGroupRawList.size(); i++) {
                CustomerGroupRes customerGroupRaw = customerGroupRawList.get(i);

                //去掉“带看客户”type = 3；“成交客户”type = 4
                if (customerGroupRaw.type == 3 || customerGroupRaw.type == 4) {
                    continue;
                }

                // The remaining groups keep their input order.
                customerGroupList.add(convertCustomerGroup2FilterCustomerGroup(customerGroupRaw));
            }
        }

        return customerGroupList;
    }

    /**
     * 将 CustomerGroup 转换成 FilterCustomerGroup
     *
     * @param raw
     * @return
     */
    public static CustomerGroupListFragment.CustomerGroup convertCustomerGroup2FilterCustomerGroup(CustomerGroupRes raw) {
        // Copies name, type and both string counts one to one; the intention level breakdown is
        // not carried over.
        CustomerGroupListFragment.CustomerGroup customerGroup = new CustomerGroupListFragment.CustomerGroup();
        customerGroup.name = raw.name;
        customerGroup.groupType = raw.type;
        customerGroup.newCount = raw.newCount;
        customerGroup.totalCount = raw.totalCount;
        return customerGroup;
    }

    /**
     * 根据 CustomerGroupRes List 获取带看客户 FilterSelect 元素
     *
     * @param customerGroupList
     * @param visitIntentionLevel 按意向级别取数量，为 null 时取总数
     * @return
     */
    public static List<FilterSelectDialogFragment.FilterSelect> generateVisitedFilterSelectListUseCustomerGroupList(List<CustomerGroupRes> customerGroupList, @Nullable String visitIntentionLevel) {
        // Stays empty when the input is empty; otherwise it ends with exactly three rows, in the
        // order all, visited, deal.
        List<FilterSelectDialogFragment.FilterSelect> filterSelectList = new ArrayList<>();

        if (!ListUtils.isEmpty(customerGroupList)) {
            //全部
            FilterSelectDialogFragment.FilterSelect visitedAllFilterSelect = new FilterSelectDialogFragment.FilterSelect();

            //带看
            FilterSelectDialogFragment.FilterSelect visitedFilterSelect = new FilterSelectDialogFragment.FilterSelect();
            //成交
            FilterSelectDialogFragment.FilterSelect dealFilterSelect = new FilterSelectDialogFragment.FilterSelect();

            // The three rows start with default fields, so if no group of type 3 or 4 appears,
            // that row keeps its defaults and is still added below.
            for (int i = 0; i < customerGroupList.size(); i++) {
                CustomerGroupRes customerGroup = customerGroupList.get(i);
                if (customerGroup == null) {
                    continue;
                }

                int type = customerGroup.type;
                //3:带看	4:成交
                if (type != 3 && type != 4) {
                    continue;
                }

                int count = 0;
                // With a level code, the count comes from the group's breakdown; a code outside
                // the six constants matches no case and leaves count at 0.
                if (null != visitIntentionLevel) {
                    switch (visitIntentionLevel) {
                        case CustomerGroupRes.INTENTION_LEVEL_A://"4"
                            count = customerGroup.customerIntentionLevelInfo.aLevelCount;
                            break;
                        case CustomerGroupRes.INTENTION_LEVEL_B://"3"
                            count = customerGroup.customerIntentionLevelInfo.bLevelCount;
                            break;
                        case CustomerGroupRes.INTENTION_LEVEL_C://"2"
                            count = customerGroup.customerIntentionLevelInfo.cLevelCount;
                            break;
                        case CustomerGroupRes.INTENTION_LEVEL_D://"1"
                            count = customerGroup.customerIntentionLevelInfo.dLevelCount;
                            break;
                        case CustomerGroupRes.INTENTION_LEVEL_EMPTY://"0"
                            count = customerGroup.customerIntentionLevelInfo.emptyLevelCount;
                            break;
                        case CustomerGroupRes.INTENTION_LEVEL_INVALID://"-2"
                            count = customerGroup.customerIntentionLevelInfo.invalidLevelCount;
                            break;
                    }
                } else {
                    // With no level chosen, the string total is parsed; for example "12" gives 12,
                    // while null or non-numeric text throws NumberFormatException.
                    count = Integer.parseInt(customerGroup.totalCount);
                }
                // Fills the row matching the type; a later group with the same type overwrites the
                // values written by an earlier one.
                switch (customerGroup.type) {
                    case 3:
                        visitedFilterSelect.id = String.valueOf(customerGroup.type);//"3"
                        visitedFilterSelect.name = customerGroup.name;
                        visitedFilterSelect.count = count;
                        break;
                    case 4:
                        dealFilterSelect.id = String.valueOf(customerGroup.type);//"4"
                        dealFilterSelect.name = customerGroup.name;
                        dealFilterSelect.count = count;
                        break;
                }
            }

            // The all row carries a null id and takes its name from string resources instead of
            // from any group.
            visitedAllFilterSelect.id = null;
            visitedAllFilterSelect.name = App.getInstance().getResources().getString(R.string.tv_visited_all);
            // Sum of the other two rows; for example, visited 5 and deal 2 give an all count of 7.
            visitedAllFilterSelect.count = visitedFilterSelect.count + dealFilterSelect.count;
            // This add order fixes the list as all, visited, deal.
            filterSelectList.add(visitedAllFilterSelect);
            filterSelectList.add(visitedFilterSelect);
            filterSelectList.add(dealFilterSelect);
        }
        return filterSelectList;
    }

    /**
     * 根据 CustomerGroupRes List 获取意向级别 FilterSelect 元素
     *
     * @param customerGroupRawList
     * @param type
     * @param intentionLevel 不为 null 时替代 type 作为匹配的分组类型
     * @return
     */
    public static List<FilterSelectDialogFragment.FilterSelect> generateIntentionLevelFilterSelectListUseCustomerGroupList
    (List<CustomerGroupRes> customerGroupRawList, int type, @Nullable String intentionLevel) {
        List<FilterSelectDialogFragment.FilterSelect> filterSelectList = new ArrayList<>();

        // When intentionLevel is given it replaces type as the group code to match, so "3" selects
        // groups of type 3; Integer.valueOf throws NumberFormatException on non-numeric text.
        int targetType = type;
        if (intentionLevel != null) {
            targetType = Integer.valueOf(intentionLevel);
        }

        if (!ListUtils.isEmpty(customerGroupRawList)) {
            CustomerGroupRes rawCustomerGroup;
            CustomerIntentionLevelInfo customerIntentionLevelInfoTemp;

            for (int i = 0; i < customerGroupRawList.size(); i++) {
                rawCustomerGroup = customerGroupRawList.get(i);

                // Nulls are skipped. Every group whose type equals targetType adds a full set of
                // rows, so two matching groups would each contribute their rows.
                if (rawCustomerGroup == null || rawCustomerGroup.type != targetType) {
                    continue;
                }
                // Must be non-null, since every row built below reads its count from it.
                customerIntentionLevelInfoTemp = rawCustomerGroup.customerIntentionLevelInfo;

                // Both resource arrays are read again for each matching group. The id array must
                // be at least as long as the name array, because the loop length comes from the
                // names while the same index j is used into the ids.
                int[] filterIntentionTypeIdArray = App.getInstance().getResources().getIntArray(R.array.filter_titles_intention_level_id);
                String[] filterIntentionTypeNameArray = App.getInstance().getResources().getStringArray(R.array.filter_titles_intention_level_name);
                for (int j = 0; j < filterIntentionTypeNameArray.length; j++) {
                    FilterSelectDialogFragment.FilterSelect filterSelect = new FilterSelectDialogFragment.FilterSelect();
                    // Row 0 is the all row with a null id; every other row takes its id from the
                    // same index of the id array.
                    if (j == 0) {
                        filterSelect.id = null;
                    } else {
                        filterSelect.id = String.valueOf(filterIntentionTypeIdArray[j]);
                    }
                    filterSelect.name = filterIntentionTypeNameArray[j];

                    int count = 0;
                    // Counts are tied to position, not to ids: indexes 0 to 6 read all, A, B, C,
                    // D, invalid and empty in that order, and indexes past 6 get 0. For example,
                    // with allLevel 4 and aLevel 1, row 0 shows 4 and row 1 shows 1, so reordering
                    // the resource arrays requires changing this switch too.
                    switch (j) {
                        case 0:
                           count = customerIntentionLevelInfoTemp.allLevelCount;
                           break;
                        case 1:
                            count = customerIntentionLevelInfoTemp.aLevelCount;
                            break;
                        case 2:
                            count = customerIntentionLevelInfoTemp.bLevelCount;
                            break;
                        case 3:
                            count = customerIntentionLevelInfoTemp.cLevelCount;
                            break;
                        case 4:
                            count = customerIntentionLevelInfoTemp.dLevelCount;
                            break;
                        case 5:
                            count = customerIntentionLevelInfoTemp.invalidLevelCount;
                            break;
                        case 6:
                            count = customerIntentionLevelInfoTemp.emptyLevelCount;
                            break;
                            default:break;
                    }
                    filterSelect.count = count;
                    filterSelectList.add(filterSelect);
                }
            }
        }
        // Empty when the input is empty or no group matches targetType.
        return filterSelectList;
    }
}
