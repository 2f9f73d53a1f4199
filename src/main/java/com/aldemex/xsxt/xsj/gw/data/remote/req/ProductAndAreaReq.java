/*
 * Gson request body that narrows a query by project code, stage id and building id, each sent as a
 * string.
 */
package com.aldemex.xsxt.xsj.gw.data.remote.req;

import com.google.gson.annotations.SerializedName;

public class ProductAndAreaReq {


    /**
     * 参数：
     * proCode：项目ID
     * stageId：
     * buildingId：楼栋id
     */

    @SerializedName("proCode")
    public String proCode;

    @SerializedName("stageId")
    public String stageId;

    @SerializedName("buildingId")
    public String buildingId;
}
