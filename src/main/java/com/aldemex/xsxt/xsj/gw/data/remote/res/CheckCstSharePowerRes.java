/*
 * Response holding two int switches, one for chat enabled and one for profile completed. Each
 * switch is paired with constants and a source-only IntDef annotation for lint checks.
 */
package com.aldemex.xsxt.xsj.gw.data.remote.res;

import android.support.annotation.IntDef;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CheckCstSharePowerRes {

    /**
     * The sense is reversed here: 0 means yes and 1 means no. Because an int left unset by Gson
     * stays 0, a response missing isChatOpen reads as chat open.
     */
    public static final int CHAT_OPEN_YES = 0;
    public static final int CHAT_OPEN_NO = 1;
    //是否开启聊天功能 0：打开    1：关闭
    @SerializedName("isChatOpen")
    public int isChatOpen;

    /**
     * Same reversed convention as the chat flags: 0 means the profile is complete and 1 means it
     * is not.
     */
    public static final int INFO_PERFECT_YES = 0;
    public static final int INFO_PERFECT_NO = 1;
    //是否完善信息  0：完善   1：未完善
    @SerializedName("isInfoPerfect")
    public int isInfoPerfect;

    /**
     * Both annotations have SOURCE retention, so they exist only for lint and leave nothing in the
     * compiled class.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({INFO_PERFECT_YES, INFO_PERFECT_NO})
    public @interface InfoPerfect { }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({CHAT_OPEN_YES, CHAT_OPEN_NO})
    public @interface ChatOpen { }
}
