/*
 * Gson request body for the online activity list. customerId is sent under the key queryUserId and
 * consultantId under userId, while queryType, userType and source carry string defaults.
 */
package com.aldemex.xsxt.xsj.gw.data.remote.req;

import com.google.gson.annotations.SerializedName;

/**
 * 在线动态列表
 */

public class OnlineDynamicsListReq {

    @SerializedName("queryUserId")
    public String customerId;
    @SerializedName("proCode")
    public String proCode; // 项目code
    @SerializedName("queryType")
    public String queryType = "6"; //【*】查询类型：0-全部，1-认种买房,2-浏览项目,3-投票,4-浏览发现,5-查看视频,6-房产顾问动态
    @SerializedName("userType")
    public String userType = "1";
    @SerializedName("userId")
    public String consultantId;  // 登录用户, 不传queryUserId, 顾问只能看自己的客户动态
    @SerializedName("source")
    public String source = "1";  // 0-app,1-微信小程序,2-PC
}
