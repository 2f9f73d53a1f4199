/*
 * Hides the soft keyboard, and tracks its height by comparing the decor view with the visible
 * window frame on each global layout.
 */
package com.aldemex.libutils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardUtils {

    private KeyboardUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void hideSoftInput(Activity activity) {
        // Any view of the window supplies the token: the focused one when there is one, the decor
        // view otherwise.
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Reports the soft input's height each time it changes (0 when hidden), measured as the part
     * of the window the visible frame leaves out at the bottom, beyond a navigation bar.
     */
    public static void registerSoftInputChangedListener(Activity activity, final OnSoftInputChangedListener listener) {
        final View decorView = activity.getWindow().getDecorView();
        // A one-element array lets the lambda keep state between layouts. Starting at 0 means a
        // keyboard that is hidden at first is not reported.
        final int[] lastHeight = {0};
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect frame = new Rect();
            decorView.getWindowVisibleDisplayFrame(frame);
            // For example, a root of 2000, a visible frame ending at 1100 and a 100 px navigation
            // bar give 800.
            int height = decorView.getRootView().getHeight() - frame.bottom - BarUtils.getNavBarHeight();
            // Negative results, such as when no navigation bar is shown, count as no keyboard.
            if (height <= 0) {
                height = 0;
            }
            if (height != lastHeight[0]) {
                lastHeight[0] = height;
                listener.onSoftInputChanged(height);
            }
        });
    }

    public interface OnSoftInputChangedListener {
        void onSoftInputChanged(int height);
    }
}
