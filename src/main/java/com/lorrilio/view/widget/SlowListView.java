/*
 * Lowers the list's fling speed cap by writing 6000 into AbsListView's private mMaximumVelocity
 * field through reflection, once in every constructor. For move events, onTouchEvent reads and
 * logs that field before and after delegating to the ListView, and turns any exception thrown by
 * the delegate into a false result. The scroll callbacks only log or do nothing.
 */
package com.lorrilio.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

import java.lang.reflect.Field;

public class SlowListView extends ListView implements AbsListView.OnScrollListener {
    public SlowListView(Context context) {
        super(context);
        // A missing or inaccessible field only prints a stack trace, here and in the other
        // constructors, so the list is still built and keeps its starting cap.
        try {
            changedMaximumVelocity();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public SlowListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            changedMaximumVelocity();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public SlowListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        try {
            changedMaximumVelocity();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    // caps the fling velocity of the list via reflection
    private void changedMaximumVelocity() throws NoSuchFieldException, IllegalAccessException {
        // Looked up on AbsListView.class rather than getClass(), because getDeclaredField finds
        // only fields declared by that exact class.
        Field mMaximumVelocity = AbsListView.class.getDeclaredField("mMaximumVelocity");
        mMaximumVelocity.setAccessible(true);
        Object o = mMaximumVelocity.get(this);
        Log.e("SlowListView", "changedMaximumVelocity    mMaximumVelocity:" + o.toString());
        // The Integer 6000 is unboxed into the int field and replaces the starting value logged on
        // the line above.
        mMaximumVelocity.set(this, 6000);
        mMaximumVelocity.setAccessible(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // Only move events are wrapped: the field is logged before and after super.onTouchEvent,
        // and any throwable from either read is ignored.
        if (action == MotionEvent.ACTION_MOVE) {
            try {
                Field mMaximumVelocity = AbsListView.class.getDeclaredField("mMaximumVelocity");
                mMaximumVelocity.setAccessible(true);
                Object o = mMaximumVelocity.get(this);
                Log.e("SlowListView", "onTouchEvent2 " + ev.getAction() + "   mMaximumVelocity:" + o.toString());
                mMaximumVelocity.setAccessible(false);
            } catch (Throwable e) {
                // logging only
            }
            boolean result;
            try {
                // An exception thrown while the list handles the move is swallowed and the event
                // is reported as not handled.
                result = super.onTouchEvent(ev);
            } catch (Throwable e) {
                return false;
            }
            try {
                Field mMaximumVelocity = AbsListView.class.getDeclaredField("mMaximumVelocity");
                mMaximumVelocity.setAccessible(true);
                Object o = mMaximumVelocity.get(this);
                Log.e("SlowListView", "onTouchEvent2 " + ev.getAction() + "   mMaximumVelocity:" + o.toString());
                mMaximumVelocity.setAccessible(false);
            } catch (Throwable e) {
                // logging only
            }
            return result;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Log.e("SlowListView", "onScrollStateChanged scrollState:" + scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
