/*
 * Four overdue and not-overdue group counts, shaped like the sample below. They are kept as
 * strings exactly as the JSON sends them, so callers must parse them before comparing or adding.
 */
package com.aldemex.xsxt.xsj.gw.data.remote.res;

import com.google.gson.annotations.SerializedName;

/**
 * 跟进中超时分组数量
 */

public class FollowUpOverdueGroupNumRes {

    /**
     * newOverNum : 0
     * newUnoverNum : 3
     * overNum : 0
     * unoverNum : 0
     */

    @SerializedName("newOverNum")
    public String newOverNum;

  @SerializedName("newUnoverNum")
    public String newUnoverNum;

  @SerializedName("overNum")
    public String overNum;

  @SerializedName("unoverNum")
    public String unoverNum;
}
