/*
 * Three int counts that Gson reads under keys matching the field names; any count missing from the
 * JSON stays 0.
 */
package com.aldemex.xsxt.xsj.gw.data.remote.res;

import com.google.gson.annotations.SerializedName;

/**
 * 客户跟进数量,待办，到访，转发
 */

public class CustomerFollowVisitForwardCountRes {

    @SerializedName("followCount")
    public int followCount;

    @SerializedName("visitCount")
    public int visitCount;

    @SerializedName("forwardCount")
    public int forwardCount;
}
