/*
 * Request body with a project code and a consultant id; the consultant id is sent under key cstId.
 */
package com.aldemex.xsxt.xsj.gw.data.remote.req;

import com.google.gson.annotations.SerializedName;

public class GetOpenReceptionReq {

    @SerializedName("proCode")
    public String proCode;
    @SerializedName("cstId")
    public String consultantId;
}
