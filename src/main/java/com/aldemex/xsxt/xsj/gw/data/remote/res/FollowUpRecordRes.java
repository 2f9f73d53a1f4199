/*
 * Follow-up record whose fields are read by name, since none carries SerializedName, plus two
 * helpers that pick a background drawable. The deprecated helper maps typeCode 1 to 7 onto
 * numbered red circles and falls back to round_red. The current helper returns bg_round_gray for
 * every record.
 */
package com.aldemex.xsxt.xsj.gw.data.remote.res;

import android.support.annotation.DrawableRes;
import android.text.TextUtils;

import com.aldemex.xsxt.xsj.gw.R;

/**
 * 跟进记录
 */

public class FollowUpRecordRes {
    public String cusMobile;

    public String cusName;

    public String operName;

    /**
     * As a primitive long, this reads 0 when the value is absent.
     */
    public long operTime;//【时间戳】

    //跟进类型 - "type": "3"
    public String type;

    //跟进类型对应名字
    public String content;

    //跟进内容 - 可能为空
    public String contentDetail;

    //操作类型
    public String operType;

    //操作内容
    public String text;

    //apk扩展字段
    public String id;
    public String custId;
    public String typeCode;

    @Deprecated
    public @DrawableRes
    int getBGDrawableResOld() {
        // Fallback used when typeCode is empty or outside 1 to 7.
        int resId = R.drawable.round_red;
        int typeIdNum;
        if (!TextUtils.isEmpty(typeCode)) {
            // Integer.parseInt throws NumberFormatException on non-numeric text, so a non-empty
            // typeCode must hold digits; for example, "3" selects round_red3.
            typeIdNum = Integer.parseInt(typeCode);
            switch (typeIdNum) {
                case 1:
                    resId = R.drawable.round_red1;
                    break;
                case 2:
                    resId = R.drawable.round_red2;
                    break;
                case 3:
                    resId = R.drawable.round_red3;
                    break;
                case 4:
                    resId = R.drawable.round_red4;
                    break;
                case 5:
                    resId = R.drawable.round_red5;
                    break;
                case 6:
                    resId = R.drawable.round_red6;
                    break;
                case 7:
                    resId = R.drawable.round_red7;
                    break;
                default:break;
            }
        }
        return resId;
    }

    /**
     * Ignores typeCode and every other field, returning the same gray background for every record.
     */
    public @DrawableRes int getBGDrawableRes() {
        return R.drawable.bg_round_gray;
    }

}
