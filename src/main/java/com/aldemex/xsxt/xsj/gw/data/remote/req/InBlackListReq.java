/*
 * Request body that checks a mobile number within an authority scope. remindType gives the
 * reminder source: 1 on creation, 2 from scheduled allocation, 3 on a visit. As a primitive int,
 * remindType goes out as 0 if it is never set, which is outside those three codes.
 */
package com.aldemex.xsxt.xsj.gw.data.remote.req;

import android.support.annotation.IntDef;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class InBlackListReq {

    //提醒类型(1创建接口提醒 2定时脚本分配提醒 3带访提醒)
    public static final int REMIND_TYPE_CREATE = 1;
    public static final int REMIND_TYPE_ALLOCATION = 2;
    public static final int REMIND_TYPE_VISIT = 3;

    @IntDef({REMIND_TYPE_CREATE, REMIND_TYPE_ALLOCATION, REMIND_TYPE_VISIT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RemindType {

    }

    @SerializedName("mobile")
    public String mobile;
    @SerializedName("remindType")
    public int remindType;
    @SerializedName("authorityScope")
    public String authorityScope;
}
