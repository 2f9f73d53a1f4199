/*
 * Request body that filters a project's houses by stage, building, price range, area list, status
 * and product type. The numeric filters are boxed, so any left null is omitted from the JSON under
 * Gson's default rather than sent as zero.
 */
package com.aldemex.xsxt.xsj.gw.data.remote.req;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HouseReq {

    @SerializedName("proCode")
    public String proCode;
    @SerializedName("userType")
    public Integer userType;
    @SerializedName("stageId")
    public String stageId;
    @SerializedName("buildingId")
    public String buildingId;
    @SerializedName("priceStart")
    public Long priceStart;
    @SerializedName("priceEnd")
    public Long priceEnd;
    @SerializedName("areaList")
    public List<Double> areaList;
    @SerializedName("houseStatus")
    public Integer houseStatus;
    @SerializedName("productType")
    public String productType;
    @SerializedName("relateId")
    public String relateId;
}
