/*
 * Builds its own view tree in code, a centered row holding a small spinner and a grey label, and
 * updates it from PtrFrameLayout's callbacks. Reset and prepare show the pull prompt. Refresh
 * begin shows the spinner with the refreshing text, and complete hides the spinner and shows the
 * done text. While the user is still pulling, onUIPositionChange switches between the pull and
 * release prompts by comparing the current offset with the refresh offset.
 */
package com.lorrilio.view.widget.ultraheader;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Pull-to-refresh header for PtrFrameLayout: tells the user to pull, to release, that the list is
 * refreshing, and that it is done.
 */
public class UltraPullHeader extends FrameLayout implements PtrUIHandler {

    private final ProgressBar progressBar;
    private final TextView titleView;

    public UltraPullHeader(Context context) {
        this(context, null);
    }

    public UltraPullHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 15 dp converted to pixels for the display. It is used above and below the content, and
        // halved as the gap between spinner and label. Example: at density 2 that is 30 px of
        // vertical padding and a 15 px gap.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER);
        content.setPadding(0, padding, 0, padding);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        // Hidden until a refresh starts. It uses GONE rather than INVISIBLE, so the label is
        // centered on its own.
        progressBar.setVisibility(View.GONE);
        content.addView(progressBar);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        titleView.setTextColor(0xff666666);
        titleView.setPadding(padding / 2, 0, 0, 0);
        content.addView(titleView);
        // The header fills the frame's width and wraps its height, so its height is the label row
        // plus the padding.
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        progressBar.setVisibility(View.GONE);
        titleView.setText("下拉刷新");
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        progressBar.setVisibility(View.GONE);
        titleView.setText("下拉刷新");
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        progressBar.setVisibility(View.VISIBLE);
        titleView.setText("正在刷新...");
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        progressBar.setVisibility(View.GONE);
        titleView.setText("刷新完成");
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        // Only the prepare status with the finger down matters here. After release or during a
        // refresh, the text set by the other callbacks stays.
        if (status != PtrFrameLayout.PTR_STATUS_PREPARE || !isUnderTouch) {
            return;
        }
        // The comparison runs again on every position change, so pulling back above the refresh
        // offset brings back the pull prompt.
        titleView.setText(indicator.getCurrentPosY() >= indicator.getOffsetToRefresh() ? "释放立即刷新" : "下拉刷新");
    }
}
