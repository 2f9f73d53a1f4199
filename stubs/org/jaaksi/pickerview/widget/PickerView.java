// Stand-in for org.jaaksi.pickerview.widget.PickerView (jaaksi pickerview): a wheel showing its
// items as text (through the Formatter when one is set), the selected one darker.
package org.jaaksi.pickerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class PickerView<T> extends BasePickerView<T> {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PickerView(Context context) {
        super(context);
        paint.setTextSize(16 * context.getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void drawItem(Canvas canvas, T item, int position, float y, float distance) {
        CharSequence text = String.valueOf(item);
        if (formatter != null) {
            text = formatter.format(this, position, text);
        }
        paint.setColor(distance < 0.15f ? Color.parseColor("#333333") : Color.parseColor("#999999"));
        paint.setAlpha((int) (255 * (1 - 0.7f * distance)));
        canvas.drawText(text.toString(), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
