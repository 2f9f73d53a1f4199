/*
 * Writes calculator messages to the Android log under one shared tag, at info or error level.
 */
package com.lorrilio.calc;

import android.util.Log;

/**
 * The calculator's log lines.
 */
public class DisplayInfo {

    private static final String TAG = "Caculator";

    public static void printInfo(String msg) {
        Log.i(TAG, msg);
    }

    public static void printError(String msg) {
        Log.e(TAG, msg);
    }
}
