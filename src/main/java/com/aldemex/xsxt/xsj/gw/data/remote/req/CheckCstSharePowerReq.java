/*
 * Request body carrying a consultant id and a project code, each under its matching JSON key.
 */
package com.aldemex.xsxt.xsj.gw.data.remote.req;

import com.google.gson.annotations.SerializedName;

public class CheckCstSharePowerReq {

    @SerializedName("consultantId")
    public String consultantId;
    @SerializedName("proCode")
    public String proCode;
}
