/*
 * Carries the app id, user id and user signature from the server. The same three values are
 * returned both through the tim fields and through the getTrtc getters.
 */
package com.aldemex.xsxt.xsj.gw.data.remote.res;

import com.google.gson.annotations.SerializedName;

public class TIMAndTRTCInfoRes {
    @SerializedName(value = "appId")
    public int timSdkAppId;

    @SerializedName(value = "appUserId")
    public String timUserId;

    @SerializedName(value = "appUserSig")
    public String timUserSig;

    /**
     * The TRTC getters return the TIM fields unchanged; there is no separate TRTC data.
     */
    public int getTrtcSdkAppId() {
        return timSdkAppId;
    }

    public String getTrtcUserId() {
        return timUserId;
    }

    public String getTrtcUserSig() {
        return timUserSig;
    }
}
