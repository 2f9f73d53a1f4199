/*
 * Turns dp into whole pixels using the app's display density.
 */
package com.aldemex.libutils;

public final class SizeUtils {

    private SizeUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Density-independent pixels to pixels, rounded: 8dp at density 3 gives 24.
     */
    public static int dp2px(float dpValue) {
        // Adding 0.5 before the cast rounds positive values: 1.5dp at density 2.75 is 4.125, plus
        // 0.5 is 4.625, cast to 4.
        return (int) (dpValue * Utils.getApp().getResources().getDisplayMetrics().density + 0.5f);
    }
}
