/*
 * Gson request body for the onlooker query. It carries account, mobile, consultant, WeChat, role
 * and project identifiers, and every field is a String, including isOrder and roleType, so flags
 * go out as JSON strings.
 */
package com.aldemex.xsxt.xsj.gw.data.remote.req;

import com.google.gson.annotations.SerializedName;

/**
 * 围观！
 * params :
 * consultantId：顾问id
 * mobile：用户手机号
 */

public class OnlookerReq {

    @SerializedName("accountId")
    public String accountId;

    @SerializedName("mobile")
    public String mobile;

    @SerializedName("consultantId")
    public String consultantId;

    @SerializedName("isOrder")
    public String isOrder;

    @SerializedName("wxId")
    public String wxId;

    @SerializedName("roleType")
    public String roleType;

    @SerializedName("unionId")
    public String unionId;

    @SerializedName("proCode")
    public String proCode;
}
