/*
 * Static v, d, i and e methods, each forwarding the tag unchanged to the android.util.Log method
 * of the same level. There is no w here, so LogWrapper.w calls android.util.Log directly.
 */
package com.aldemex.framework.util;

/**
 * Writes to the Android log. A null message is logged as "null" instead of throwing.
 */
public class Log {

    public static void v(String tag, String msg) {
        android.util.Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }
}
