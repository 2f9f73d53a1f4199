/*
 * Saves a Bitmap as a JPEG into the MediaStore image table and returns the new row's content Uri
 * as a string. insertImage drives the whole flow. After writing the image it asks the media
 * scanner to scan the file behind that Uri. It then builds a 50x50 micro thumbnail from the mini
 * thumbnail that MediaStore returns and stores it. If the insert or the write fails, the row
 * already created is deleted and null is returned. A thumbnail failure is only logged and does not
 * affect the result.
 */
package com.aldemex.xsxt.xsj.gw.helper;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.RequiresPermission;

import com.lorrilio.view.utils.SingleToast;
import com.aldemex.libutils.UriUtils;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Objects;

/**
 * 保存图片并且自动生成缩略图
 */
public final class CapturePhotoUtils {

    /**
     * Kept in a static field so the anonymous client can reach its own connection to scan and then
     * disconnect; it is set back to null after the matching scan completes.
     */
    private static MediaScannerConnection mMediaScannerConnection;

    /**
     * 保存图片
     *
     * @param cr            ContentResolver
     * @param source        Bitmap
     * @param title         String
     * @param description   String
     * @return String
     */
    @RequiresPermission(allOf = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public static String insertImage(ContentResolver cr, Bitmap source, String title,
                                     String description) {
        // MediaStore date columns hold seconds, so milliseconds are divided down; for example 5999
        // ms becomes 5.
        long dataTaken = System.currentTimeMillis() / 1000;

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.TITLE, title);
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, title);
        values.put(MediaStore.Images.ImageColumns.DESCRIPTION, description);
        values.put(MediaStore.Images.ImageColumns.HEIGHT, source.getHeight());
        values.put(MediaStore.Images.ImageColumns.WIDTH, source.getWidth());
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, dataTaken);
        values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, dataTaken);

        Uri insertUrl = null;
        try {
            // insert returns the Uri of the new row, which later steps use to open the stream,
            // scan the file and parse the id.
            insertUrl = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (source != null) {
                OutputStream output = cr.openOutputStream(insertUrl);
                try {
                    source.compress(Bitmap.CompressFormat.JPEG, 90, output);
                } finally {
                    // Closing in finally releases the stream even when compress throws; the outer
                    // catch then deletes the row.
                    output.close();
                }
                // The scan runs after the JPEG is fully written and closed, so the scanner sees
                // the finished file.
                scanImageFile(insertUrl);
                try {
                    // parseId reads the last path segment as the row id; for example
                    // ".../media/42" gives 42.
                    long id = ContentUris.parseId(insertUrl);
                    // Thumbnail errors are caught here so that a saved image still returns its
                    // Uri.
                    Bitmap miniThumb = MediaStore.Images.Thumbnails.getThumbnail(cr, id,
                            MediaStore.Images.Thumbnails.MINI_KIND, null);
                    storeThumbnail(cr, miniThumb, id, 50F, 50F,
                            MediaStore.Images.Thumbnails.MICRO_KIND);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                cr.delete(insertUrl, null, null);
                insertUrl = null;
            }
        } catch (Exception e) {
            if (insertUrl != null) {
                cr.delete(insertUrl, null, null);
                insertUrl = null;
            }
        }
        return insertUrl != null ? insertUrl.toString() : null;
    }

    /**
     * 将缩放后的缩略图连同元数据写入 MediaStore 的缩略图表
     */
    private static Bitmap storeThumbnail(ContentResolver cr, Bitmap source, long id, float width,
                                         float height, int kind) {
        // create the matrix to scale it
        Matrix matrix = new Matrix();

        // The scale is computed separately per axis, so the aspect ratio is not kept. Example: a
        // 512x384 source gives about 0.098 by 0.130, which yields roughly 50x50.
        float scaleX = width / source.getWidth();
        float scaleY = height / source.getHeight();

        matrix.setScale(scaleX, scaleY);

        Bitmap thumb = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);

        ContentValues values = new ContentValues(4);
        values.put(MediaStore.Images.Thumbnails.KIND, kind);
        // The image id is stored as an int; ids above Integer.MAX_VALUE would wrap.
        values.put(MediaStore.Images.Thumbnails.IMAGE_ID, (int) id);
        values.put(MediaStore.Images.Thumbnails.HEIGHT, thumb.getHeight());
        values.put(MediaStore.Images.Thumbnails.WIDTH, thumb.getWidth());

        Uri tempUri = cr.insert(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, values);
        try {
            OutputStream outputStream = cr.openOutputStream(tempUri);
            thumb.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.close();
            // The success toast is shown only after the thumbnail is written. If the main image
            // saved but the thumbnail failed, no toast appears.
            SingleToast.show(App.getInstance(), App.getInstance().getString(R.string.toast_save_pic_suc));
        } catch (IOException ex) {
            // The returned bitmap or null is ignored by insertImage; only the side effects matter.
            return null;
        }
        return thumb;
    }

    private static void scanImageFile(Uri uri) {
        File file = UriUtils.uri2File(uri);
        // If the Uri cannot be resolved to a file, no scan is requested.
        if (file != null) {
            final String originPath = file.getPath();
            mMediaScannerConnection = new MediaScannerConnection(App.getInstance(), new MediaScannerConnection.MediaScannerConnectionClient() {
                @Override
                public void onMediaScannerConnected() {
                    try {
                        // Scanning can only start once the connection reports itself connected,
                        // which is why the request sits in this callback.
                        mMediaScannerConnection.scanFile(originPath, "image/jpeg");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onScanCompleted(String path, Uri uri) {
                    // The connection is disconnected only when the completed path is the file this
                    // call requested.
                    if (Objects.equals(originPath, path)) {
                        mMediaScannerConnection.disconnect();
                        mMediaScannerConnection = null;
                    }
                }
            });
            try {
                mMediaScannerConnection.connect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
