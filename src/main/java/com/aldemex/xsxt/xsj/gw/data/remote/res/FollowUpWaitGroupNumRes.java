package com.aldemex.xsxt.xsj.gw.data.remote.res;

import com.google.gson.annotations.SerializedName;

/**
 * 跟进等待分组数量
 */
public class FollowUpWaitGroupNumRes {

    /**
     * 未约访数量
     */
    @SerializedName("noVistDepictCount")
    public String notVisitedNum;

    /**
     * 已抢数量
     */
    @SerializedName("robNum")
    public String robNum;

    /**
     * 已约访数量
     */
    @SerializedName("appintedNum")
    public String appointmentNum;

    /**
     * 已分享下定数量
     */
    @SerializedName("shareNum")
    public String shareNum;

    /**
     * 已分配管家数量
     */
    @SerializedName("managerAllotNum")
    public String managerAllotNum;

    /**
     * 已订阅数量
     */
    @SerializedName("subscribeCount")
    public String subscribedNum;

    /**
     * 未约访数量新
     */
    @SerializedName("noVistDepictCountNew")
    public String notVisitedNumNew;

    /**
     * 已抢数量新
     */
    @SerializedName("newRobNum")
    public String robNumNew;

    /**
     * 已约访数量新
     */
    @SerializedName("newAppintedNum")
    public String appointmentNumNew;

    /**
     * 已分享下定数量新
     */
    @SerializedName("newShareNum")
    public String shareNumNew;

    /**
     * 已分配管家数量新
     */
    @SerializedName("newManagerAllotNum")
    public String managerAllotNumNew;

    /**
     * 已订阅数量新
     */
    @SerializedName("subscribeCountNew")
    public String subscribedNumNew;

    /**
     * 已拜访数量
     */
    @SerializedName("vistDepictCount")
    public String visitedNum;

    /**
     * 已拜访数量新
     */
    @SerializedName("vistDepictCountNew")
    public String visitedNumNew;

    /**
     * 已认筹数量
     */
    @SerializedName("signCount")
    public String signedNum;

    /**
     * 已认筹数量新
     */
    @SerializedName("signCountNew")
    public String signedNumNew;
}
