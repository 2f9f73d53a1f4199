/*
 * Item decoration that leaves mSize px beside each item in getItemOffsets and fills that gap with
 * a rectangle in onDraw. Both methods use the same position == 0 test and hasLineAfter, so each
 * reserved gap and its drawn line always agree. mOrientation decides whether the gaps sit above
 * and below each item or left and right of it. onDraw runs before the items are drawn, so the
 * lines lie beneath them in the gaps.
 */
package com.aldemex.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 1px lines between the rows of a RecyclerView. orientation is that of the line:
 * {@link LinearLayoutManager#HORIZONTAL} draws lines under the rows of a vertical list,
 * {@link LinearLayoutManager#VERTICAL} lines right of the items of a horizontal list.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private final int mOrientation;
    /**
     * When true, the first item also gets a gap and a line before it.
     */
    private final boolean mDrawFirst;
    /** The last this many items get no line after them. */
    private final int mSkipLast;
    /**
     * Line thickness in px, fixed at 1 and not scaled by density.
     */
    private final int mSize = 1;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Lines between the items, none after the last one.
     */
    public RecycleViewDivider(Context context, int orientation) {
        this(context, orientation, false, 1);
    }

    /**
     * @param drawFirst a line before the first item too
     * @param drawLast  a line after the last item too
     */
    public RecycleViewDivider(Context context, int orientation, boolean drawFirst, boolean drawLast) {
        // drawLast maps to skipping no items; otherwise only the last item is skipped.
        this(context, orientation, drawFirst, drawLast ? 0 : 1);
    }

    /**
     * @param drawFirst a line before the first item too
     * @param skipLast  the last this many items (footers) get no line after them
     */
    public RecycleViewDivider(Context context, int orientation, boolean drawFirst, int skipLast) {
        mOrientation = orientation;
        mDrawFirst = drawFirst;
        mSkipLast = skipLast;
        // A fixed colour, parsed once here and shared by every line.
        mPaint.setColor(Color.parseColor("#E5E5E5"));
    }

    /**
     * Example: 10 items with mSkipLast 1 gives lines after positions 0 to 8 but not 9; with 0,
     * position 9 gets one too. A negative position, as for a view with no adapter position, never
     * gets a line.
     */
    private boolean hasLineAfter(int position, int count) {
        return position >= 0 && position < count - mSkipLast;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        int before = mDrawFirst && position == 0 ? mSize : 0;
        int after = hasLineAfter(position, count) ? mSize : 0;
        if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            // HORIZONTAL lines take space above and below each row of a vertical list.
            outRect.set(0, before, 0, after);
        } else {
            // VERTICAL lines take space to the left and right of each item of a horizontal list.
            outRect.set(before, 0, after, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = state.getItemCount();
        // Only attached children are drawn, while count is the adapter's full item count, so the
        // last item is recognised even when it is off screen.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.HORIZONTAL) {
                int left = parent.getPaddingLeft();
                // A horizontal line spans the list's width inside its padding.
                int right = parent.getWidth() - parent.getPaddingRight();
                if (mDrawFirst && position == 0) {
                    // The first line ends at the top of the item's margin, inside the gap
                    // getItemOffsets left above it.
                    int bottom = child.getTop() - params.topMargin;
                    c.drawRect(left, bottom - mSize, right, bottom, mPaint);
                }
                if (hasLineAfter(position, count)) {
                    // The line starts just below the bottom margin, inside the gap reserved after
                    // the item.
                    int top = child.getBottom() + params.bottomMargin;
                    c.drawRect(left, top, right, top + mSize, mPaint);
                }
            } else {
                int top = parent.getPaddingTop();
                int bottom = parent.getHeight() - parent.getPaddingBottom();
                if (mDrawFirst && position == 0) {
                    // The first line ends at the left edge of the item's margin.
                    int right = child.getLeft() - params.leftMargin;
                    c.drawRect(right - mSize, top, right, bottom, mPaint);
                }
                if (hasLineAfter(position, count)) {
                    int left = child.getRight() + params.rightMargin;
                    c.drawRect(left, top, left + mSize, bottom, mPaint);
                }
            }
        }
    }
}
