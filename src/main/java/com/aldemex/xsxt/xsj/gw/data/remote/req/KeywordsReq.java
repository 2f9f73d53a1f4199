/*
 * Request body for a user's search keywords in one scene: "0" is the default search, "1" is to-do,
 * "2" is follow-up and "3" is the public customer pool. The Scene annotation lists these codes.
 */
package com.aldemex.xsxt.xsj.gw.data.remote.req;

import android.support.annotation.StringDef;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class KeywordsReq {

    //场景类型
    public static final String SCENE_ALL = "0";
    public static final String SCENE_PENDING = "1";
    public static final String SCENE_FOLLOW_UP = "2";
    public static final String SCENE_PUBLIC_CUSTOMER_POOL = "3";

    @StringDef({SCENE_ALL, SCENE_PENDING, SCENE_FOLLOW_UP, SCENE_PUBLIC_CUSTOMER_POOL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Scene {
    }

    @SerializedName("userId")
    public String userId;
    @SerializedName("scene")
    public String scene;

}
