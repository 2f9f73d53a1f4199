/*
 * Forwards every horizontal scroll position change to one listener. It passes itself along, so a
 * single callback shared by several linked views can tell which one moved. The platform's own
 * scroll handling runs first, then the listener.
 */
package com.lorrilio.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A HorizontalScrollView that reports each scroll, so other views can follow it.
 */
public class LinkedHorizontalScrollView extends HorizontalScrollView {

    public interface LinkScrollChangeListener {
        void onscroll(LinkedHorizontalScrollView scrollView, int l, int t, int oldl, int oldt);
    }

    private LinkScrollChangeListener listener;

    public LinkedHorizontalScrollView(Context context) {
        super(context);
    }

    public LinkedHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkedHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setMyScrollChangeListener(LinkScrollChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            // Runs for every change of scroll position, including ones made by scrollTo from code,
            // not only ones made by touch.
            listener.onscroll(this, l, t, oldl, oldt);
        }
    }
}
