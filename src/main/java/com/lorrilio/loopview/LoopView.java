/*
 * Keeps one float scroll position, offset, where item k sits at the centre when offset equals k
 * times itemHeight. Drags change offset directly through the gesture detector, while flings and
 * the final snap run an OverScroller whose movement computeScroll adds to offset each frame. When
 * the scroller stops, or the finger lifts with no fling running, settle rounds offset to the
 * nearest item; once it is there, notifySelected tells the listener if the index changed. Drawing
 * maps each row near offset to a list index, wrapping when looping and skipping rows outside the
 * list otherwise. With no items the wheel ignores touches and draws only the lines.
 */
package com.lorrilio.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text items, dragged or flung up and down; it stops with one item between the two
 * centre lines and reports that item. By default the wheel wraps around (setNotLoop stops it at
 * both ends).
 */
public class LoopView extends View {

    /**
     * Number of rows the default height holds; onDraw walks VISIBLE_COUNT + 3 rows around the
     * centre so rows sliding in at either edge are drawn too.
     */
    private static final int VISIBLE_COUNT = 7;

    /**
     * Draws the row inside the centre lines; outerPaint draws all the others, and onDraw resets
     * the alpha of both on every row it paints.
     */
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final OverScroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * Row height in whole pixels, fixed at construction; settle always snaps offset to a multiple
     * of it.
     */
    private final int itemHeight;

