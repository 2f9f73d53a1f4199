/*
 * Reserves room after each item of a RecyclerView list and paints a divider drawable into it.
 * getItemOffsets and onDraw both ask hasDivider, so the space left and the drawing agree. With no
 * drawable, or for adapter position 0 while hideFirstItem is on, an item gets no offset and
 * nothing is drawn. The orientation given to the constructor decides whether the divider's
 * intrinsic height goes below the item or its intrinsic width goes to its right.
 */
package com.aldemex.libui.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A divider after each item of a linear list (below it when vertical, to its right when
 * horizontal); the first item may go without one. Draws the theme's list divider until
 * setDrawable gives another.
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int mOrientation;
    /**
     * Reused for every child in onDraw, so no Rect is allocated per frame.
     */
    private final Rect mBounds = new Rect();
    private Drawable mDivider;
    private boolean mHideFirstItem;

    public SimpleDividerItemDecoration(Context context, int orientation) {
        mOrientation = orientation;
        // The theme's android:listDivider. It is null when the theme has none, which turns the
        // decoration off.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    public void setDrawable(@NonNull Drawable drawable) {
        mDivider = drawable;
    }

    public void hideFirstItem(boolean hide) {
        mHideFirstItem = hide;
    }

    private boolean hasDivider(View child, RecyclerView parent) {
        // Uses the adapter position, not the child index, so the hidden divider stays with the
        // adapter's first item while scrolling. A child with no position (-1) keeps its divider.
        return mDivider != null && !(mHideFirstItem && parent.getChildAdapterPosition(child) == 0);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasDivider(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Without a layout manager nothing is laid out, and without a drawable there is nothing to
        // paint.
        if (parent.getLayoutManager() == null || mDivider == null) return;
        c.save();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) continue;
            parent.getDecoratedBoundsWithMargins(child, mBounds);
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // Adding the translation keeps the divider with an item that is being animated.
                // For example, bounds bottom 200, translationY 12.4 and a 2 px divider give a
                // divider from y 210 to 212.
                int bottom = mBounds.bottom + Math.round(child.getTranslationY());
                // Spans the list's width inside its padding and fills the last pixels of the
                // offset that getItemOffsets reserved.
                mDivider.setBounds(parent.getPaddingLeft(), bottom - mDivider.getIntrinsicHeight(),
                        parent.getWidth() - parent.getPaddingRight(), bottom);
            } else {
                int right = mBounds.right + Math.round(child.getTranslationX());
                mDivider.setBounds(right - mDivider.getIntrinsicWidth(), parent.getPaddingTop(),
                        right, parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
        c.restore();
    }
}
