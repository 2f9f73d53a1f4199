/*
 * Checks whether a service class of this app is running by asking the ActivityManager, and binds
 * or unbinds services through the Application from Utils.getApp(). Binding and unbinding go
 * through that same application context. So a connection bound here must be released by
 * unbindService here, with the same ServiceConnection object.
 */
package com.aldemex.libutils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import java.util.List;

public final class ServiceUtils {

    private ServiceUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Whether a service of this class runs in this app.
     */
    public static boolean isServiceRunning(Class<?> cls) {
        ActivityManager am = (ActivityManager) Utils.getApp().getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return false;
        // Integer.MAX_VALUE puts no cap on how many running services are listed, so the search
        // can't miss a match.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services == null) return false;
        for (ActivityManager.RunningServiceInfo info : services) {
            // Both the class name and this app's package must match, so a same-named class in
            // another app doesn't count.
            if (cls.getName().equals(info.service.getClassName())
                    && Utils.getApp().getPackageName().equals(info.service.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public static void bindService(Class<?> cls, ServiceConnection conn, int flags) {
        Utils.getApp().bindService(new Intent(Utils.getApp(), cls), conn, flags);
    }

    public static void unbindService(ServiceConnection conn) {
        Utils.getApp().unbindService(conn);
    }
}
