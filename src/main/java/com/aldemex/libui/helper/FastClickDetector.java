/*
 * Process-wide click throttle: one shared time of the last accepted click, guarded by
 * synchronization, is compared with elapsed realtime.
 */
package com.aldemex.libui.helper;

/**
 * Tells a click that follows the previous one too closely (within 500 ms) as a repeat.
 */
public class FastClickDetector {

    private static final long MIN_INTERVAL = 500L;
    private static final FastClickDetector INSTANCE = new FastClickDetector();

    private long mLastClickTime;

    public static FastClickDetector getInstance() {
        return INSTANCE;
    }

    /**
     * True for a repeat; otherwise the click is taken and its time kept.
     */
    public synchronized boolean isRepeatClick() {
        long now = android.os.SystemClock.elapsedRealtime();
        // A rejected click doesn't move the window. Clicks 0, 300 and 600 ms after an accepted one
        // give accepted, repeat, accepted.
        if (now - mLastClickTime < MIN_INTERVAL) {
            return true;
        }
        mLastClickTime = now;
        return false;
    }
}
