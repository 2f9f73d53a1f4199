/*
 * Adapts the JPush SDK to IPushAgent: construction initialises the SDK, either through a supplied
 * PushConfig or a default debug-mode setup, and the alias methods then tag or untag this device.
 * Both alias calls delegate straight to JPushInterface, so the constructor must run first. Each
 * alias call passes its own fixed sequence number.
 */
package com.lorrilio.imp;

import android.content.Context;
import android.support.annotation.IntDef;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.aldemex.framework.agent.IPushAgent;
import com.aldemex.libutils.LogUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 极光推送agent 在gw
 */

public class JPushAgentGW implements IPushAgent {

    private static final String TAG = "JPushAgentGW";

    /**
     * Limits sequence arguments to the two alias constants at compile time; it is kept only in
     * source.
     */
    @IntDef(value = {SEQUENCE_ALIAS_SET, SEQUENCE_ALIAS_DELETE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Sequence {
    }

    public static final int SEQUENCE_ALIAS_SET = 0x0800;

    public static final int SEQUENCE_ALIAS_DELETE = 0x0801;

    public JPushAgentGW(Context context) {
        this(context,null);
    }

    /**
     * A null config selects the default setup; otherwise the config initialises the SDK itself
     * with the context.
     */
    public JPushAgentGW(Context context, PushConfig config) {
        if (config == null) {
            initDefaultConfig(context);
        } else {
            config.initConfig(context);
        }
    }

    private void initDefaultConfig(Context context) {
        LogUtils.d(TAG, "initDefaultConfig");
        JPushInterface.init(context);
        JPushInterface.setDebugMode(true);
    }

    @Override
    public void setAlias(Context context, String alias) {
        LogUtils.d(TAG, "setAlias: alias = " + alias);
        // A null or empty alias is always sent as an empty string, never as null.
        JPushInterface.setAlias(context, SEQUENCE_ALIAS_SET,
                TextUtils.isEmpty(alias) ? "" : alias);
    }

    @Override
    public void deleteAlias(Context context) {
        LogUtils.d(TAG, "deleteAlias");
        JPushInterface.deleteAlias(context, SEQUENCE_ALIAS_DELETE);
    }
}
