/*
 * Request body naming the badge kind to clear for a consultant in a project. The six string codes
 * "1" to "6" are grouped in the BadgeType annotation for compile-time checks.
 */
package com.aldemex.xsxt.xsj.gw.data.remote.req;

import android.support.annotation.StringDef;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BadgeClearReq {

    public static final String BADGE_TYPE_MINE_TOOKEEN = "1";
    public static final String BADGE_TYPE_ONLOOKER = "2";
    public static final String BADGE_TYPE_BROKER = "3";
    public static final String BADGE_TYPE_HIDE_PHONE_CUSTOMER = "4";
    public static final String BADGE_TYPE_MINE_GRADE = "5";
    public static final String BADGE_TYPE_CALLKE_TASK = "6";
    //1-我的口令 2-围观客户 3-我的人脉 4-隐号保护客户 5-客户等级规则 6-呼客K任务 取值说明
    @StringDef({BADGE_TYPE_MINE_TOOKEEN, BADGE_TYPE_ONLOOKER, BADGE_TYPE_BROKER
            , BADGE_TYPE_HIDE_PHONE_CUSTOMER, BADGE_TYPE_MINE_GRADE, BADGE_TYPE_CALLKE_TASK})
    @Retention(RetentionPolicy.SOURCE)
    public @interface BadgeType {

    }

    @SerializedName("type")
    public String type;
    @SerializedName("proCode")
    public String proCode;
    @SerializedName("consultantId")
    public String consultantId;
}
