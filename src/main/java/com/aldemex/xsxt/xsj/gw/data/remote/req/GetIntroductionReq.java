/*
 * Request body with a consultant id and a login id; the login id is sent under key accountId.
 */
package com.aldemex.xsxt.xsj.gw.data.remote.req;

import com.google.gson.annotations.SerializedName;

public class GetIntroductionReq {

    @SerializedName("consultantId")
    public String consultantId;
    @SerializedName("accountId")
    public String loginId;

}
