/*
 * Paged request for a customer's follow-up records in a project. Page number and page size are
 * sent as strings, not as numbers.
 */
package com.aldemex.xsxt.xsj.gw.data.remote.req;

import com.google.gson.annotations.SerializedName;

public class FollowUpRecordReq {
    @SerializedName("proCode")
    public String proCode;
    @SerializedName("customerId")
    public String customerId;
    @SerializedName("pageNo")
    public String pageNo;
    @SerializedName("pageSize")
    public String pageSize;
}
