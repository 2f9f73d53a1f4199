package com.aldemex.xsxt.xsj.gw.data.remote.req;

import com.google.gson.annotations.SerializedName;

//新增关键词请求参数
public class AddKeywordsReq {
    //当前用户id
    @SerializedName("userId")
    public String userId;

    //场景类型 0-默认全部之外新增搜索场景  1-待办搜索新增  2-跟进搜索中新增  3-公共客户池新增
    @SerializedName("scene")
    public String scene;

    //需要添加的关键词信息
    @SerializedName("keywords")
    public String keywords;
}
