/*
 * Request body with a project code and a customer id; the customer id is sent under key custId.
 */
package com.aldemex.xsxt.xsj.gw.data.remote.req;

import com.google.gson.annotations.SerializedName;

public class GetCusCoverImageReq {
    @SerializedName("proCode")
    public String proCode;
    @SerializedName("custId")
    public String customerId;
}
