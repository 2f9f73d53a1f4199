/*
 * Request body that replaces the impression text of an existing record, found by its id, for a
 * consultant.
 */
package com.aldemex.xsxt.xsj.gw.data.remote.req;

import com.google.gson.annotations.SerializedName;

public class CustomerImpressionEditReq {
    @SerializedName("id")
    public String id;
    @SerializedName("consultantId")
    public String consultantId;
    @SerializedName("customerImpression")
    public String customerImpression;
}
