package com.aldemex.libutils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.aldemex.framework.app.BaseApplication;

import java.util.LinkedList;

/**
 * The Application and its live activities, for the utils that take no Context. Activities are
 * tracked from the first use on; one that is already up joins when it next resumes.
 */
final class Utils {

    private static final LinkedList<Activity> ACTIVITIES = new LinkedList<>();
    private static Application sApp;

    private Utils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    static Application getApp() {
        if (sApp == null) {
            sApp = BaseApplication.getInstance();
            sApp.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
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
        return sApp;
    }

    static Activity getTopActivity() {
        getApp();
        return ACTIVITIES.isEmpty() ? null : ACTIVITIES.getLast();
    }

    private static void toTop(Activity activity) {
        ACTIVITIES.remove(activity);
        ACTIVITIES.addLast(activity);
    }
}
