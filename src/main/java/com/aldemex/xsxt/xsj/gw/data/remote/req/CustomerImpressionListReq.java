/*
 * Request body naming a project and a customer; the customer id is sent under JSON key custId.
 */
package com.aldemex.xsxt.xsj.gw.data.remote.req;

import com.google.gson.annotations.SerializedName;

public class CustomerImpressionListReq {
    @SerializedName("proCode")
    public String proCode;
    @SerializedName("custId")
    public String customerId;
}
