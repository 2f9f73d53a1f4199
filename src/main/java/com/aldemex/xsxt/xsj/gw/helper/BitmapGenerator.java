/*
 * Captures a ScrollView's whole content, including the part scrolled out of sight, into an RGB_565
 * bitmap.
 */
package com.aldemex.xsxt.xsj.gw.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.ScrollView;

public class BitmapGenerator {

    /**
     * ScrollView截图
     */
    public static Bitmap screenshotOnScrollView(ScrollView scrollView) {
        // Height is the sum of all child heights, so the bitmap spans the full scrollable content
        // at the ScrollView's width. A zero width or height makes createBitmap throw.
        int h = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            // RGB_565 has no alpha, so transparent areas would come out black. Each child is
            // therefore painted white first, which also changes the live views' backgrounds.
            scrollView.getChildAt(i).setBackgroundColor(Color.WHITE);
        }
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return bitmap;
    }
}
