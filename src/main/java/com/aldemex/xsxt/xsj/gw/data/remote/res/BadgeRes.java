/*
 * Gson response carrying to-do counts for the consultant side, each stored as a long. Several
 * field names differ from their JSON keys, such as agentCount read into brokerCount and watchCount
 * read into onlookerCount.
 */
package com.aldemex.xsxt.xsj.gw.data.remote.res;

import com.google.gson.annotations.SerializedName;

/**
 * 顾问端待办任务
 */

public class BadgeRes {

    @SerializedName("callTaskCount")
    public long callKeTaskCount;

    @SerializedName("agentCount")
    public long brokerCount;

    @SerializedName("watchCount")
    public long onlookerCount;

    @SerializedName("hiddenCount")
    public long hiddenPhoneCustomerCount;

    @SerializedName("noEvaluateCount")
    public long mineGradeCount;

    //作废
    @SerializedName("addCount")
    public long mineTookeenCount;
}
