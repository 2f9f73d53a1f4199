/*
 * Holds one process-wide flag that says whether the app currently has a started activity.
 * AppLifecycleCallbacks sets it through doForeground and doBackground, and any caller can read it
 * with isLaunchOnApp or overwrite it with setLaunchOnApp.
 */
package com.aldemex.xsxt.xsj.gw.helper;

public class ActivityLaunchOnAppMonitor {

    private static volatile ActivityLaunchOnAppMonitor sInstance;

    /**
     * Starts false, so a read before the first activity starts reports the app as not in front.
     */
    private boolean launchOnApp = false;

    private ActivityLaunchOnAppMonitor() {

    }

    /**
     * Double-checked locking on the volatile field creates the single instance only once, even
     * when threads race on first use.
     */
    public static ActivityLaunchOnAppMonitor getInstance() {
        if (sInstance == null) {
            synchronized (ActivityLaunchOnAppMonitor.class) {
                if (sInstance == null) {
                    sInstance = new ActivityLaunchOnAppMonitor();
                }
            }
        }
        return sInstance;
    }

    public void doForeground() {
        launchOnApp = true;
    }

    public void doBackground() {
        launchOnApp = false;
    }

    public void setLaunchOnApp(boolean launchOnApp) {
        this.launchOnApp = launchOnApp;
    }

    public boolean isLaunchOnApp() {
        return launchOnApp;
    }
}
