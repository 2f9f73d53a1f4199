/*
 * Wraps both touch entry points of ViewPager in a catch for IllegalArgumentException, turning such
 * a failure into "not handled" instead of a thrown exception. Only that exception type is caught;
 * any other still propagates.
 */
package com.lorrilio.view.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that drops the touch events a zoomed child's multi-touch leaves it unable to read
 * ("pointerIndex out of range") instead of crashing.
 */
public class NoTouchErrorViewPager extends ViewPager {

    public NoTouchErrorViewPager(Context context) {
        super(context);
    }

    public NoTouchErrorViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false means the pager does not take this event, so the child keeps the
            // gesture.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // False reports the event as not consumed.
            return false;
        }
    }
}
