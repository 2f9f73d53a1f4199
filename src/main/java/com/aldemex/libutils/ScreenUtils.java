/*
 * Reports the screen's size in pixels from the default display: either the full panel or the part
 * the app is given. Display metrics serve as a fallback when the window service is missing.
 */
package com.aldemex.libutils;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public final class ScreenUtils {

    private ScreenUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Width of the whole screen in pixels, system bars included.
     */
    public static int getScreenWidth() {
        return getSize(true).x;
    }

    /**
     * Full height, system bars included.
     */
    public static int getScreenHeight() {
        return getSize(true).y;
    }

    /**
     * Width of the area the app may draw in, in pixels.
     */
    public static int getAppScreenWidth() {
        return getSize(false).x;
    }

    /**
     * Height without the areas the system keeps for itself.
     */
    public static int getAppScreenHeight() {
        return getSize(false).y;
    }

    /**
     * real picks getRealSize, which includes the system bars, while getSize leaves out areas such
     * as the navigation bar.
     */
    private static Point getSize(boolean real) {
        Point point = new Point();
        WindowManager wm = (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            // Without a window manager both kinds of size come from the display metrics, so the
            // real and app sizes are the same.
            point.set(Utils.getApp().getResources().getDisplayMetrics().widthPixels,
                    Utils.getApp().getResources().getDisplayMetrics().heightPixels);
        } else if (real) {
            wm.getDefaultDisplay().getRealSize(point);
        } else {
            wm.getDefaultDisplay().getSize(point);
        }
        return point;
    }
}
