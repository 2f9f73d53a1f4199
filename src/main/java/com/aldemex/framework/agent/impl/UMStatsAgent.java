/*
 * Implements IStatsAgent on the Umeng analytics SDK: MobclickAgent handles session and page
 * timing, and UMADplus handles events and global properties. The constructor runs setup once,
 * either the caller's StatsConfig or initDefaultConfig. After that, each method forwards straight
 * to the SDK, and the Context is dropped where the SDK call takes none.
 */
package com.aldemex.framework.agent.impl;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.dplus.UMADplus;
import com.aldemex.framework.agent.IStatsAgent;
import com.aldemex.framework.app.BaseConfig;

import java.util.Map;

/**
 * 友盟统计实现
 */
public class UMStatsAgent implements IStatsAgent {
    private static final String TAG = "StatsAgent";

    public UMStatsAgent(Context ctx) {
        this(ctx, null);
    }

    /**
     * A null config selects the default setup. A non-null one replaces it completely, so none of
     * the settings in initDefaultConfig are applied and the config must make its own MobclickAgent
     * calls.
     */
    public UMStatsAgent(Context ctx, StatsConfig config) {
        if (config == null) {
            initDefaultConfig(ctx);
        } else {
            config.initConfig(ctx);
        }
    }

    /**
     * Debug mode follows BaseConfig.isDebug(), which returns false. Automatic activity duration
     * tracking is switched off so that page time comes only from explicit onPageStart/onPageEnd
     * calls, such as those BaseFragment makes in onResume and onPause.
     */
    public void initDefaultConfig(Context ctx) {
        MobclickAgent.setDebugMode(BaseConfig.isDebug());
        // SDK在统计Fragment时，需要关闭Activity自带的页面统计，
        // 然后在每个页面中重新集成页面统计的代码(包括调用了 onResume 和 onPause 的Activity)。
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setScenarioType(ctx, MobclickAgent.EScenarioType.E_UM_NORMAL);

    }

    @Override
    public void onResume(Context ctx) {
        MobclickAgent.onResume(ctx);
    }

    @Override
    public void onPause(Context ctx) {
        MobclickAgent.onPause(ctx);
    }

    @Override
    public void onPageStart(Context ctx, String pagerName) {
        // *********************************************
        // MobclickAgent.onPageStart(pagerName)
        // 必须保证在Fragment可见时调用，即保证与onPageEnd函数是成对调用的。
        // *********************************************
        MobclickAgent.onPageStart(pagerName);
    }

    @Override
    public void onPageEnd(Context ctx, String pagerName) {
        // *********************************************
        // MobclickAgent.onPageEnd(pagerName)
        // 必须保证在Fragment可见时调用，即保证与onPageStart函数是成对调用的。
        // *********************************************
        MobclickAgent.onPageEnd(pagerName);
    }

    @Override
    public void trackEvent(Context ctx, String eventId, Map<String, Object> property) {

        com.aldemex.framework.util.Log.d(TAG, "统计名称：" + eventId);
        // The property map is passed to UMADplus as it is; the log line records only the event id.
        UMADplus.track(ctx, eventId, property);

    }

    @Override
    public void trackEvent(Context ctx, String eventId) {
        com.aldemex.framework.util.Log.d(TAG, "统计名称：" + eventId);

        UMADplus.track(ctx, eventId);
    }

    /**
     * 注册全局通用属性
     *
     * @param context
     * @param key
     * @param value
     */
    @Override
    public void registerSuperProperty(Context context, String key, Object value) {
        UMADplus.registerSuperProperty(context, key, value);
    }

    @Override
    public void unregisterSuperProperty(Context context, String key) {
        UMADplus.unregisterSuperProperty(context, key);
    }
}
