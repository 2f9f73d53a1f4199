/*
 * Administrative region record, parsed by Gson from objects like the sample below or built
 * directly through the four-argument constructor.
 */
package com.aldemex.xsxt.xsj.gw.data.remote.res;

import com.google.gson.annotations.SerializedName;

/**
 * 行政地区
 */

public class AdministrativeRegionRes {

    /**
     * {"areaType":"3","code":"360681","name":"贵溪市","parentCode":"360600"}
     */

    @SerializedName("areaType")
    public String areaType;

    @SerializedName("code")
    public String code;

    @SerializedName("name")
    public String name;

    /**
     * Refers to another region by its code, as in the sample, where a code and its parentCode
     * differ only in the last digits.
     */
    @SerializedName("parentCode")
    public String parentCode;

    public AdministrativeRegionRes(String areaType, String code, String name, String parentCode) {
        this.areaType = areaType;
        this.code = code;
        this.name = name;
        this.parentCode = parentCode;
    }
}
