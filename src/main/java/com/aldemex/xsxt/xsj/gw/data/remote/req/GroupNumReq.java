/*
 * Home-page request for group counts, scoped by user type, agent code, project, team and
 * consultant. overDay is a day count held as a string, such as CustomerListReq.DEFAULT_OVERDUE
 * "3".
 */
package com.aldemex.xsxt.xsj.gw.data.remote.req;

import com.google.gson.annotations.SerializedName;

/**
 * 首页 分组数量统计 请求数据
 */
public class GroupNumReq {

    @SerializedName("userType")
    public int userType;
    @SerializedName("overDay")
    public String overDay;
    @SerializedName("agentCode")
    public String agentCode;
    @SerializedName("proCode")
    public String proCode;
    @SerializedName("teamId")
    public String teamId;
    @SerializedName("consultantId")
    public String consultantId;
}
