// Stand-in for com.hyphenate.util.EMLog (Hyphenate/Easemob IM SDK): the SDK's log, to logcat.
package com.hyphenate.util;

import android.util.Log;

public class EMLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
