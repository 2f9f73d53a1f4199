/*
 * Request body carrying a project code plus a consultant's id and phone number, each under its own
 * JSON key.
 */
package com.aldemex.xsxt.xsj.gw.data.remote.req;

import com.google.gson.annotations.SerializedName;

public class BadgeListReq {

    @SerializedName("proCode")
    public String proCode;
    @SerializedName("consultantId")
    public String consultantId;
    @SerializedName("consultantPhone")
    public String consultantPhone;
}
