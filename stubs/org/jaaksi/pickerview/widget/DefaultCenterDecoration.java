// Stand-in for org.jaaksi.pickerview.widget.DefaultCenterDecoration (jaaksi pickerview): the two
// lines a PickerView draws around its selected row, inset by the margins.
package org.jaaksi.pickerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class DefaultCenterDecoration {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int marginLeft, marginTop, marginRight, marginBottom;

    public DefaultCenterDecoration(Context context) {
        paint.setColor(Color.parseColor("#E5E5E5"));
        paint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    public DefaultCenterDecoration setMargin(int left, int top, int right, int bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
        return this;
    }

    void drawDecoration(Canvas canvas, int left, int top, int right, int bottom) {
        canvas.drawLine(left + marginLeft, top + marginTop, right - marginRight, top + marginTop, paint);
        canvas.drawLine(left + marginLeft, bottom - marginBottom, right - marginRight, bottom - marginBottom, paint);
    }
}
