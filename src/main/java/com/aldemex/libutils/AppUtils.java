/*
 * Reads this app's own PackageInfo from the package manager and hands out its version name and
 * code, with fallbacks when the package can't be found.
 */
package com.aldemex.libutils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class AppUtils {

    private AppUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * The versionName of this app, "" when it can't be read.
     */
    public static String getAppVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * The versionCode of this app, -1 when it can't be read.
     */
    public static int getAppVersionCode() {
        PackageInfo info = getPackageInfo();
        // The int versionCode field, returned as it is.
        return info == null ? -1 : info.versionCode;
    }

    /**
     * Flags 0, because only the basic fields are needed. A NameNotFoundException becomes null,
     * which both getters turn into their fallbacks.
     */
    private static PackageInfo getPackageInfo() {
        try {
            return Utils.getApp().getPackageManager().getPackageInfo(Utils.getApp().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
