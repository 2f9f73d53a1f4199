/*
 * A lazily created singleton that vets a chosen image or video path before use. An empty path, or
 * a file larger than the limit, shows a toast from the app's string resources and returns false.
 * File sizes come from FileUtils.getFileLength and are compared inclusively: 20 MB for images and
 * 100 MB for videos.
 */
package com.aldemex.xsxt.xsj.gw.helper;

import android.text.TextUtils;

import com.lorrilio.view.utils.SingleToast;
import com.aldemex.libutils.FileUtils;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;

public final class FileValidChecker {
    private static final String TAG = FileValidChecker.class.getSimpleName();

    /**
     * default max image size: 20M
     */
    public static final long DEFAULT_MAX_IMAGE_SIZE = 20 * 1024 * 1024;

    /**
     * default max video size: 100M
     */
    public static final long DEFAULT_MAX_VIDEO_SIZE = 100 * 1024 * 1024;

    /**
     * volatile lets getInstance's double-checked locking publish a fully constructed instance to
     * other threads.
     */
    private static volatile FileValidChecker sInstance;

    private FileValidChecker() { }

    public static FileValidChecker getInstance() {
        if (sInstance == null) {
            synchronized (FileValidChecker.class) {
                if (sInstance == null) {
                    sInstance = new FileValidChecker();
                }
            }
        }

        return sInstance;
    }

    /**
     * check if image path is valid
     */
    public boolean isValidImage(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            SingleToast.show(App.getInstance(), App.getInstance().getString(R.string.toast_select_image_not_exist));
            return false;
        }

        // The comparison is <=, so a file of exactly 20,971,520 bytes is accepted.
        boolean validImage = FileUtils.getFileLength(imagePath) <= DEFAULT_MAX_IMAGE_SIZE;
        if (!validImage) {
            SingleToast.show(App.getInstance(), App.getInstance().getString(R.string.toast_select_image_size_beyond_max_size));
        }

        return validImage;
    }

    /**
     * check if video path is valid
     */
    public boolean isValidVideo(String videoPath) {
        if (TextUtils.isEmpty(videoPath)) {
            SingleToast.show(App.getInstance(), App.getInstance().getString(R.string.toast_select_video_not_exist));
            return false;
        }

        // Same inclusive rule as images: 104,857,600 bytes passes, one more byte fails.
        boolean validVideo = FileUtils.getFileLength(videoPath) <= DEFAULT_MAX_VIDEO_SIZE;
        if (!validVideo) {
            SingleToast.show(App.getInstance(), App.getInstance().getString(R.string.toast_select_video_size_beyond_max_size));
        }

        return validVideo;
    }
}
