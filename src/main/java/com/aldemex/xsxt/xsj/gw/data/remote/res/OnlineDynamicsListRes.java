/*
 * One entry in a customer's activity feed, read from JSON by Gson: time, content, target user,
 * consultant and project names, and an event type code. Known codes are kept as string constants:
 * "4" register, "8" share, "7" project phone call, "34" consultant call and "28" chat.
 * getBGDrawableRes gives the entry's background.
 */
package com.aldemex.xsxt.xsj.gw.data.remote.res;

import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringDef;

import com.google.gson.annotations.SerializedName;
import com.aldemex.xsxt.xsj.gw.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 客户动态列表
 */

public class OnlineDynamicsListRes {

    /**
     * Source-only marker; eventType may still be null or a code outside this set.
     */
    @StringDef({EVENT_TYPE_REGISTER, EVENT_TYPE_SHARE, EVENT_TYPE_CALL_PHONE_HOUSES, EVENT_TYPE_CALL_PHONE_CONSULTANT, EVENT_TYPE_CHAT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventType {
    }

    // 事件类型 注册
    public static final String EVENT_TYPE_REGISTER = "4";

    // 事件类型 分享
    public static final String EVENT_TYPE_SHARE = "8";

    // 事件类型 呼叫项目电话
    public static final String EVENT_TYPE_CALL_PHONE_HOUSES = "7";

    // 事件类型 呼叫置业顾问
    public static final String EVENT_TYPE_CALL_PHONE_CONSULTANT = "34";

    // 事件类型 聊天
    public static final String EVENT_TYPE_CHAT = "28";

    /**
     * 动态时间
     */
    @SerializedName("operateTimeStr")
    public String operateTimeStr;

    /**
     * 动态内容
     */
    @SerializedName("operateContent")
    public String operateContent;

    /**
     * Read from the JSON key remark; the class puts no rule on it.
     */
    @SerializedName("remark")
    public String remark;

    /**
     * 目标用户名
     */
    @SerializedName("toUserName")
    public String toUserName;

    /**
     * 置业顾问名称
     */
    @SerializedName("consultantName")
    public String consultantName;

    /**
     * 项目名称
     */
    @SerializedName("estateName")
    public String estateName;

    /**
     * 事件类型id
     */
    @Nullable
    @EventType
    @SerializedName("eventTypeId")
    public String eventType;

    /**
     * 事件类型名称
     */
    @SerializedName("eventTypeName")
    public String eventTypeName;

    /**
     * Returns bg_round_gray whatever the event type, so every entry gets the same background.
     */
    @DrawableRes
    public int getBGDrawableRes() {
        return R.drawable.bg_round_gray;
    }

}
