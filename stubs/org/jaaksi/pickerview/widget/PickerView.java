// Stand-in for org.jaaksi.pickerview.widget.PickerView (jaaksi pickerview): a wheel of items,
// dragged up and down; the row in the middle is the selected one.
package org.jaaksi.pickerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PickerView<T> extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DefaultCenterDecoration decoration;
    private final int itemHeight;
    private List<? extends T> items = new ArrayList<>();
    private int selected;
    private int visibleItemCount = 5;
    private boolean circulation = true;
    private boolean scrolling;
    private float offset;
    private float lastY;
    private Formatter<T> formatter;
    private OnSelectedListener<T> listener;

    public PickerView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        itemHeight = (int) (40 * density);
        paint.setTextSize(16 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        decoration = new DefaultCenterDecoration(context);
    }

    public void setItems(List<? extends T> items, Formatter<T> formatter) {
        this.items = items == null ? new ArrayList<T>() : items;
        this.formatter = formatter;
        selected = Math.max(0, Math.min(selected, this.items.size() - 1));
        invalidate();
    }

    public void setSelectedPosition(int position) {
        selected = Math.max(0, Math.min(position, items.size() - 1));
        invalidate();
    }

    public int getSelectedPosition() {
        return selected;
    }

    public T getSelectedItem() {
        return items.isEmpty() ? null : items.get(selected);
    }

    public void setOnSelectedListener(OnSelectedListener<T> listener) {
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

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * visibleItemCount, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = items.size();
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
            float distance = Math.min(1f, Math.abs(y - centerY) / (itemHeight * half));
            paint.setColor(i == 0 ? Color.parseColor("#333333") : Color.parseColor("#999999"));
            paint.setAlpha((int) (255 * (1 - 0.7f * distance)));
            T item = items.get(position);
            CharSequence text = formatter != null ? formatter.format(this, position, item) : String.valueOf(item);
            canvas.drawText(text.toString(), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
        decoration.drawDecoration(canvas, 0, (int) (centerY - itemHeight / 2f), getWidth(), (int) (centerY + itemHeight / 2f));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int size = items.size();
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

    public interface Formatter<T> {
        CharSequence format(PickerView<T> pickerView, int position, T item);
    }

    public interface OnSelectedListener<T> {
        void onSelected(PickerView<T> pickerView, int position);
    }
}
