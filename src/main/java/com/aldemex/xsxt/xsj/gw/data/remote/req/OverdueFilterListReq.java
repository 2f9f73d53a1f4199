/*
 * Filter parameters for the overdue list, serialized through Gson. The string fields stay null
 * until set.
 */
package com.aldemex.xsxt.xsj.gw.data.remote.req;

import com.google.gson.annotations.SerializedName;

public class OverdueFilterListReq {

    @SerializedName("consultantId")
    public String consultantId;

    @SerializedName("agentCode")
    public String agentCode;

    @SerializedName("proCode")
    public String proCode;

    @SerializedName("intentionLevel")
    public String intentionLevel;

    @SerializedName("visitStatus")
    public String visitStatus;

    @SerializedName("overDay")
    public String overDay;

    /**
     * userType and timeLostFlag are primitive ints, so they default to 0 and always carry a value.
     */
    @SerializedName("userType")
    public int userType;

    @SerializedName("timeLostFlag")
    public int timeLostFlag;
}
