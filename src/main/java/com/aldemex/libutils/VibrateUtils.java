/*
 * Stops vibration through the Vibrator system service of the Application from Utils.getApp().
 */
package com.aldemex.libutils;

import android.content.Context;
import android.os.Vibrator;

public final class VibrateUtils {

    private VibrateUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Stops any vibration this app started.
     */
    public static void cancel() {
        Vibrator vibrator = (Vibrator) Utils.getApp().getSystemService(Context.VIBRATOR_SERVICE);
        // Without a Vibrator service there is nothing to stop.
        if (vibrator != null) {
            vibrator.cancel();
        }
    }
}
