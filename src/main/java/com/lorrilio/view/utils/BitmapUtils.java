/*
 * Static helpers that turn bitmaps into Base64 text and back, rescale or crop them, and shrink
 * them toward a size limit in kilobytes. No method keeps state. scaleBitmap recycles its input
 * when it returns a different bitmap, so callers must stop using the bitmap they passed in.
 */
package com.lorrilio.view.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Base64;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.aldemex.framework.util.ImageCompressUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

@NBSInstrumented
public class BitmapUtils {


    /**

     * 将bitmap转换成base64字符串

     * @param bitmap

     * @return base64字符串

     */

    public static String bitmapToBase64(Bitmap bitmap) {

        String result = null;

        ByteArrayOutputStream baos = null;

        try {

            if (bitmap != null) {

                baos = new ByteArrayOutputStream();

                // Encodes as JPEG at quality 100; a null bitmap leaves the result null.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();

                // Closing a ByteArrayOutputStream has no effect, so toByteArray below still
                // returns the data.
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();

                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);

            }
        } catch (IOException e) {

            e.printStackTrace();

        } finally {

            try {

                if (baos != null) {

                    baos.flush();

                    baos.close();

                }

            } catch (IOException e) {

                e.printStackTrace();

            }

        }

        return result;

    }


    /**
     * 将base64转换成bitmap图片
     *
     * @param string base64字符串
     * @return bitmap
     */
    public static Bitmap base64ToBitmap(String string) {
        if (!TextUtils.isEmpty(string)) {
            //去掉头地址信息
            string = string.replace("data:image/png;base64,", "");
            // Only the PNG and JPG data URI prefixes are removed; any other text is decoded as it
            // is.
            string = string.replace("data:image/jpg;base64,", "");
        }else{
            // Null or empty input becomes a zero-length array, so the decoder gets no image data.
            string = "";
        }
        byte[] bitmapArray;
        bitmapArray = Base64.decode(string, Base64.DEFAULT);

        return NBSBitmapFactoryInstrumentation.decodeByteArray(bitmapArray, 0, bitmapArray.length);

    }



    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        if(bitmap == null){
            return null;
        }

        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        Matrix matrix = new Matrix();
        matrix.preScale(scale, scale);
        // Example: scale 0.5 on an 800x600 bitmap gives 400x300. createBitmap can return the
        // source object itself when nothing changes.
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0,0, width, height, matrix, false);
        if (resizeBmp.equals(bitmap)){
            return resizeBmp;
        }

        // The source is recycled only when a separate bitmap was made, so the returned one stays
        // usable.
        bitmap.recycle();

        return resizeBmp;
    }


    public static Bitmap compressAndGenImage(Bitmap bitmap, int maxSize) {
        if(bitmap == null){
            return null;
        }

        if (bitmap.isRecycled()){
            return null;
        }
        //循环判断如果压缩后图片是否大于maxSize,大于继续压缩
        int size = ImageCompressUtil.bitmapToByteArray(bitmap, false).length/1024;
        while(size > maxSize){
            // Example: 400 KB against maxSize 100 gives f = 4, so width and height are each
            // divided by 2 and the target area falls to a quarter.
            double f = size / (double) maxSize;
            //获取bitmap大小 是允许最大大小的多少倍
            double x = bitmap.getWidth()/Math.sqrt(f);
            double y = bitmap.getHeight()/Math.sqrt(f);
            bitmap = ImageCompressUtil.getZoomImage(bitmap,x, y);
            // Size is measured again after each zoom, in whole kilobytes, and the loop repeats
            // while it is still over maxSize.
            size = ImageCompressUtil.bitmapToByteArray(bitmap, false).length/1024;
        }

        return bitmap;
    }

    public static Bitmap cropBitmap(Bitmap bitmap) {
        int iWidth = bitmap.getWidth();
        int iHeight = bitmap.getHeight();

        // Example: 1200x900 gives fixed 450, so the crop starts at x 400, y 0 and is 450 wide and
        // 375 tall.
        int fixed = iWidth < iHeight ? iWidth : iHeight;
        fixed = fixed / 2;
        Bitmap bmp = Bitmap.createBitmap(bitmap, iWidth/3, 0, fixed,
                (int)((double)fixed/1.2), null, false);
        return bmp;
    }


    public static byte[] compressBitmap(Bitmap bitmap, int maxKbyte){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int opt = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, opt, baos);
        int size = baos.toByteArray().length/1024;


        if (size > maxKbyte){
            //percentage if buitmap 为最大的, 最大为1.0f
            float percentage = 1 - (maxKbyte / (size * 1.0f));

            // Example: 500 KB against maxKbyte 200 gives percentage 0.6 and quality 40. Only this
            // one re-encode runs, and its size is not checked again.
            opt = (int) (100 - percentage * 100);

            // Reset drops the first encoding so that only the second one is returned.
            baos.reset();

            bitmap.compress(Bitmap.CompressFormat.JPEG, opt, baos);
        }

        return baos.toByteArray();
    }


}
