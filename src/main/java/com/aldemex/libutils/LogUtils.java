/*
 * Provides tag-and-message logging methods and an init hook whose bodies are empty, so calling any
 * of them produces no output.
 */
package com.aldemex.libutils;

import android.content.Context;

public final class LogUtils {

    public static void init(Context context) {

    }

    public static void v(String tag, String content) {
    }

    public static void d(String tag, String content) {
    }

    public static void i(String tag, String content) {
    }

    public static void w(String tag, String content) {
    }

    public static void e(String tag, String content) {
    }

}
