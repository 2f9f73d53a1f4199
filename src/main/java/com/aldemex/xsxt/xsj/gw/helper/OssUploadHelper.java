/*
 * Uploads a caller's list of picked images or videos to OSS one file at a time and hands the
 * resulting object keys to a listener. startUpload resets the key list, then startUploadInternal
 * validates what remains, uploads the head, removes it from the caller's list on success and
 * recurses until the list is empty. The last success shows a toast, starts a thumbnail upload for
 * videos and calls onSuccess with a copy of the keys, while a failure stops the chain and calls
 * onError. assembleOssUrl turns a returned key into a full URL once OssUtils has a cached entity.
 */
package com.aldemex.xsxt.xsj.gw.helper;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.lorrilio.view.utils.SingleToast;
import com.luck.picture.lib.entity.LocalMedia;
import com.aldemex.framework.oss.OssUtils;
import com.aldemex.libcore.net.AutoDisposeUtils;
import com.aldemex.libutils.ImageUtils;
import com.aldemex.libutils.ListUtils;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;

import io.reactivex.Observable;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class OssUploadHelper {
    /**
     * Source-retained so that lint limits uploadType arguments to the two UPLOAD_TYPE constants.
     */
    @IntDef({UPLOAD_TYPE_IMAGE, UPLOAD_TYPE_VIDEO})
    @Retention(RetentionPolicy.SOURCE)
    public @interface UploadType {
    }

    public static final int UPLOAD_TYPE_IMAGE = 1;
    public static final int UPLOAD_TYPE_VIDEO = 2;

    /**
     * Object keys from the current run, not full URLs; cleared at the start of each startUpload.
     */
    private ArrayList<String> mUploadPathList = new ArrayList<>();

    private static volatile OssUploadHelper sInstance;

    private OssUploadHelper() {
    }

    public static OssUploadHelper getInstance() {
        if (sInstance == null) {
            synchronized (OssUploadHelper.class) {
                if (sInstance == null) {
                    sInstance = new OssUploadHelper();
                }
            }
        }
        return sInstance;
    }

    public void init(String path, @Nullable OssUtils.OssCallback callback) {
        // Passes the network API's ossConfig request for path to OssUtils.initOSS, together with
        // the optional callback.
        OssUtils.getInstance().initOSS(App.getInstance().getNetApi().ossConfig(path), callback);
    }

    @Nullable
    public String assembleOssUrl(String path) {
        // Returns null while OssUtils has no cached entity; otherwise, for example, key
        // "img/a.png" becomes host + "/" + "img/a.png".
        if (OssUtils.getInstance().ossEntityCache != null) {
            return OssUtils.getInstance().ossEntityCache.ossConfig.getHost() + File.separator + path;
        }
        return null;
    }

    public void startUpload(@Nullable AppCompatActivity lifecycleOwner, @Nullable List<LocalMedia> selectList, @UploadType int uploadType, String dir, @Nullable OnImageUploadListener onImageUploadListener) {
        // 图片路径缓存重置后再上传
        mUploadPathList.clear();
        startUploadInternal(lifecycleOwner, selectList, uploadType, dir, onImageUploadListener);
    }

    private void startUploadInternal(@Nullable AppCompatActivity lifecycleOwner, @Nullable List<LocalMedia> selectList, @UploadType int uploadType, String dir, @Nullable OnImageUploadListener onImageUploadListener) {
        // A null or empty list returns without calling the listener.
        if (ListUtils.isEmpty(selectList)) {
            return;
        }

        // Validation reruns on each recursion against what is left, and a failed check returns
        // silently with no listener call; any type other than UPLOAD_TYPE_IMAGE is validated as
        // video.
        if (uploadType == UPLOAD_TYPE_IMAGE ? !isValidImage(selectList) : !isValidVideo(selectList)) {
            return;
        }

        LocalMedia localMedia = selectList.get(0);

        Observable<String> upload = null;
        switch (uploadType) {
            case UPLOAD_TYPE_IMAGE:
                // Images upload the cropped path from getCutPath into dir; videos upload getPath
                // and do not use dir.
                upload = OssUtils.getInstance().uploadImage(localMedia.getCutPath(), dir);
                break;

            case UPLOAD_TYPE_VIDEO:
                upload = OssUtils.getInstance().uploadVideo(localMedia.getPath());
                break;

            default:
                break;
        }
        // A type outside both constants leaves upload null, so nothing is sent and the listener is
        // not called.
        if (upload != null) {

            upload.as(AutoDisposeUtils.<String>bindLifecycle(lifecycleOwner))
                    .subscribe(s -> {
                        mUploadPathList.add(s);
                        // The caller's list is consumed: each uploaded item is removed, so after
                        // full success it is empty.
                        selectList.remove(localMedia);
                        if (selectList.size() > 0) {
                            startUploadInternal(lifecycleOwner, selectList, uploadType, dir, onImageUploadListener);
                        } else {
                            SingleToast.show(lifecycleOwner, App.getInstance().getString(R.string.toast_upload_file_success));
                            if (uploadType == UPLOAD_TYPE_VIDEO) {
                                // Only the last uploaded item gets a thumbnail, its key is not
                                // added to the result, and onSuccess runs without waiting for it.
                                uploadVideoThumbnail(lifecycleOwner, localMedia);
                            }
                            if (onImageUploadListener != null) {
                                // A copy is passed so that the next startUpload clearing
                                // mUploadPathList does not empty the listener's list.
                                onImageUploadListener.onSuccess(new ArrayList<>(mUploadPathList));
                            }
                        }
                    }, e -> {
                        // After a failure the caller's list still holds the failed item and those
                        // after it, and keys already uploaded stay in mUploadPathList until the
                        // next startUpload.
                        SingleToast.show(App.getInstance().getString(R.string.toast_upload_file_faile) + e.getMessage());
                        if (onImageUploadListener != null) {
                            onImageUploadListener.onError(e);
                        }
                    });
        }
    }

    /**
     * The thumbnail's key is discarded; only a failure is reported, as a toast.
     */
    private void uploadVideoThumbnail(AppCompatActivity lifecycleOwner, LocalMedia localMedia) {
        Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(localMedia.getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
        OssUtils.getInstance().uploadImage(ImageUtils.bitmap2Bytes(thumbnail, Bitmap.CompressFormat.PNG))
                .as(AutoDisposeUtils.<String>bindLifecycle(lifecycleOwner))
                .subscribe(s -> {
                }, e -> {
                    SingleToast.show(App.getInstance(), App.getInstance().getString(R.string.toast_upload_file_faile) + e.getMessage());
                });
    }

    private boolean isValidImage(@Nullable List<LocalMedia> selectList) {
        if (ListUtils.isEmpty(selectList)) {
            return false;
        }

        for (LocalMedia localMedia : selectList) {
            if (!FileValidChecker.getInstance().isValidImage(localMedia.getPath())) {
                return false;
            }
        }

        return true;
    }

    private boolean isValidVideo(@Nullable List<LocalMedia> selectList) {
        if (ListUtils.isEmpty(selectList)) {
            return false;
        }
        // Only the head is checked, but each recursion checks the new head, so every video is
        // validated just before its upload.
        return FileValidChecker.getInstance().isValidVideo(selectList.get(0).getPath());
    }

    public interface OnImageUploadListener {
        void onSuccess(List<String> urlList);

        void onError(Throwable e);
    }

    public interface OnImageDeleteListener {
        void onSuccess();
    }
}
