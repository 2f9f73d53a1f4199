/*
 * Adds a horizontal ProgressBar as a child of the WebView and polls the page's load progress every
 * 100 ms while the view is attached to a window. Attaching starts the polling loop, and detaching
 * removes the pending tick so the loop stops. Scrolling moves the bar by the scroll offset, so it
 * stays at the top edge of what is shown.
 */
package com.aldemex.libui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A WebView with a thin progress bar along its top while a page loads. The bar follows
 * getProgress(), so it works whatever clients the page sets.
 */
public class ProgressBarWebView extends android.webkit.WebView {

    private static final long TICK = 100L;

    private final ProgressBar mProgressBar;
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            int progress = getProgress();
            mProgressBar.setProgress(progress);
            // Hidden at 100, and shown again as soon as a new load reports less.
            mProgressBar.setVisibility(progress < 100 ? VISIBLE : GONE);
            // Posts itself again, so the loop only ends through removeCallbacks in
            // onDetachedFromWindow.
            postDelayed(this, TICK);
        }
    };

    public ProgressBarWebView(Context context) {
        this(context, null);
    }

    public ProgressBarWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        // Two density-independent pixels, for example 6 px at density 3.0.
        int height = Math.round(2 * getResources().getDisplayMetrics().density);
        // WebView's own LayoutParams take a width, a height and an x, y position; the bar starts
        // at 0, 0 in content coordinates.
        addView(mProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, height, 0, 0));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(mTick);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Keeps the bar at the top of the visible part.
        mProgressBar.setTranslationX(l);
        mProgressBar.setTranslationY(t);
    }
}
