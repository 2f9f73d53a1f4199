/*
 * Describes one entry of a referral path as parsed by Gson: a type code, a text and a long date.
 * It derives a display label from the type and supplies a background drawable.
 */
package com.aldemex.xsxt.xsj.gw.data.remote.res;

import android.support.annotation.DrawableRes;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.aldemex.xsxt.xsj.gw.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ReferralPathListRes {
    @SerializedName(value = "type")
    public int type;
    @SerializedName(value = "text")
    public String text;
    @SerializedName(value = "date")
    public long date;

    /**
     * An explicit no-argument constructor lets Gson create instances through it.
     */
    public ReferralPathListRes() {
    }

    public static final int TYPE_RECOMMEND = 1;//推荐

    public static final int TYPE_INVALID = 2;//无效

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ReferralPathListRes.TYPE_RECOMMEND, ReferralPathListRes.TYPE_INVALID})
    public @interface TypeRecommend {

    }


    @NonNull
    public String getTypeName() {
        String result;
        switch (type) {
            case TYPE_RECOMMEND:
                result = "推荐";
                break;

            case TYPE_INVALID:
                result = "无效";
                break;

            default:
                result = "其他";
                break;
        }
        return result;
    }


    @DrawableRes
    public int getBGDrawableRes() {
        // The same gray round background is returned whatever the type.
        return R.drawable.bg_round_gray;
    }

}
