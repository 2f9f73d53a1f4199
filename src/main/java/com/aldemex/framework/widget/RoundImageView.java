/*
 * Draws the ImageView's content into an offscreen layer, then draws the shape over it with a
 * DST_IN paint, so only the pixels inside the shape remain. The layer is then merged onto the
 * canvas, and the same shape is stroked on top as a border. mRect is shared by both passes and set
 * once per draw, inset by half the stroke width so the border stays inside the view's bounds.
 */
package com.aldemex.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view drawn as a circle (the default, for avatars) or as a rectangle with rounded corners,
 * with a thin border around the shape.
 */
public class RoundImageView extends ImageView {

    public enum MaskType {
        CIRCLE, ROUNDRECTANGLE
    }

    private MaskType mMaskType = MaskType.CIRCLE;
    /** Corner radius of ROUNDRECTANGLE, in px. */
    private float mRadius;
    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // DST_IN keeps the image only where the shape is drawn and clears the rest of the layer.
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        mBorderPaint.setStyle(Paint.Style.STROKE);
        // The border is 1 dp wide, so this is the display density in px.
        mBorderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        mBorderPaint.setColor(Color.WHITE);
    }

    public void setMaskType(MaskType maskType) {
        mMaskType = maskType;
        invalidate();
    }

    /**
     * @param radius corner radius of ROUNDRECTANGLE in dp
     */
    public void setRadius(int radius) {
        // Example: 8 dp at density 2 gives a radius of 16 px.
        mRadius = radius * getResources().getDisplayMetrics().density;
        invalidate();
    }

    public void setBorderColor(int color) {
        mBorderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // At zero size nothing is drawn, and no empty layer is created.
        if (width == 0 || height == 0) {
            return;
        }
        // The image is drawn into a layer, and only the part inside the shape is kept.
        int layer = canvas.saveLayer(0, 0, width, height, null);
        super.onDraw(canvas);
        float inset = mBorderPaint.getStrokeWidth() / 2;
        mRect.set(inset, inset, width - inset, height - inset);
        drawShape(canvas, mMaskPaint);
        canvas.restoreToCount(layer);
        // Drawn after the layer is restored, so the mask does not clip the border.
        drawShape(canvas, mBorderPaint);
    }

    private void drawShape(Canvas canvas, Paint paint) {
        if (mMaskType == MaskType.CIRCLE) {
            // The diameter is the shorter side of mRect, so a non-square view shows a centred
            // circle.
            canvas.drawCircle(mRect.centerX(), mRect.centerY(), Math.min(mRect.width(), mRect.height()) / 2, paint);
        } else {
            canvas.drawRoundRect(mRect, mRadius, mRadius, paint);
        }
    }
}
