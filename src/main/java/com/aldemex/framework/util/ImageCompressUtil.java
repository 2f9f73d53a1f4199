/*
 * Shrinks a bitmap's dimensions until its lossless PNG encoding fits a limit given in kilobytes.
 * compressAndGenImage measures the encoded size with bitmapToByteArray and, while it is over the
 * limit, rescales through getZoomImage and measures the result again, stopping once the size is at
 * or below the limit.
 */
package com.aldemex.framework.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 图片压缩工具
 */

public class ImageCompressUtil {

    public static Bitmap compressAndGenImage(Bitmap image, int maxSize) throws IOException {
        if (image == null) return null;
        if (image.isRecycled()) return null;
        //原图大小
        int options = (bitmapToByteArray(image, false).length) / 1024;
        while (options > maxSize) {
            // Both sides shrink by the square root of the ratio, so the pixel count drops by about
            // the ratio itself: 400 KB against a 100 KB limit gives ratio 4, and width and height
            // are halved.
            double sizeRatio = 1.0 * options / maxSize;
            image = getZoomImage(image, image.getWidth() / Math.sqrt(sizeRatio), image.getHeight() / Math.sqrt(sizeRatio));
            options = (bitmapToByteArray(image, false).length) / 1024;
        }
        return image;
    }

    public static Bitmap getZoomImage(Bitmap bitmap, double bitWidth, double bitHeight) {

        if (bitmap == null) return null;
        if (bitmap.isRecycled()) return null;

        if (bitWidth <= 0 || bitHeight <= 0) return null;

        float width = bitmap.getWidth();
        float height = bitmap.getHeight();

        Matrix matrix = new Matrix();
        float scaleWidth = ((float) bitWidth / width);
        float scaleHeight = ((float) bitHeight / height);

        matrix.postScale(scaleWidth, scaleHeight);// 长和宽放大缩小的比例
        return Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, matrix, true);
    }

    public static byte[] bitmapToByteArray(Bitmap bitmap, boolean needRecycle) {
        if (bitmap == null) return null;
        if (bitmap.isRecycled()) return null;

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bitmap.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
