/*
 * Gson request body holding only a consultant id, which the constructor sets and Gson sends under
 * the key cstId.
 */
package com.aldemex.xsxt.xsj.gw.data.remote.req;

import com.google.gson.annotations.SerializedName;

public class TIMAndTRTCInfoReq {

    @SerializedName("cstId")
    public String consultantId;

    public TIMAndTRTCInfoReq(String consultantId) {
        this.consultantId = consultantId;
    }
}
