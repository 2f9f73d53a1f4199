/*
 * Two paths reach the one listener. onScrollChanged forwards every scroll position change, and
 * onTouchEvent adds a no-argument call on each move event, but only while the show flag is true.
 * The caller sets that flag, and the view never clears it by itself.
 */
package com.lorrilio.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scrolling; while setShow(true) (the soft keyboard is up) a drag
 * also calls onScrollChanged(), so the screen can close the keyboard.
 */
public class MyScrollView extends ScrollView {

    public interface ScrollViewListener {
        void onScrollChanged();

        void onScrollChanged(int x, int y, int oldx, int oldy);
    }

    private ScrollViewListener scrollViewListener;
    private boolean show;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Fires on every ACTION_MOVE, which means many times per drag. It fires before ScrollView
        // handles the event, so the listener runs even when the content cannot scroll.
        if (show && ev.getAction() == MotionEvent.ACTION_MOVE && scrollViewListener != null) {
            scrollViewListener.onScrollChanged();
        }
        // Touch handling always continues on to ScrollView, so this callback never consumes the
        // drag.
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(x, y, oldx, oldy);
        }
    }
}
