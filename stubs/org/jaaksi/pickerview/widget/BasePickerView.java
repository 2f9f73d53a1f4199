// Stand-in for org.jaaksi.pickerview.widget.BasePickerView (jaaksi pickerview): a wheel over an
// adapter's items, dragged up and down; the row in the middle is the selected one and a finished
// drag reports it to the OnSelectedListener.
package org.jaaksi.pickerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import org.jaaksi.pickerview.adapter.WheelAdapter;

public abstract class BasePickerView<T> extends View {
    protected final int itemHeight;
    private final DefaultCenterDecoration decoration;
    private WheelAdapter<? extends T> adapter;
    private int selected;
    private int visibleItemCount = 5;
    private boolean circulation = true;
    private boolean scrolling;
    private float offset;
    private float lastY;
    private OnSelectedListener listener;
    protected Formatter formatter;

    public BasePickerView(Context context) {
        super(context);
        itemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
        decoration = new DefaultCenterDecoration(context);
    }

    public void setAdapter(WheelAdapter<? extends T> adapter) {
        this.adapter = adapter;
        selected = Math.max(0, Math.min(selected, getItemSize() - 1));
        invalidate();
    }

    public void setFormatter(Formatter formatter) {
        this.formatter = formatter;
        invalidate();
    }

    public void setSelectedPosition(int position) {
        selected = Math.max(0, Math.min(position, getItemSize() - 1));
        invalidate();
    }

    public int getSelectedPosition() {
        return selected;
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    public void setVisibleItemCount(int count) {
        visibleItemCount = count;
        requestLayout();
    }

    public void setIsCirculation(boolean isCirculation) {
        circulation = isCirculation;
        invalidate();
    }

    public boolean isScrolling() {
        return scrolling;
    }

    private int getItemSize() {
        return adapter == null ? 0 : adapter.getItemSize();
    }

    /**
     * Draws the item at position centred on y; distance is 0 for the selected row and 1 at the edge.
     */
    protected abstract void drawItem(Canvas canvas, T item, int position, float y, float distance);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * visibleItemCount, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = getItemSize();
        float centerY = getHeight() / 2f;
        int half = visibleItemCount / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int position = selected + i;
            if (circulation && size > 0) {
                position = ((position % size) + size) % size;
            } else if (position < 0 || position >= size) {
                continue;
            }
            float y = centerY + i * itemHeight + offset;
            drawItem(canvas, adapter.getItem(position), position, y, Math.min(1f, Math.abs(y - centerY) / (itemHeight * half)));
        }
        decoration.drawDecoration(canvas, 0, (int) (centerY - itemHeight / 2f), getWidth(), (int) (centerY + itemHeight / 2f));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int size = getItemSize();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                scrolling = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                while (offset > itemHeight / 2f && (circulation || selected > 0) && size > 0) {
                    selected = (selected - 1 + size) % size;
                    offset -= itemHeight;
                }
                while (offset < -itemHeight / 2f && (circulation || selected < size - 1) && size > 0) {
                    selected = (selected + 1) % size;
                    offset += itemHeight;
                }
                invalidate();
                return true;
            // Releasing the wheel here jumps the offset straight back to 0 and reports the row at
            // once. The library's wheel instead flings on with the finger's speed and animates
            // into place before it reports the selection.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                scrolling = false;
                invalidate();
                if (listener != null && size > 0) {
                    listener.onSelected(this, selected);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnSelectedListener {
        void onSelected(BasePickerView pickerView, int position);
    }

    public interface Formatter {
        CharSequence format(BasePickerView pickerView, int position, CharSequence charSequence);
    }
}
