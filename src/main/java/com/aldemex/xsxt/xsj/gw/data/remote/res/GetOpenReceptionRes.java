/*
 * Cloud reception switch read from JSON by Gson: whether reception is on and, when set, its
 * binding type, either team ("1") or consultant ("2").
 */
package com.aldemex.xsxt.xsj.gw.data.remote.res;

import android.support.annotation.Nullable;
import android.support.annotation.StringDef;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 云接待开关状态
 */

public class GetOpenReceptionRes {

    /**
     * Source-only marker, so Gson can still leave type null or store other strings.
     */
    @StringDef({TYPE_TEAM, TYPE_CONSULTANT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    // 1团队接待
    public static final String TYPE_TEAM = "1";

    // 2置业顾问@我
    public static final String TYPE_CONSULTANT = "2";

    @SerializedName("openFlag")
    public boolean isOpen;

    /**
     * 接待方式，{@link Type}
     */
    @Nullable
    @SerializedName("bindType")
    public String type;
}
