/*
 * Request body for the customer groups of a team, consultant and project. appShowInvalidFlag
 * chooses whether invalid customers are included: 0 hides them and 1 shows them.
 */
package com.aldemex.xsxt.xsj.gw.data.remote.req;

import android.support.annotation.IntDef;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CustomerGroupReq {

    //    是否显示无效客户 0-不显示 1-显示
    public static final int APP_SHOW_INVALID_FLAG_NO = 0;
    public static final int APP_SHOW_INVALID_FLAG_YES = 1;

    @IntDef({APP_SHOW_INVALID_FLAG_NO, APP_SHOW_INVALID_FLAG_YES})
    @Retention(RetentionPolicy.SOURCE)
    public @interface AppShowInvalidFlag {

    }

    @SerializedName("teamId")
    public String teamId;
    @SerializedName("consultantId")
    public String consultantId;
    @SerializedName("proCode")
    public String proCode;
    /**
     * Boxed Integer, so it can be left null. Gson omits null fields by default, so the server then
     * gets no flag at all.
     */
    @AppShowInvalidFlag
    @SerializedName("appShowInvalidFlag")
    public Integer appShowInvalidFlag;

}
