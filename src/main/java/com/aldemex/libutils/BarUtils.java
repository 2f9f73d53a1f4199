/*
 * Measures the system bars from the platform's own dimension resources and changes how the status
 * bar looks. The heights come from getSystemDimension, which isNavBarVisible also uses to rule out
 * devices without a navigation bar. setStatusBarColor and setStatusBarLightMode each read the
 * decor view's current system UI flags and add or clear only theirs, so they can be called in
 * either order without undoing each other. Both do nothing on platform levels too old for their
 * flags.
 */
package com.aldemex.libutils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public final class BarUtils {

    private BarUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * In pixels; 0 when the platform has no such resource.
     */
    public static int getStatusBarHeight() {
        return getSystemDimension("status_bar_height");
    }

    public static int getNavBarHeight() {
        return getSystemDimension("navigation_bar_height");
    }

    /**
     * Whether a navigation bar takes room at the bottom of the activity's window: the decor view
     * reaches below the visible frame.
     */
    public static boolean isNavBarVisible(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // A navigation bar hidden through this flag takes no room, even when its resource exists.
        if ((decorView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0) {
            return false;
        }
        Rect frame = new Rect();
        decorView.getWindowVisibleDisplayFrame(frame);
        // Needs a laid-out decor view (height above 0). For example, decor height 1920 with a
        // visible frame ending at 1794 counts as a visible bar when the bar resource is non-zero.
        return decorView.getHeight() > 0 && frame.bottom < decorView.getHeight() && getNavBarHeight() > 0;
    }

    /**
     * Colours the status bar; content is laid out under it, so a transparent colour shows the page.
     */
    public static void setStatusBarColor(Activity activity, @ColorInt int color) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        Window window = activity.getWindow();
        // The status bar colour only takes effect while FLAG_TRANSLUCENT_STATUS is off and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is on.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        // Keeps the existing flags and adds the two layout flags that let the content extend under
        // the status bar.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(color);
    }

    /**
     * Light mode draws the status bar icons dark, for light backgrounds.
     */
    public static void setStatusBarLightMode(Activity activity, boolean isLightMode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        View decorView = activity.getWindow().getDecorView();
        int vis = decorView.getSystemUiVisibility();
        if (isLightMode) {
            vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            // Clears only this bit and leaves the other flags as they were.
            vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(vis);
    }

    private static int getSystemDimension(String name) {
        Resources res = Resources.getSystem();
        // Looks the name up among the platform's own resources; id 0 means there is none.
        int id = res.getIdentifier(name, "dimen", "android");
        return id == 0 ? 0 : res.getDimensionPixelSize(id);
    }
}
