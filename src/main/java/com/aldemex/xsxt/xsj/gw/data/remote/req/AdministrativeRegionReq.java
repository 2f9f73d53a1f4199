/*
 * Request body, sent through Gson, that asks for the regions of one level that sit under a parent
 * region code. areaType should hold one of the four level codes listed in the AreaType string
 * annotation. DEFAULT_PARENT_CODE_PROVINCE is the parent code used when asking for the top,
 * province level.
 */
package com.aldemex.xsxt.xsj.gw.data.remote.req;

import android.support.annotation.StringDef;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AdministrativeRegionReq {

    /**
     * 默认的一级行政区编码为 -1
     */
    public static final String DEFAULT_PARENT_CODE_PROVINCE = "-1";

    /**
     * 行政区域类型 1-省  2-市 3-区 4-街道
     */
    @StringDef({AREA_TYPE_PROVINCE, AREA_TYPE_CITY, AREA_TYPE_DISTRICT, AREA_TYPE_STREET})
    @Retention(RetentionPolicy.SOURCE)
    public @interface AreaType {
    }

    /**
     * 省
     */
    public static final String AREA_TYPE_PROVINCE = "1";

    /**
     * 市
     */
    public static final String AREA_TYPE_CITY = "2";

    /**
     * "3" is district and "4" is street, the two levels below city in the 1-to-4 order that
     * AreaType accepts.
     */
    public static final String AREA_TYPE_DISTRICT = "3";

    public static final String AREA_TYPE_STREET = "4";

    /**
     * 上一级行政区域编码 code
     */
    @SerializedName("parentCode")
    public String parentCode;

    /**
     * 当前要拿的区域类型
     */
    @AreaType
    @SerializedName("areaType")
    public String areaType;
}
