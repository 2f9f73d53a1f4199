/*
 * Gson request body whose JSON keys differ from its field names. customerId is sent as
 * userCenterId and proCode as estateId, while the invalid reason and remark travel in the same
 * body as the new level.
 */
package com.aldemex.xsxt.xsj.gw.data.remote.req;

import com.google.gson.annotations.SerializedName;

/**
 * 修改客户意向级别
 */

public class UpdateIntentionLevelReq {

    @SerializedName("userCenterId")
    public String customerId;

    @SerializedName("intentionLevel")
    public String intentionLevel;

    @SerializedName("estateId")
    public String proCode;

    @SerializedName("invalidReason")
    public String invalidReason;

    @SerializedName("invalidRemark")
    public String invalidRemark;

    @SerializedName("salesPhone")
    public String salesPhone;

}
