/*
 * Decodes drawable resources into bitmaps and turns bitmaps into compressed bytes, including a
 * loop that trades JPEG quality for size.
 */
package com.aldemex.libutils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.DrawableRes;

import java.io.ByteArrayOutputStream;

public final class ImageUtils {

    private ImageUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static Bitmap getBitmap(@DrawableRes int resId) {
        // Null when the resource can't be decoded as a bitmap, for example an XML drawable.
        return BitmapFactory.decodeResource(Utils.getApp().getResources(), resId);
    }

    public static byte[] bitmap2Bytes(Bitmap bitmap, Bitmap.CompressFormat format) {
        if (bitmap == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Always quality 100; PNG ignores the quality value.
        bitmap.compress(format, 100, out);
        return out.toByteArray();
    }

    /**
     * JPEG-compresses src, lowering the quality until the bytes fit maxByteSize (quality 0 at the
     * least), and decodes the result. Null for a null or empty bitmap.
     */
    public static Bitmap compressByQuality(Bitmap src, long maxByteSize) {
        if (src == null || src.getWidth() == 0 || src.getHeight() == 0) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        src.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Tries 100, 90, … 0, compressing the source again each time. It stops at the first
        // quality whose output fits the limit, or at 0 even if that output still doesn't fit.
        while (out.size() > maxByteSize && quality > 0) {
            quality = Math.max(0, quality - 10);
            // Cleared so that each pass measures only its own output.
            out.reset();
            src.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] bytes = out.toByteArray();
        // Returns a new bitmap decoded from the bytes; src itself is not changed.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
