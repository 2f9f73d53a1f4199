/*
 * Gson request body for marking everything read, sending consultant, project code, type and team
 * identifiers as JSON strings.
 */
package com.aldemex.xsxt.xsj.gw.data.remote.req;

import com.google.gson.annotations.SerializedName;

/**
 * 标记所有已读
 */
public class MarkReadReq {
    @SerializedName("consultantId")
    public String consultantId;
    @SerializedName("proCode")
    public String proCode;
    @SerializedName("type")
    public String type;
    @SerializedName("teamId")
    public String teamId;
}
