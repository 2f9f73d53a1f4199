/*
 * In onPostCreate, moves the window's page, the decor view's first child, into a SwipeBackLayout
 * and puts that layout back in the decor. SwipeBackLayout uses ViewDragHelper with left-edge
 * tracking. An edge drag captures the page and moves it horizontally between 0 and the width; on
 * release it settles at the width or back at 0, driven frame by frame through computeScroll. When
 * the drag goes idle with the page at the full width, the activity finishes with no transition.
 * setSwipeBackEnable may be called before or after onPostCreate.
 */
package com.aldemex.libcore.swipe.app;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.ViewDragHelper;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * An activity the user closes by dragging its page from the left edge to the right: let go past a
 * third of the width (or flung to the right) it finishes, otherwise the page slides back.
 */
public class SwipeBackActivity extends AppCompatActivity {

    private SwipeBackLayout mSwipeBackLayout;
    /**
     * Stored so that a value set before onPostCreate is applied once the layout exists.
     */
    private boolean mSwipeBackEnable = true;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ViewGroup decor = (ViewGroup) getWindow().getDecorView();
        View page = decor.getChildAt(0);
        // Runs once per activity instance and needs a page to wrap.
        if (page == null || mSwipeBackLayout != null) return;
        // The page takes the window background, so what lies behind it shows while it is dragged.
        Drawable background = getWindow().getDecorView().getBackground();
        // The window background becomes a fully transparent colour, and the page takes the old
        // background unless it has its own, so only the page moves during a drag.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        if (page.getBackground() == null) {
            page.setBackground(background);
        }
        // The page must leave the decor before another parent can take it.
        decor.removeView(page);
        mSwipeBackLayout = new SwipeBackLayout(this);
        mSwipeBackLayout.setEnabled(mSwipeBackEnable);
        mSwipeBackLayout.addView(page);
        decor.addView(mSwipeBackLayout);
    }

    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackEnable = enable;
        if (mSwipeBackLayout != null) {
            mSwipeBackLayout.setEnabled(enable);
        }
    }

    private void setPageTranslucent(boolean translucent) {
        // Lets the activity below show through while the page is dragged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Activity.setTranslucent exists from API 30 (R); on older versions nothing is changed
            // here.
            setTranslucent(translucent);
        }
    }

    private class SwipeBackLayout extends FrameLayout {

        private final ViewDragHelper mDragHelper;

        SwipeBackLayout(Context context) {
            super(context);
            mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
                @Override
                public boolean tryCaptureView(View child, int pointerId) {
                    // A direct touch never captures the page; only onEdgeDragStarted does, so a
                    // drag can only begin at the left edge.
                    return false;
                }

                @Override
                public void onEdgeDragStarted(int edgeFlags, int pointerId) {
                    setPageTranslucent(true);
                    // Child 0 is the page added in onPostCreate.
                    mDragHelper.captureChildView(getChildAt(0), pointerId);
                }

                @Override
                public int getViewHorizontalDragRange(View child) {
                    // A non-zero range lets the helper treat horizontal moves over clickable
                    // content as drags.
                    return getWidth();
                }

                @Override
                public int clampViewPositionHorizontal(View child, int left, int dx) {
                    // Keeps the page between the left edge and one full width to the right.
                    return Math.max(0, Math.min(left, getWidth()));
                }

                @Override
                public void onViewReleased(View child, float xvel, float yvel) {
                    // Example: width 1080 gives a threshold of 360. Releasing at 400 closes, and
                    // releasing at 300 closes only with a rightward fling above the minimum
                    // velocity; anything else slides back to 0.
                    boolean close = xvel > mDragHelper.getMinVelocity() || child.getLeft() > getWidth() / 3;
                    mDragHelper.settleCapturedViewAt(close ? getWidth() : 0, 0);
                    // Starts the computeScroll loop that moves the page while it settles.
                    invalidate();
                }

                @Override
                public void onViewDragStateChanged(int state) {
                    // Acts only once the page has come to rest.
                    if (state != ViewDragHelper.STATE_IDLE) return;
                    View page = getChildAt(0);
                    // A page resting at the full width has slid off screen, so the activity
                    // finishes; the exit animation is turned off because the page is already gone.
                    if (page != null && page.getLeft() >= getWidth()) {
                        finish();
                        overridePendingTransition(0, 0);
                    } else {
                        setPageTranslucent(false);
                    }
                }
            });
            mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // When disabled or empty, touches reach the page as usual.
            return isEnabled() && getChildCount() > 0 && mDragHelper.shouldInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (!isEnabled()) return false;
            // Returning true keeps the rest of the gesture coming to the helper.
            mDragHelper.processTouchEvent(event);
            return true;
        }

        @Override
        public void computeScroll() {
            // Each call moves the settling page one step; redrawing on the next frame repeats it
            // until the helper goes idle.
            if (mDragHelper.continueSettling(true)) {
                postInvalidateOnAnimation();
            }
        }
    }
}
