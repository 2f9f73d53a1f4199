/*
 * Shows a PopupWindow below an anchor, first limiting its height on Android 7.0 and later to the
 * screen space under the anchor.
 */
package com.lorrilio.view.utils;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Shows popups under an anchor the same way on every Android version.
 */
public class PopUtils {

    /**
     * From Android 7.0 a popup that fills the screen height is shown over the anchor instead of
     * below it; its height is then cut to the space left under the anchor.
     */
    public static void showAsDropDown(PopupWindow popupWindow, View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visible = new Rect();
            anchor.getGlobalVisibleRect(visible);
            // The height is the space from the anchor's visible bottom edge to the screen bottom,
            // less the y offset. On a 1920-pixel screen with the anchor ending at 400 and yoff 0,
            // the popup gets 1520. This replaces any height set earlier.
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visible.bottom - yoff;
            popupWindow.setHeight(height);
        }
        popupWindow.showAsDropDown(anchor, xoff, yoff);
    }
}
