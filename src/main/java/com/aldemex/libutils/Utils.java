/*
 * Keeps the Application and an ordered list of its live activities for the other libutils classes.
 * The lifecycle callbacks that init registers move an activity to the end of ACTIVITIES when it is
 * created or resumed, and drop it when it is destroyed. So the last entry is the most recently
 * created or resumed live activity. When nothing called init, getApp calls
 * init(BaseApplication.getInstance()); getTopActivity goes through getApp first so tracking has
 * begun.
 */
package com.aldemex.libutils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.aldemex.framework.app.BaseApplication;

import java.util.LinkedList;

/**
 * The Application and its live activities, for the utils that take no Context. Activities are
 * tracked from init (or the first use) on; one that is already up joins when it next resumes.
 */
public final class Utils {

    private static final LinkedList<Activity> ACTIVITIES = new LinkedList<>();
    private static Application sApp;

    private Utils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Called by the Application when it starts, so every activity is tracked.
     */
    public static synchronized void init(Application app) {
        // A second call with the same Application does nothing, so its callbacks are registered
        // once; a different Application gets callbacks of its own.
        if (sApp == app) return;
        sApp = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                toTop(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                toTop(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ACTIVITIES.remove(activity);
            }
        });
    }

    static Application getApp() {
        if (sApp == null) {
            init(BaseApplication.getInstance());
        }
        return sApp;
    }

    static Activity getTopActivity() {
        getApp();
        return ACTIVITIES.isEmpty() ? null : ACTIVITIES.getLast();
    }

    private static void toTop(Activity activity) {
        // Removing first keeps one entry per activity: with [A, B], resuming A gives [B, A].
        ACTIVITIES.remove(activity);
        ACTIVITIES.addLast(activity);
    }
}
