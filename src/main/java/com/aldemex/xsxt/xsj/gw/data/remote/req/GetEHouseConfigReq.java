/*
 * Request body that reads a customer's house settings for a consultant in a project; customerId is
 * sent as custId.
 */
package com.aldemex.xsxt.xsj.gw.data.remote.req;

import com.google.gson.annotations.SerializedName;

public class GetEHouseConfigReq {
    @SerializedName("proCode")
    public String proCode;
    @SerializedName("consultantId")
    public String consultantId;
    @SerializedName("custId")
    public String customerId;
}
