/*
 * Reasons for redefining a customer source as invalid, read from JSON by Gson as dictionary code
 * and name. Static helpers convert these to and from FilterSelect entries for the filter dialog,
 * copying only id and name. They also look one up by id. Null input never throws in the
 * converters: a null list gives an empty list and a null item gives a blank object.
 */
package com.aldemex.xsxt.xsj.gw.data.remote.res;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.aldemex.libutils.ListUtils;
import com.aldemex.xsxt.xsj.gw.ui.dialog.FilterSelectDialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 重新定义客源返回实体类
 * 获取重定义客源无效原因
 */

public class InvalidReasonRes {

    /**
     * 重定义客源原因id
     */
    @SerializedName("dictCode")
    public String id;

    /**
     * 重定义客源原因名称
     */
    @SerializedName("dictName")
    public String name;

    /**
     * Keeps list order and size, one FilterSelect per element; a null element becomes a
     * FilterSelect with no id or name set.
     */
    @NonNull
    public static List<FilterSelectDialogFragment.FilterSelect> convertInvalidReasonList2FilterSelectList(@Nullable List<InvalidReasonRes> invalidReasonResList) {
        List<FilterSelectDialogFragment.FilterSelect> filterSelectList = new ArrayList<>();
        if (ListUtils.isEmpty(invalidReasonResList)) {
            return filterSelectList;
        }

        for (int i = 0; i < invalidReasonResList.size(); i++) {
            FilterSelectDialogFragment.FilterSelect filterSelect = convertInvalidReason2FilterSelect(invalidReasonResList.get(i));
            filterSelectList.add(filterSelect);
        }

        return filterSelectList;
    }

    @NonNull
    public static FilterSelectDialogFragment.FilterSelect convertInvalidReason2FilterSelect(@Nullable InvalidReasonRes invalidReason) {
        FilterSelectDialogFragment.FilterSelect filterSelect = new FilterSelectDialogFragment.FilterSelect();

        if (invalidReason != null) {
            filterSelect.id = invalidReason.id;
            filterSelect.name = invalidReason.name;
        }

        return filterSelect;
    }

    /**
     * Reverse of convertInvalidReason2FilterSelect; count and any other FilterSelect fields are
     * not carried over.
     */
    @NonNull
    public static InvalidReasonRes convertFilterSelect2InvalidReason(@Nullable FilterSelectDialogFragment.FilterSelect filterSelect) {
        InvalidReasonRes invalidReason = new InvalidReasonRes();

        if (filterSelect != null) {
            invalidReason.id = filterSelect.id;
            invalidReason.name = filterSelect.name;
        }

        return invalidReason;
    }

    /**
     * The loop does not stop at the first hit, so with duplicate ids the last match wins.
     * Objects.equals lets a null id match a null invalidReasonId. Returns null when the list is
     * null, empty or has no match.
     */
    @Nullable
    public static InvalidReasonRes getSelectInvalidReasonRes(@Nullable List<InvalidReasonRes> invalidReasonList, String invalidReasonId) {
        InvalidReasonRes invalidReason = null;

        if (!ListUtils.isEmpty(invalidReasonList)) {
            for (InvalidReasonRes tempInvalidReason : invalidReasonList) {
                if (Objects.equals(tempInvalidReason.id, invalidReasonId)) {
                    invalidReason = tempInvalidReason;
                }
            }
        }

        return invalidReason;
    }

}
