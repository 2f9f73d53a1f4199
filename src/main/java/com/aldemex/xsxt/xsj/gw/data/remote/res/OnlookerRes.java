package com.aldemex.xsxt.xsj.gw.data.remote.res;

import com.google.gson.annotations.SerializedName;

/**
 * 围观人列表
 */

public class OnlookerRes {

    /**
     * 访问者头像
     */
    @SerializedName(value = "picture", alternate = "userAvatar")
    public String avatarUrl;

    /**
     * 访问时间
     */
    @SerializedName(value = "watchTime", alternate = "showOnlookerTime")
    public String time;

    /**
     * 访问者名称
     */
    @SerializedName(value = "nickName", alternate = "userNickName")
    public String name;
}
