/*
 * Renders a string as a QR code bitmap using ZXing. generateQRCode encodes with UTF-8 and a margin
 * of 2, strips the surrounding white border through deleteWhiteEdge, then writes one black or
 * white ARGB pixel per matrix cell. The bitmap is therefore usually smaller than the requested
 * width and height.
 */
package com.aldemex.xsxt.xsj.gw.helper;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

public class QRCodeGenerator {
    private static volatile QRCodeGenerator sInstance;

    private QRCodeGenerator() {
    }

    public static QRCodeGenerator getInstance() {
        if (sInstance == null) {
            synchronized (QRCodeGenerator.class) {
                if (sInstance == null) {
                    sInstance = new QRCodeGenerator();
                }
            }
        }
        return sInstance;
    }

    public Bitmap generateQRCode(String url, int width, int height) throws WriterException {
        // A WriterException from encoding, for example for content too long for a QR code,
        // propagates to the caller.
        Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
        // 字符编码
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // 设置边界像素，值越大留白越多
        hints.put(EncodeHintType.MARGIN, 2);//default is 4
        // 生成二维码
        BitMatrix matrix = new MultiFormatWriter()
                .encode(url, BarcodeFormat.QR_CODE, width, height, hints);
        // After cropping, w and h come from the trimmed matrix, not from the requested size.
        matrix = deleteWhiteEdge(matrix);
        int w = matrix.getWidth();
        int h = matrix.getHeight();

        int[] data = new int[w * h];
        // 二维码里有黑色和白色两部分
        int blackcolor = 0xff000000;
        int whitecolor = 0xffffffff;

        // 循环
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Pixels are stored row-major at y * w + x, matching the setPixels call below,
                // which uses a stride of w.
                if (matrix.get(x, y)) {
                    // 黑色色块像素设置
                    data[y * w + x] = blackcolor;
                } else {
                    // 白色色块像素设置
                    data[y * w + x] = whitecolor;
                }
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(data, 0, w, 0, 0, w, h);
        return bitmap;
    }

    // 去除白边
    private BitMatrix deleteWhiteEdge(BitMatrix matrix) {
        // getEnclosingRectangle gives {left, top, width, height} of the set bits; adding 1 copies
        // one extra column and row past that rectangle, which are white, so for example {8, 8, 50,
        // 50} yields a 51x51 matrix copied from (8, 8).
        int[] rec = matrix.getEnclosingRectangle();
        int resWidth = rec[2] + 1;
        int resHeight = rec[3] + 1;

        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
        resMatrix.clear();
        for (int index0 = 0; index0 < resWidth; index0++) {
            for (int index1 = 0; index1 < resHeight; index1++) {
                if (matrix.get(index0 + rec[0], index1 + rec[1])) {
                    resMatrix.set(index0, index1);
                }
            }
        }
        return resMatrix;
    }
}
