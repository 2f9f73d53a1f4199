/*
 * Forwards v and e to the framework Log. It sends w straight to android.util.Log, applying the
 * same null-to-"null" conversion itself.
 */
package com.aldemex.framework.util;

/**
 * Log calls of the OSS code; they go to {@link Log}.
 */
public class LogWrapper {

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