    /**
     * Never null, because setItems replaces null with an empty list; the caller's list is stored
     * as given, so later changes to it show on the next draw.
     */
    private List<String> items = new ArrayList<String>();
    /**
     * When true, row k shows item k wrapped to the count and offset is unbounded; when false,
     * setOffset clamps offset between the first and last item.
     */
    private boolean loop = true;
    private boolean needDrawLine = true;
    /**
     * Scroll position in pixels: item k is centred when it equals k * itemHeight.
     */
    private float offset;
    /**
     * Scroller y already added to offset; fling and startScroll both begin at 0, so this is zeroed
     * before each and computeScroll adds only the difference.
     */
    private int lastScrollerY;
    /**
     * -1 means nothing is selected yet; notifySelected calls the listener only when the settled
     * index differs from this, so snapping back to the same item stays silent.
     */
    private int selectedIndex = -1;
    private OnItemSelectedListener onItemSelectedListener;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Pixels in one scaled pixel on this display; text sizes, line width and itemHeight are
        // all multiples of it.
        float sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, getResources().getDisplayMetrics());
        centerPaint.setTextSize(17 * sp);
        centerPaint.setColor(0xff333333);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setTextSize(15 * sp);
        outerPaint.setColor(0xffafafaf);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xffd5d5d5);
        linePaint.setStrokeWidth(sp);
        // Truncated to whole pixels, e.g. 40 * 2.75 = 110 on a display with 2.75 px per sp.
        itemHeight = (int) (40 * sp);
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stopping a running fling or snap lets the finger grab the wheel where it is;
                // returning true is needed for the detector to go on to onScroll and onFling.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous y minus the current one, so dragging up is positive
                // and moves offset towards later items.
                setOffset(offset + distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The scroller starts at 0 each time, so deltas are counted from 0. Velocity is
                // negated because an upward flick has negative velocity but must raise offset; the
                // huge bounds leave the fling unbounded in practice, and computeScroll stops it at
                // the ends of a non-looping wheel.
                lastScrollerY = 0;
                scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -1000000, 1000000);
                // Starts the frame loop; each frame runs computeScroll, which posts the next while
                // the scroller runs.
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    public void setItems(List<String> items) {
        this.items = items == null ? new ArrayList<String>() : items;
        // Maps the current row onto the new list first: looping wraps it, e.g. row 5 with 3 items
        // gives 2, otherwise it is clamped to the last item. An empty list gives min(0, -1) = -1,
        // raised to 0 by max. The listener is not told.
        setInitPosition(Math.max(0, Math.min(getSelectedItem(), this.items.size() - 1)));
    }

    /**
     * Shows the item at index without telling the listener.
     */
    public void setInitPosition(int index) {
        // Cancelling the scroller first keeps a running fling or snap from moving offset away on
        // the next frame; index is stored as given, without a range check.
        scroller.forceFinished(true);
        offset = index * itemHeight;
        selectedIndex = index;
        invalidate();
    }

    public void setNotLoop() {
        // Only clears the flag, without clamping the current offset; rows outside the list stop
        // being drawn from the next draw, and offset is clamped at the next drag or scroll step.
        loop = false;
    }

    public void setNeedDrawLine(boolean needDrawLine) {
        this.needDrawLine = needDrawLine;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /**
     * Index of the item between the centre lines.
     */
    private int getSelectedItem() {
        // Rounds offset to the nearest row, e.g. offset 130 with itemHeight 100 gives row 1, then
        // maps that row to a list index.
        return indexAt(Math.round(offset / itemHeight));
    }

    private int indexAt(int k) {
        int n = items.size();
        if (n == 0) {
            return 0;
        }
        // The double modulo lets negative rows wrap too: row -1 of 5 gives ((-1 % 5) + 5) % 5 = 4,
        // where -1 % 5 alone would be -1. Without looping, rows are clamped to 0..n-1. The empty
        // case returns 0 and is never used to read items, since onDraw returns early on an empty
        // list.
        return loop ? ((k % n) + n) % n : Math.max(0, Math.min(k, n - 1));
    }

    private void setOffset(float value) {
        if (!loop) {
            // Clamps to 0..(n-1) * itemHeight; the inner max keeps the upper bound at 0 for an
            // empty list rather than a negative one.
            value = Math.max(0, Math.min(value, Math.max(0, items.size() - 1) * itemHeight));
        }
        offset = value;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            // Declining the down event means no later events of this gesture arrive here.
            return false;
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // After a fling the scroller is still running and computeScroll settles when it ends, so
        // only a lift without a fling snaps here; cancel is included so an intercepted drag still
        // ends on an item.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            settle();
        }
        return handled || super.onTouchEvent(event);
    }

    /**
     * Glides to the nearest item; the listener is told when it is reached.
     */
    private void settle() {
        // Offset rounded to whole rows, e.g. offset 230 with itemHeight 100 gives 200, a glide of
        // -30 px over 200 ms.
        int target = Math.round(offset / itemHeight) * itemHeight;
        // This branch also ends the snap cycle: the glide below returns here through
        // computeScroll, and a gap under one pixel would otherwise round to a zero-length glide
        // again and again.
        if (Math.abs(target - offset) < 1) {
            setOffset(target);
            notifySelected();
            return;
        }
        lastScrollerY = 0;
        // The listener is told later, when computeScroll sees this glide finish and calls settle
        // again, which then takes the branch above.
        scroller.startScroll(0, 0, 0, Math.round(target - offset), 200);
        postInvalidateOnAnimation();
    }

    private void notifySelected() {
        int index = getSelectedItem();
        // selectedIndex is updated even with no listener or no items, so the listener only ever
        // hears about changes since the last settle or setInitPosition.
        if (index != selectedIndex) {
            selectedIndex = index;
            if (onItemSelectedListener != null && !items.isEmpty()) {
                onItemSelectedListener.onItemSelected(index);
            }
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Adds only the scroller's movement since the last frame, e.g. currY 120 after 80 adds
            // 40, so it works on top of whatever offset already is.
            float wanted = offset + scroller.getCurrY() - lastScrollerY;
            setOffset(wanted);
            lastScrollerY = scroller.getCurrY();
            // A fling stopped by an end of a non-looping wheel ends at once.
            if (offset != wanted) {
                scroller.forceFinished(true);
            }
            // A finished fling makes settle start the glide; a finished glide leaves offset within
            // a pixel, so settle reports the item.
            if (scroller.isFinished()) {
                settle();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for seven rows plus padding, e.g. 7 * 110 = 770 px, but resolveSize lets an exact
        // or smaller parent size win; the width is whatever the parent offers.
        int height = resolveSize(itemHeight * VISIBLE_COUNT + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The centre comes from the full view height, so padding does not shift it; the two lines
        // lie half a row above and below it.
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        if (needDrawLine) {
            canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
            canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        }
        int n = items.size();
        if (n == 0) {
            return;
        }
        // first is four rows before the row at or just before the centre, and the loop draws ten
        // rows from there, e.g. offset 250 with itemHeight 100: floor 2.5 = 2, rows -2 to 7.
        int first = (int) Math.floor(offset / itemHeight) - VISIBLE_COUNT / 2 - 1;
        for (int k = first; k <= first + VISIBLE_COUNT + 2; k++) {
            if (!loop && (k < 0 || k >= n)) {
                continue;
            }
            // Row k is centred when offset is k * itemHeight, and later rows lie further down.
            float y = centerY + k * itemHeight - offset;
            float distance = Math.abs(y - centerY);
            // Alpha falls linearly with distance from the centre down to a floor of 20%, e.g.
            // centerY 385 and distance 220 give 255 * 0.43 ≈ 109.
            Paint paint = distance < itemHeight / 2f ? centerPaint : outerPaint;
            // Items fade towards the edges of the wheel.
            paint.setAlpha((int) (255 * Math.max(0.2f, 1 - distance / centerY)));
            Paint.FontMetrics fm = paint.getFontMetrics();
            // ascent is negative, so subtracting half of ascent + descent centres the glyphs
            // vertically on y.
            canvas.drawText(items.get(indexAt(k)), centerX, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }
}
