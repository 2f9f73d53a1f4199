/*
 * Request body that pairs a focus id with a consultant id; the only constructor sets both fields.
 */
package com.aldemex.xsxt.xsj.gw.data.remote.req;

import com.google.gson.annotations.SerializedName;

public class AttentionReq {
    @SerializedName("focusId")
    public String focusId;
    @SerializedName("consultantId")
    public String consultantId;

    public AttentionReq(String focusId, String consultantId) {
        this.focusId = focusId;
        this.consultantId = consultantId;
    }
}
