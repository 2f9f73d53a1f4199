package com.aldemex.xsxt.xsj.gw.data.remote.req;

import com.google.gson.annotations.SerializedName;

/**
 * 顾问微信二维码和自动回复编辑
 */

public class UpdateUserInfoReq {

    //顾问id
    @SerializedName("consultantId")
    public String consultantId;

    //用户Id
    @SerializedName("accountId")
    public String accountId;

    //二维码
    @SerializedName("qrcode")
    public String qrcode;

    //自动回复
    @SerializedName("autoReplyText")
    public String autoReplyContent;

    //微信号
    @SerializedName("wxNo")
    public String wechat;

    //个人介绍
    @SerializedName("introduction")
    public String personalIntro;
}
