/*
 * Static accessors over the private preferences file named share_data, opened from the given
 * Context on each call. putString uses apply(), so the disk write is asynchronous, but a getString
 * in the same process right after it already sees the new value.
 */
package com.aldemex.framework.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in one preferences file. A missing string reads as "", a missing int as 0.
 */
public class SharePreferenceHelper {

    private static final String FILE_NAME = "share_data";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    public static int getInt(Context context, String key) {
        return getPreferences(context).getInt(key, 0);
    }
}
