/*
 * Gson request body in which customerId is sent under the JSON key custId, while the other two
 * keys match their field names.
 */
package com.aldemex.xsxt.xsj.gw.data.remote.req;

import com.google.gson.annotations.SerializedName;

/**
 * 设置客户的封面图
 */

public class SetCusCoverImageReq {

    @SerializedName("proCode")
    public String proCode;

    @SerializedName("coverImageUrl")
    public String coverImageUrl;

    @SerializedName("custId")
    public String customerId;
}
