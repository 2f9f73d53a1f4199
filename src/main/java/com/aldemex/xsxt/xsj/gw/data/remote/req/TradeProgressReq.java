/*
 * Gson request body pairing one customer id, sent as custId, with a list of project codes
 * serialized as a JSON array under proCodes.
 */
package com.aldemex.xsxt.xsj.gw.data.remote.req;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 获取成交进度
 */

public class TradeProgressReq {

    @SerializedName("custId")
    public String customerId;

    @SerializedName("proCodes")
    public List<String> proCodes;

    public TradeProgressReq(String customerId, List<String> proCodes) {
        this.customerId = customerId;
        this.proCodes = proCodes;
    }
}
