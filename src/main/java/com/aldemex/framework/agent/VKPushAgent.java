/*
 * Holds one process-wide IPushAgent, set by initAgent and returned by getInstance, which logs an
 * error and returns null if nothing was set yet.
 */
package com.aldemex.framework.agent;

import android.util.Log;

/**
 * 推送代理
 */
public class VKPushAgent {
    private static final String TAG = "VKPushAgent";

    private static IPushAgent INSTANCE = null;

    private VKPushAgent() {
    }

    public static final synchronized void initAgent(IPushAgent pushAgent) {
        INSTANCE = pushAgent;
    }

    public static final IPushAgent getInstance() {
        if (INSTANCE == null) Log.e(TAG, "请先初始化VKPushAgent.initAgent");
        return INSTANCE;
    }
}
