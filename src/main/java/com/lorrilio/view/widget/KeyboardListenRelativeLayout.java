/*
 * Infers soft keyboard visibility from height changes alone. onSizeChanged compares the new height
 * with the old one, records SHOW or HIDE in softState and passes it to the single registered
 * listener. Only height changes of at least an eighth of the display height count, and only when
 * the width has not changed.
 */
package com.lorrilio.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that tells when the soft keyboard opens or closes, from its own height
 * shrinking or growing (the window must resize for the keyboard).
 */
public class KeyboardListenRelativeLayout extends RelativeLayout {

    public static final int KEYBOARD_STATE_INIT = -1;
    public static final int KEYBOARD_STATE_HIDE = -2;
    public static final int KEYBOARD_STATE_SHOW = -3;

    public interface IOnKeyboardStateChangedListener {
        void onKeyboardStateChanged(int state);
    }

    private IOnKeyboardStateChangedListener listener;
    /**
     * Stays KEYBOARD_STATE_INIT until the first resize that gets past the checks in onSizeChanged.
     */
    private int softState = KEYBOARD_STATE_INIT;

    public KeyboardListenRelativeLayout(Context context) {
        super(context);
    }

    public KeyboardListenRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardListenRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnKeyboardStateChangedListener(IOnKeyboardStateChangedListener listener) {
        this.listener = listener;
    }

    /**
     * KEYBOARD_STATE_SHOW, KEYBOARD_STATE_HIDE, or KEYBOARD_STATE_INIT before any change.
     */
    public int getSoftState() {
        return softState;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A change under an eighth of the screen is a layout change, not the keyboard.
        int threshold = getResources().getDisplayMetrics().heightPixels / 8;
        // An oldh of 0 is the first layout, and a width change is not counted as the keyboard.
        // Example: on a 1920-pixel-high display the threshold is 240, so a 200-pixel shrink is
        // ignored and an 800-pixel shrink reports SHOW.
        if (oldh == 0 || w != oldw || Math.abs(h - oldh) < threshold) {
            return;
        }
        // Shrinking means the keyboard took space and growing means it left. The listener is
        // called on every change that qualifies, even if the state is the same as last time.
        softState = h < oldh ? KEYBOARD_STATE_SHOW : KEYBOARD_STATE_HIDE;
        if (listener != null) {
            listener.onKeyboardStateChanged(softState);
        }
    }
}
