/*
 * Request body that adds an impression text about a customer in a project, made by a consultant.
 */
package com.aldemex.xsxt.xsj.gw.data.remote.req;

import com.google.gson.annotations.SerializedName;

public class CustomerImpressionAddReq {
    @SerializedName("proCode")
    public String proCode;
    @SerializedName("consultantId")
    public String consultantId;
    /**
     * customerId is sent under the shorter key custId.
     */
    @SerializedName("custId")
    public String customerId;
    @SerializedName("customerImpression")
    public String customerImpression;
}
