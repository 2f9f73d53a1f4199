/*
 * Request parameters that Gson serializes under JSON keys identical to their field names.
 */
package com.aldemex.xsxt.xsj.gw.data.remote.req;

import com.google.gson.annotations.SerializedName;

/**
 * 我的经纪人 参数对象
 * <p>
 * consultantId：顾问id
 * mobileOrName：搜索关键字
 */

public class MyBrokerReq {

    @SerializedName("consultantId")
    public String consultantId;

    @SerializedName("mobileOrName")
    public String mobileOrName;
}
