/*
 * Lets rows of a ListView be reordered by dragging their handle. A down event on a visible
 * R.id.icon_drag makes onInterceptTouchEvent take the gesture, and startDrag snapshots the row
 * into dragBitmap. While that bitmap exists, onTouchEvent moves the item in the
 * IntentHouseListAdapter each time the finger enters another row, and dispatchDraw paints the
 * snapshot under the finger. Release or cancel frees the bitmap and ends the drag.
 */
package com.lorrilio.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorrilio.view.R;
import com.lorrilio.view.adapter.IntentHouseListAdapter;

/**
 * The intended-houses list, whose rows can be reordered while dragging is enabled: pressing a
 * row's drag handle (R.id.icon_drag) lifts the row, which follows the finger and moves the item
 * as it passes other rows. Each move is reported to the IPositionChange listener.
 */
public class DragListView extends ListView {

    public interface IPositionChange {
        void PositionChanged();
    }

    private final Paint dragPaint = new Paint();
    private IPositionChange positionChange;
    private boolean dragEnable;
    private Bitmap dragBitmap;
    /**
     * Adapter position of the dragged item, updated as it moves.
     */
    private int dragPosition = INVALID_POSITION;
    private float dragY;
    /**
     * Distance from the row's top to the touch point, so the snapshot keeps that point under the
     * finger.
     */
    private float touchOffsetY;

    public DragListView(Context context) {
        super(context);
    }

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnpositionChangeListener(IPositionChange positionChange) {
        this.positionChange = positionChange;
    }

    public void setDragEnable(boolean dragEnable) {
        this.dragEnable = dragEnable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes the rest of the gesture away from the children and sends it to
        // onTouchEvent.
        if (dragEnable && ev.getActionMasked() == MotionEvent.ACTION_DOWN && startDrag(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean startDrag(MotionEvent ev) {
        int position = pointToPosition((int) ev.getX(), (int) ev.getY());
        // Positions past the adapter's count, such as footers, cannot be dragged.
        if (position == INVALID_POSITION || position >= getAdapter().getCount()) {
            return false;
        }
        // Child views are indexed from the first visible row.
        View row = getChildAt(position - getFirstVisiblePosition());
        View handle = row.findViewById(R.id.icon_drag);
        if (handle == null || handle.getVisibility() != VISIBLE || !(row instanceof ViewGroup)) {
            return false;
        }
        Rect handleRect = new Rect();
        handle.getDrawingRect(handleRect);
        ((ViewGroup) row).offsetDescendantRectToMyCoords(handle, handleRect);
        // The handle's bounds are in the row's coordinates, so the touch is shifted by the row's
        // left and top before the check.
        if (!handleRect.contains((int) ev.getX() - row.getLeft(), (int) ev.getY() - row.getTop())) {
            return false;
        }
        dragBitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(dragBitmap));
        dragPosition = position;
        dragY = ev.getY();
        touchOffsetY = ev.getY() - row.getTop();
        // Alpha 180 of 255 draws the lifted row partly see-through.
        dragPaint.setAlpha(180);
        invalidate();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragBitmap == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                dragY = ev.getY();
                // The row under the finger is found at the list's horizontal middle, so sideways
                // drift does not matter.
                int target = pointToPosition(getWidth() / 2, (int) ev.getY());
                if (target != INVALID_POSITION && target != dragPosition && target < getAdapter().getCount()) {
                    // The adapter must be an IntentHouseListAdapter. Dragging the item at 2 over
                    // row 4 removes it and inserts it at 4, and dragPosition follows it to 4.
                    IntentHouseListAdapter adapter = (IntentHouseListAdapter) getAdapter();
                    com.lorrilio.bean.IntentHouseList item = adapter.getItem(dragPosition);
                    adapter.remove(item);
                    adapter.insert(item, target);
                    adapter.notifyDataSetChanged();
                    dragPosition = target;
                    if (positionChange != null) {
                        positionChange.PositionChanged();
                    }
                }
                // Near the top or bottom edge the list scrolls to reach further rows.
                int edge = getHeight() / 8;
                // With an 800-pixel list the edge band is 100 pixels, and each move inside it
                // scrolls by 25.
                if (ev.getY() < edge) {
                    smoothScrollBy(-edge / 4, 0);
                } else if (ev.getY() > getHeight() - edge) {
                    smoothScrollBy(edge / 4, 0);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Recycling releases the snapshot's pixels, and the null bitmap returns later
                // events to ListView's own handling.
                dragBitmap.recycle();
                dragBitmap = null;
                dragPosition = INVALID_POSITION;
                invalidate();
                break;
            default:
                break;
        }
        // Every event is consumed while a drag is in progress.
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragBitmap != null) {
            // Drawn after the children, so the snapshot sits on top of them.
            canvas.drawBitmap(dragBitmap, 0, dragY - touchOffsetY, dragPaint);
        }
    }
}
