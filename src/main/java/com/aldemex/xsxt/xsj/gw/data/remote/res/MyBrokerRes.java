/*
 * Broker profile read from JSON by Gson, with gender stored as the string code "1" (male) or "2"
 * (female). getSexDrawableRes maps that code to an icon resource. Every other field is a plain
 * value taken straight from the response.
 */
package com.aldemex.xsxt.xsj.gw.data.remote.res;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringDef;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.aldemex.xsxt.xsj.gw.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 我的经纪人
 */

public class MyBrokerRes {

    /**
     * Source-only marker, so gender can still hold null or any other string at runtime.
     */
    @StringDef({SEX_MALE, SEX_FEMALE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Sex {
    }

    // 性别-男
    public static final String SEX_MALE = "1";

    // 性别-女
    public static final String SEX_FEMALE = "2";

    @SerializedName("id")
    public String id;

    /**
     * 经纪人姓名
     */
    @SerializedName("agentName")
    public String agentName;

    /**
     * 经纪人昵称
     */
    @SerializedName("nickName")
    public String nickName;

    /**
     * 经纪人性别
     */
    @Sex
    @SerializedName("gender")
    public String gender;

    /**
     * 经纪人联系电话
     */
    @SerializedName("agentPhone")
    public String agentPhone;

    /**
     * 经纪人头像路径
     */
    @SerializedName("wechatAvatar")
    public String wechatAvatar;

    /**
     * 注册时间
     */
    @SerializedName("registerDate")
    public String registerDate;

    /**
     * Kept as the raw JSON string; the class does no number parsing.
     */
    @SerializedName("recClientTotal")
    public String recClientTotal;

    /**
     * 是否关注
     */
    @SerializedName("focusByCst")
    public boolean focusByCst;

    /**
     * 经纪人类型
     */
    @SerializedName("agentType")
    public String agentType;

    /**
     * 经纪人账号
     */
    @SerializedName("accountId")
    public String accountId;

    /**
     * Returns icon_male for "1" and icon_female for "2"; null, empty or any other code gives -1,
     * which is not a valid resource id, so callers must check for it before using it.
     */
    @DrawableRes
    public int getSexDrawableRes() {
        if (!TextUtils.isEmpty(gender)) {
            switch (gender) {
                case SEX_MALE:
                    return R.drawable.icon_male;
                case SEX_FEMALE:
                    return R.drawable.icon_female;
            }
        }

        return -1;
    }

}
