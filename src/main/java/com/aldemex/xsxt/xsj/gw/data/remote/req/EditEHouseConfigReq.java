/*
 * Request body that saves a customer's select-house and see-house flags for a consultant in a
 * project.
 */
package com.aldemex.xsxt.xsj.gw.data.remote.req;

import com.google.gson.annotations.SerializedName;

public class EditEHouseConfigReq {
    @SerializedName("proCode")
    public String proCode;
    @SerializedName("consultantId")
    public String consultantId;
    @SerializedName("custId")
    public String customerId;
    /**
     * The Java names drop "Flag", but the JSON keys keep it: selectHouseFlag and seeHouseFlag.
     */
    @SerializedName("selectHouseFlag")
    public int selectHouseConfig;
    @SerializedName("seeHouseFlag")
    public int seeHouseConfig;
}
