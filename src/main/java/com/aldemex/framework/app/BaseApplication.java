/*
 * Keeps the running Application in a static field set in onCreate. getInstance() returns null
 * until onCreate has run, so callers must not use it earlier.
 */
package com.aldemex.framework.app;

import android.app.Application;

/**
 * The framework's view of the running Application: OSS, preferences and the utils take their
 * Context from getInstance().
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
