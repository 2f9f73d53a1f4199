/*
 * A Gson model of one channel row (code, name and count), plus a static converter into
 * FilterSelectDialogFragment.FilterSelect items.
 */
package com.aldemex.xsxt.xsj.gw.data.remote.res;

import com.google.gson.annotations.SerializedName;
import com.aldemex.libutils.ListUtils;
import com.aldemex.xsxt.xsj.gw.ui.dialog.FilterSelectDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 渠道统计：渠道（来源或认知路径）及其客户数
 */

public class ChannelRes {

    // 渠道编码
    @SerializedName("channelCode")
    public String channelCode;

    // 渠道名称
    @SerializedName("channelName")
    public String channelName;

    // 客户数
    @SerializedName("count")
    public int count;

    /**
     * The channel code becomes the id. A null or empty input gives an empty list.
     */
    public static List<FilterSelectDialogFragment.FilterSelect> convertChannelList2FilterSelectList(List<ChannelRes> channelResList) {
        // The list is made before the empty check, so callers always get a new ArrayList and never
        // null.
        List<FilterSelectDialogFragment.FilterSelect> filterSelectList = new ArrayList<>();
        if (ListUtils.isEmpty(channelResList)) {
            return filterSelectList;
        }
        // One FilterSelect per row, in input order. Code, name and count are copied as they are,
        // null names included.
        for (ChannelRes channelRes : channelResList) {
            FilterSelectDialogFragment.FilterSelect filterSelect = new FilterSelectDialogFragment.FilterSelect();
            filterSelect.id = channelRes.channelCode;
            filterSelect.name = channelRes.channelName;
            filterSelect.count = channelRes.count;
            filterSelectList.add(filterSelect);
        }
        return filterSelectList;
    }
}
