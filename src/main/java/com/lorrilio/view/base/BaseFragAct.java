/*
 * Registers a receiver for ALL_FINISH_BROADCAST in onCreate and unregisters it in onDestroy, so
 * every live screen on this class closes when that broadcast is sent. Between onResume and onPause
 * it reports page start and end to VKStatsAgent. This happens only for subclasses whose
 * isStatPager returns true, and the reports use the name from activityName.
 */
package com.lorrilio.view.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.aldemex.framework.agent.VKStatsAgent;
import com.aldemex.framework.app.BaseActivity;

/**
 * Base of the older screens: the framework BaseActivity plus page statistics, and a finish when
 * the session ends ("com.lorrilio.view.ALL_FINISH_BROADCAST", sent on logout and re-login).
 */
public abstract class BaseFragAct extends BaseActivity {

    /**
     * Any broadcast with this action finishes every such screen still alive. The receiver ignores
     * the intent's extras.
     */
    public static final String ALL_FINISH_BROADCAST = "com.lorrilio.view.ALL_FINISH_BROADCAST";

    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Registered once here and unregistered once in onDestroy. The two calls must stay paired,
        // or the receiver outlives the screen.
        registerReceiver(finishReceiver, new IntentFilter(ALL_FINISH_BROADCAST));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isStatPager()) {
            // Start and end are paired by name, so activityName must give the same value in
            // onResume and onPause.
            VKStatsAgent.getInstance().onPageStart(this, activityName());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isStatPager()) {
            VKStatsAgent.getInstance().onPageEnd(this, activityName());
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering a receiver that is not registered throws, so this happens only here,
        // matching the single registration in onCreate.
        unregisterReceiver(finishReceiver);
        super.onDestroy();
    }

    /**
     * Whether this screen reports its page statistics; false by default.
     */
    public boolean isStatPager() {
        return false;
    }

    /**
     * The page name for statistics.
     */
    protected String activityName() {
        // Defaults to the simple class name, so each subclass reports under its own name without
        // overriding.
        return getClass().getSimpleName();
    }
}
