/*
 * A button that moves its left or right compound drawable toward the middle, so the icon and text
 * are centered together instead of the icon sitting at the edge. The shift is worked out in
 * onLayout from the text's measured bounds, the width inside the paddings and the drawable
 * padding. Top and bottom drawables are not moved.
 */
package com.aldemex.libui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatButton;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * 图标居中（包括文字）
 * 若有需要 (位置、对齐方式)自定义挪动值
 */
public class CenteredIconButton extends AppCompatButton {
    /**
     * Indexes into getCompoundDrawables, which returns left, top, right, bottom in that order.
     */
    private static final int LEFT = 0;
    private static final int TOP = 1;
    private static final int RIGHT = 2;
    private static final int BOTTOM = 3;

    public CenteredIconButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CenteredIconButton(Context context) {
        this(context, null);
    }

    public CenteredIconButton(Context context, AttributeSet attrs) {
        // Falls back to the platform button style attribute.
        this(context, attrs, android.R.attr.buttonStyle);
    }

    /**
     * Reused on every layout pass to avoid allocating in onLayout.
     */
    private Rect textBounds = new Rect();
    private Rect drawableBounds = new Rect();

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Offsets are added to the drawable's current bounds, so the work runs only when the
        // layout changed.
        if (!changed) {
            return;
        }
        final CharSequence text = getText();
        if (!TextUtils.isEmpty(text)) {
            TextPaint textPaint = getPaint();
            textPaint.getTextBounds(text.toString(), 0, text.length(), textBounds);
        } else {
            // Empty text counts as zero width, so the icon alone is centered.
            textBounds.setEmpty();
        }
        int w = getWidth() - (getPaddingLeft() + getPaddingRight());

        final Drawable[] ds = getCompoundDrawables();
        //todo Top、Bottom
        if (ds[LEFT] != null) {
            ds[LEFT].copyBounds(drawableBounds);
            // With w=300, text 100, drawable 40, no right offset and padding 8: (300-140)/2-8 =
            // 72, moving the icon 72 px right.
            int offset = (w - (textBounds.width() + drawableBounds.width()) + getRightPaddingOffset()) / 2 - getCompoundDrawablePadding();
            drawableBounds.offset(offset, 0);
            ds[LEFT].setBounds(drawableBounds);
        }
        if (ds[RIGHT] != null) {
            ds[RIGHT].copyBounds(drawableBounds);
            // The mirror case: with the same numbers, (140-300)/2+8 = -72 moves the icon 72 px
            // left.
            int offset = (textBounds.width() + drawableBounds.width() - w + getLeftPaddingOffset()) / 2 + getCompoundDrawablePadding();
            drawableBounds.offset(offset, 0);
            ds[RIGHT].setBounds(drawableBounds);
        }
    }


}
