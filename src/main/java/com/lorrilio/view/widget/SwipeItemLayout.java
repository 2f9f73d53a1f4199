/*
 * Lays out the first child at the row's full width and the remaining children side by side to its
 * right. It reveals them by scrolling its own content horizontally between 0 and the summed menu
 * width. The nested touch listener, added to a RecyclerView, finds the row under a press and
 * starts a drag once the horizontal move passes the touch slop and is larger than the vertical
 * one. It feeds each move to dragBy and on release calls settle, which animates through the
 * Scroller and computeScroll. It remembers the one open row and closes it when a later press lands
 * elsewhere.
 */
package com.lorrilio.view.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A list row whose first child fills the row and whose other children (menu buttons) sit beyond
 * its right edge; swiping the row left reveals them. A RecyclerView drives the swipes through
 * OnSwipeItemTouchListener.
 */
public class SwipeItemLayout extends ViewGroup {

    /**
     * Drives the 200 ms open and close animation; settle starts it and computeScroll reads it on
     * each frame.
     */
    private final Scroller scroller;

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    /**
     * Width of the menu children together.
     */
    private int menuWidth() {
        // Sums the children from index 1 on, so with only the main child the result is 0 and the
        // row cannot move. It reads measured widths, so it only means something after onMeasure
        // has run.
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            width += getChildAt(i).getMeasuredWidth();
        }
        return width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        View main = getChildAt(0);
        measureChild(main, widthMeasureSpec, heightMeasureSpec);
        // The row's width comes from the main child, fitted to the parent's spec by resolveSize.
        // Menu children add nothing to it because they sit outside the visible area.
        int width = resolveSize(main.getMeasuredWidth(), widthMeasureSpec);
        int height = main.getMeasuredHeight();
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            LayoutParams lp = menu.getLayoutParams();
            // A fixed menu width is used exactly. Otherwise (match_parent or wrap_content, both
            // negative) the menu may be at most the row width. Every menu gets exactly the main
            // child's height.
            int w = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
            menu.measure(w, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Child 0 is stretched to the row's measured width, and each menu starts where the
            // previous one ended. Example: a 1080-wide row with two 200-wide menus places them at
            // 1080–1280 and 1280–1480, making menuWidth 400.
            int w = i == 0 ? getMeasuredWidth() : child.getMeasuredWidth();
            child.layout(left, 0, left + w, getMeasuredHeight());
            left += w;
        }
        // Clamps a scroll offset left over from before a relayout that narrowed the menus, so the
        // row never shows empty space past the last menu.
        if (getScrollX() > menuWidth()) {
            scrollTo(menuWidth(), 0);
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        // Removing any child resets the row to closed, because the old offset may no longer match
        // the remaining menus.
        scrollTo(0, 0);
    }

    boolean isOpen() {
        // Any nonzero offset counts as open, including a row that is partly dragged or still
        // animating.
        return getScrollX() != 0;
    }

    void dragBy(float dx) {
        // A positive dx moves the content left, revealing the menus, and the result is clamped to
        // the range 0 to menuWidth. Example: at scrollX 350 of 400, dx 80 gives 400 and dx -500
        // gives 0. The int cast drops fractions.
        scrollTo((int) Math.max(0, Math.min(menuWidth(), getScrollX() + dx)), 0);
    }

    void settle(boolean open) {
        // Animates from wherever the row is now to 0 or menuWidth over 200 ms, replacing any
        // running animation. postInvalidateOnAnimation makes the next frame call computeScroll.
        scroller.startScroll(getScrollX(), 0, (open ? menuWidth() : 0) - getScrollX(), 0, 200);
        postInvalidateOnAnimation();
    }

    void close() {
        settle(false);
    }

    @Override
    public void computeScroll() {
        // Keeps asking for frames until the Scroller reports it has finished, moving the row one
        // step per frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    /**
     * Routes horizontal drags on a RecyclerView's rows to their SwipeItemLayout; one row is open
     * at a time, and a touch elsewhere closes it.
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {

        /**
         * How far in pixels a finger must move before a gesture counts as a drag, scaled for the
         * display.
         */
        private final int touchSlop;
        /**
         * touched is the row under the current press, and opened is the row left open by the last
         * release; either may be null.
         */
        private SwipeItemLayout touched;
        private SwipeItemLayout opened;
        private float downX, downY, lastX;
        private boolean dragging;

        public OnSwipeItemTouchListener(Context context) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        /**
         * Depth-first search that returns the first SwipeItemLayout found in the view or its
         * descendants, so a row may wrap the swipe layout inside other containers.
         */
        private static SwipeItemLayout find(View view) {
            if (view instanceof SwipeItemLayout) {
                return (SwipeItemLayout) view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    SwipeItemLayout found = find(group.getChildAt(i));
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Every press resets the drag state and picks the touched row; the press
                    // position is kept for comparing later moves against it.
                    downX = lastX = e.getX();
                    downY = e.getY();
                    dragging = false;
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    touched = child == null ? null : find(child);
                    // A press outside the open row closes it and intercepts, so the whole gesture
                    // goes to onTouchEvent. There dragging is false and nothing happens, so the
                    // tap never reaches the row underneath. A press on the open row itself leaves
                    // it open.
                    if (opened != null && opened != touched) {
                        opened.close();
                        opened = null;
                        return true;
                    }
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float dx = e.getX() - downX;
                    // A drag starts only once the horizontal distance from the press passes the
                    // slop and is larger than the vertical distance. Example: with a slop of 16,
                    // moving 20 right and 10 down starts one, but 20 right and 25 down does not.
                    // Direction is not checked, so a rightward drag on a closed row just stays
                    // clamped at 0.
                    if (touched != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(e.getY() - downY)) {
                        dragging = true;
                        // lastX is reset here, so the slop distance already travelled is not
                        // applied to the row.
                        lastX = e.getX();
                        // Stops the RecyclerView's parent from intercepting the rest of this
                        // horizontal gesture.
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                    return false;
                default:
                    return false;
            }
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            if (!dragging || touched == null) {
                return;
            }
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // A finger moving left makes lastX minus x positive, which opens the row by
                    // that many pixels.
                    touched.dragBy(lastX - e.getX());
                    lastX = e.getX();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Past half the menu width the row snaps open; otherwise it closes. Example:
                    // with menus 400 wide, 201 opens and 200 closes. A cancel settles the same way
                    // as a release.
                    boolean open = touched.getScrollX() > touched.menuWidth() / 2;
                    touched.settle(open);
                    // Only a row settled open is remembered, so the next press elsewhere can close
                    // it.
                    opened = open ? touched : null;
                    dragging = false;
                    break;
                default:
                    break;
            }
        }

        /**
         * Nothing to do here: a child's request to disallow interception leaves this listener's
         * state unchanged.
         */
        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
