/*
 * Request body that sets an on/off openFlag for a project and a consultant, whose id is sent under
 * key cstId.
 */
package com.aldemex.xsxt.xsj.gw.data.remote.req;

import com.google.gson.annotations.SerializedName;

public class EditOpenReceptionReq {
    @SerializedName("proCode")
    public String proCode;
    @SerializedName("cstId")
    public String consultantId;
    @SerializedName("openFlag")
    public boolean open;
}
