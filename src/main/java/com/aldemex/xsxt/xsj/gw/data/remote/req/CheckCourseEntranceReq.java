/*
 * Request body carrying only the project code, sent under JSON key proCode.
 */
package com.aldemex.xsxt.xsj.gw.data.remote.req;

import com.google.gson.annotations.SerializedName;

public class CheckCourseEntranceReq {

    @SerializedName("proCode")
    public String proCode;
}
