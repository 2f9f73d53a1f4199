/*
 * Request body naming an evaluation and who gives it, plus the app type: 1 for consultant and 2
 * for manager.
 */
package com.aldemex.xsxt.xsj.gw.data.remote.req;

import android.support.annotation.IntDef;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GetEvaluateUrlReq {

    //app类型 1：顾问 2：经理
    public static final int APP_TYPE_CONSULTANT = 1;
    public static final int APP_TYPE_MANAGER = 2;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({APP_TYPE_CONSULTANT, APP_TYPE_MANAGER})
    public @interface AppType {

    }

    @SerializedName("evaluateName")
    public String evaluateName;
    @SerializedName("evaluateBy")
    public String evaluateBy;
    /**
     * Boxed Integer, so it can be left null. In that case Gson by default leaves appType out of
     * the JSON, and the AppType check does not apply.
     */
    @AppType
    @SerializedName("appType")
    public Integer appType;

}
