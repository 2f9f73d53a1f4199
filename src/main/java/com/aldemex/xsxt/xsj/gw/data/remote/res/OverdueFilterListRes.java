/*
 * Group counts for the overdue list filter, read from JSON by Gson, where each record carries one
 * value for each of three filter dimensions. The static converters turn records into FilterSelect
 * entries for the filter dialog. selectPosition chooses which dimension becomes the id, and the
 * name and count always come from respName and allCountNum.
 */
package com.aldemex.xsxt.xsj.gw.data.remote.res;

import com.google.gson.annotations.SerializedName;
import com.aldemex.libutils.ListUtils;
import com.aldemex.xsxt.xsj.gw.ui.dialog.FilterSelectDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 逾期列表分组筛选
 */

public class OverdueFilterListRes {

    // 信息量
    @SerializedName("allCountNum")
    public int allCountNum;

    // 意向等级
    @SerializedName("intentionLevel")
    public String intentionLevel;

    // 描述
    @SerializedName("respName")
    public String respName;

    // 逾期状态
    @SerializedName("overDay")
    public String overDay;

    // 拜访状态
    @SerializedName("visitStatus")
    public String visitStatus;

    /**
     * Applies one selectPosition to every element and keeps list order; null or empty input gives
     * an empty list.
     */
    public static List<FilterSelectDialogFragment.FilterSelect> convertOverdueFilterList2FilterSelectList(List<OverdueFilterListRes> overdueFilterListResList,
                                                                                                         int selectPosition) {
        List<FilterSelectDialogFragment.FilterSelect> filterSelectList = new ArrayList<>();
        if (ListUtils.isEmpty(overdueFilterListResList)) {
            return filterSelectList;
        }

        for (int i = 0; i < overdueFilterListResList.size(); i++) {
            FilterSelectDialogFragment.FilterSelect filterSelect = convertOverdueFilter2FilterSelect(overdueFilterListResList.get(i), selectPosition);
            filterSelectList.add(filterSelect);
        }

        return filterSelectList;
    }

    /**
     * Tab 0 uses intentionLevel, 1 visitStatus and 2 overDay as the id; any other position leaves
     * id as FilterSelect's default. For example, position 1 with visitStatus "3", respName
     * "Visited" and allCountNum 12 gives id "3", name "Visited" and count 12.
     */
    public static FilterSelectDialogFragment.FilterSelect convertOverdueFilter2FilterSelect(OverdueFilterListRes overdueFilterListRes, int selectPosition) {
        FilterSelectDialogFragment.FilterSelect filterSelect = new FilterSelectDialogFragment.FilterSelect();

        switch (selectPosition) {
            case 0:
                filterSelect.id = overdueFilterListRes.intentionLevel;
                break;
            case 1:
                filterSelect.id = overdueFilterListRes.visitStatus;
                break;
            case 2:
                filterSelect.id = overdueFilterListRes.overDay;
                break;
            default:
                break;
        }

        filterSelect.name = overdueFilterListRes.respName;
        filterSelect.count = overdueFilterListRes.allCountNum;

        return filterSelect;
    }
}
