package com.lorrilio.view.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.aldemex.framework.app.BaseApplication;
import com.lorrilio.view.act.PhotoSelectAct;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Taking, picking, compressing and saving pictures. The screens get the results in
 * onActivityResult: request 2 for the camera (the file IMAGE_FILE_SAVE_PATH + the given name),
 * request 4 for the album picker (its path in the "result" extra).
 */
public class PicUtil {

    public static final int REQUEST_CAMERA = 2;
    public static final int REQUEST_ALBUM = 4;
    /**
     * Longest side of a compressed picture, in pixels.
     */
    private static final int MAX_SIDE = 1280;

    /**
     * The app's own picture folder, ending in "/".
     */
    public static final String IMAGE_FILE_SAVE_PATH = BaseApplication.getInstance().getExternalFilesDir(null) + "/images/";

    /**
     * Opens the camera, which writes the photo to IMAGE_FILE_SAVE_PATH + picName.
     */
    public static void getPic(Activity activity, String picName) {
        activity.startActivityForResult(captureIntent(activity, picName), REQUEST_CAMERA);
    }

    /**
     * The camera's intent to write the photo to IMAGE_FILE_SAVE_PATH + picName, whose address is its
     * MediaStore.EXTRA_OUTPUT.
     */
    public static Intent captureIntent(Context context, String picName) {
        File file = new File(IMAGE_FILE_SAVE_PATH, picName);
        file.getParentFile().mkdirs();
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    /**
     * Opens the app's album picker allowing num pictures.
     */
    public static void getPicFromSelfAs(Activity activity, int num) {
        Intent intent = new Intent(activity, PhotoSelectAct.class);
        intent.putExtra("num", num);
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    /**
     * Writes a JPEG copy no longer than MAX_SIDE on either side to IMAGE_FILE_SAVE_PATH and
     * returns its path.
     */
    public static String compressImage(String path) throws FileNotFoundException {
        File source = new File(path);
        if (!source.isFile()) {
            throw new FileNotFoundException(path);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new FileNotFoundException(path);
        }
        File target = new File(IMAGE_FILE_SAVE_PATH, "compress_" + source.getName());
        target.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(target);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } finally {
            bitmap.recycle();
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return target.getAbsolutePath();
    }

    /**
     * The shared folder of the given type (e.g. Environment.DIRECTORY_PICTURES), made if missing.
     */
    public static File getFileFloder(String type) {
        File folder = Environment.getExternalStoragePublicDirectory(type);
        folder.mkdirs();
        return folder;
    }

    public static String getImageSaveName() {
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".jpg";
    }

    /**
     * Whether a picture of this name is already saved in the shared pictures folder.
     */
    public static boolean isPhotoExist(String name) {
        return getImageFile(name).exists();
    }

    public static File getImageFile(String name) {
        return new File(getFileFloder(Environment.DIRECTORY_PICTURES), name);
    }
}
