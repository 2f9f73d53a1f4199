// Stand-in for q.rorbin.badgeview.QBadgeView (qstumn BadgeView): draws the badge over the top-end
// corner of its target (in the target's overlay): -1 a dot, 0 nothing, n the number (99+ above 99).
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Unlike the library's QBadgeView, which is itself a View wrapped around the target, this one is
 * not a View. It paints through a Drawable added to the target's overlay, so it takes no room in
 * the layout and cannot be dragged away.
 */
public class QBadgeView implements Badge {
    private final float density;
    private final Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float padding, offsetX, offsetY;
    private int number;
    private View target;
    private final Drawable drawable = new Drawable() {
        @Override
        public void draw(Canvas canvas) {
            if (number == 0 || target == null) {
                return;
            }
            float right = target.getWidth() - offsetX;
            if (number < 0) {
                float radius = 4 * density;
                canvas.drawCircle(right - radius, offsetY + radius, radius, background);
                return;
            }
            String label = number > 99 ? "99+" : String.valueOf(number);
            float height = text.descent() - text.ascent() + 2 * padding;
            float width = Math.max(height, text.measureText(label) + 2 * padding);
            RectF rect = new RectF(right - width, offsetY, right, offsetY + height);
            canvas.drawRoundRect(rect, height / 2, height / 2, background);
            canvas.drawText(label, rect.centerX(), rect.centerY() - (text.descent() + text.ascent()) / 2, text);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    };

    /**
     * No shadow is painted until setShowShadow(true) is called, while the library's badge shows a
     * shadow by default.
     */
    public QBadgeView(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        background.setColor(Color.RED);
        text.setColor(Color.WHITE);
        text.setTextSize(10 * density);
        text.setTextAlign(Paint.Align.CENTER);
        padding = 5 * density;
        offsetX = offsetY = 1 * density;
    }

    @Override
    public Badge setBadgeNumber(int badgeNum) {
        number = badgeNum;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgePadding(float padding, boolean isDpValue) {
        this.padding = isDpValue ? padding * density : padding;
        invalidate();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = isDpValue ? offsetX * density : offsetX;
        this.offsetY = isDpValue ? offsetY * density : offsetY;
        invalidate();
        return this;
    }

    @Override
    public Badge setShowShadow(boolean showShadow) {
        if (showShadow) {
            background.setShadowLayer(density, 0, density, 0x55000000);
        } else {
            background.clearShadowLayer();
        }
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeBackgroundColor(int color) {
        background.setColor(color);
        invalidate();
        return this;
    }

    @Override
    public Badge bindTarget(View targetView) {
        if (target != null) {
            target.getOverlay().remove(drawable);
        }
        target = targetView;
        target.getOverlay().add(drawable);
        target.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> drawable.setBounds(0, 0, r - l, b - t));
        drawable.setBounds(0, 0, target.getWidth(), target.getHeight());
        return this;
    }

    private void invalidate() {
        if (target != null) {
            target.invalidate();
        }
    }
}
