/*
 * Bridges an H5 page hosted in H5WebViewActivity with native media picking and OSS upload. The
 * page drives it through the dynamicNative* methods. Select opens a picker once the storage
 * permission is granted. The host activity must forward onActivityResult so that picks are
 * appended to the shared selection list, and each change is echoed back to JavaScript as scaled
 * base64 thumbnails. Upload then sends the selection to OSS one file at a time and reports the
 * collected URLs through dynamicNativeUploadResult. The selection list, the current media type and
 * the URL list live in one process-wide instance, so they persist until cleared.
 */
package com.aldemex.xsxt.xsj.gw.helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;

import com.lorrilio.view.frg.H5WebViewActivity;
import com.lorrilio.view.utils.BitmapUtils;
import com.lorrilio.view.utils.SingleToast;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.aldemex.framework.oss.OssUtils;
import com.aldemex.libcore.net.AutoDisposeUtils;
import com.aldemex.libutils.GsonUtils;
import com.aldemex.libutils.ImageUtils;
import com.aldemex.libutils.ListUtils;
import com.aldemex.libutils.LogUtils;
import com.aldemex.libutils.WebViewUtils;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.data.entity.TrendsPreviewEntity;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 动态相关 辅助类
 */
@NBSInstrumented
public class MineTrendsHelper {
    private static final String TAG = "MineTrendsHelper";

    /**
     * Values of the H5 "type" field; image and video are also the type value reported back to
     * JavaScript with thumbnails and upload results.
     */
    public static final int SELECT_TYPE_IMAGE = 1;
    public static final int SELECT_TYPE_VIDEO = 2;
    public static final int SELECT_TYPE_CAMERA = 3;

    /**
     * Source-retained, so it only lets lint restrict int arguments to the three SELECT_TYPE
     * values.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({SELECT_TYPE_IMAGE, SELECT_TYPE_VIDEO, SELECT_TYPE_CAMERA})
    public @interface SelectType {
    }

    /**
     * Longest edge in pixels for thumbnails sent to the page; larger bitmaps are scaled down in
     * refreshDynamicNativeSelectResult.
     */
    public static final int DEFAULT_MAX_SIZE = 300;

    /**
     * Set from the first selected item's mime type in onActivityResult; it picks how thumbnails
     * are made, is sent with every result, and dynamicNativeClear leaves it unchanged.
     */
    private int mSelectedType = SELECT_TYPE_IMAGE;

    /**
     * Current selection, shared by preview, delete, thumbnail refresh and upload; uploads remove
     * items from the front as each one succeeds.
     */
    private List<LocalMedia> mSelectedLocalMedia = new ArrayList<>();
    /**
     * Remote URLs collected by uploads, in upload order; only dynamicNativeClear empties it, so a
     * retried upload appends to the URLs already stored.
     */
    private List<String> mUploadPath = new ArrayList<>();

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile MineTrendsHelper sInstance;

    private MineTrendsHelper() {
    }

    public static MineTrendsHelper getInstance() {
        // The unlocked check skips synchronization once the instance exists; the second check
        // inside the lock stops two threads that both saw null from each creating one.
        if (sInstance == null) {
            synchronized (MineTrendsHelper.class) {
                if (sInstance == null) {
                    sInstance = new MineTrendsHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * 根据 json 中的 type 与 count 打开图片、视频选择或相机
     */
    public void dynamicNativeSelect(H5WebViewActivity activity, String json) {
        LogUtils.d(TAG, "dynamicNativeSelect: json = " + json);

        // Type and count are parsed before the permission request and captured by the callback; a
        // missing or non-numeric value makes Integer.valueOf throw NumberFormatException here.
        Map<String, String> map = GsonUtils.fromJson2Map(json);
        final int type = Integer.valueOf(map.get("type"));
        final int count = Integer.valueOf(map.get("count"));

        // Only onGranted is overridden, so on denial the picker stays closed while
        // PermissionHelper still shows its settings dialog.
        PermissionHelper.getInstance().requestStorage(activity, new PermissionHelper.SimplePermissionListener() {
            @Override
            public void onGranted() {
                switch (type) {
                    case SELECT_TYPE_IMAGE:
                        ImageSelectorHelper.getInstance().chooseImage(activity, count);
                        break;
                    case SELECT_TYPE_VIDEO:
                        ImageSelectorHelper.getInstance().chooseVideo(activity, count);
                        break;
                    case SELECT_TYPE_CAMERA:
                        ImageSelectorHelper.getInstance().openCamera(activity);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 清空所有选择的图片或视频
     */
    public void dynamicNativeClear(H5WebViewActivity activity) {
        // Both lists are emptied but nothing is sent to the page, so its thumbnails are not
        // refreshed by this call.
        mSelectedLocalMedia.clear();
        mUploadPath.clear();
    }

    public void dynamicNativeDelete(H5WebViewActivity activity, int index) {
        LogUtils.d(TAG, "dynamicNativeDelete: index = " + index);
        // Indices at or past the list end are ignored; after a removal the page gets the whole
        // refreshed thumbnail list, and mUploadPath is not touched.
        if (index < mSelectedLocalMedia.size()) {
            mSelectedLocalMedia.remove(index);
            refreshDynamicNativeSelectResult(activity);
        }
    }

    /**
     * 开始上传
     */
    public void dynamicNativeUpload(H5WebViewActivity activity) {
        LogUtils.d(TAG, "dynamicNativeUpload");
        startUpload(activity);
    }

    public void dynamicNativePreview(H5WebViewActivity activity, String json) {
        LogUtils.d(TAG, "dynamicNativePreview: json = " + json);
        TrendsPreviewEntity entity = GsonUtils.fromJson(json, TrendsPreviewEntity.class);
        ImageSelectorHelper.getInstance().preview(activity, entity, mSelectedLocalMedia);
    }

    public void onActivityResult(H5WebViewActivity activity, int requestCode, int resultCode, @Nullable Intent data) {
        // Results other than RESULT_OK, such as a cancelled picker, leave the selection unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                /**
                 * 视频，图片的选择结果
                 */
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // New picks are appended rather than replacing earlier ones, so repeated
                    // select calls build up one list.
                    selectList = removeDuplicatedSelected(selectList);
                    mSelectedLocalMedia.addAll(selectList);
                    if (!ListUtils.isEmpty(mSelectedLocalMedia)) {
                        // The type comes from the first item of the whole list, not of the new
                        // picks, so the first pick fixes it until cleared; if that item is neither
                        // image nor video the picks are stored but not echoed to the page.
                        int mimeType = mSelectedLocalMedia.get(0).getMimeType();
                        if (mimeType == PictureMimeType.ofImage()) {
                            mSelectedType = SELECT_TYPE_IMAGE;
                            refreshDynamicNativeSelectResult(activity);
                        } else if (mimeType == PictureMimeType.ofVideo()) {
                            mSelectedType = SELECT_TYPE_VIDEO;
                            refreshDynamicNativeSelectResult(activity);
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 把已选图片或视频缩略图转成 base64 回传给 H5
     */
    public void refreshDynamicNativeSelectResult(H5WebViewActivity activity) {
        List<String> base64List = new ArrayList<>();
        // Each item adds exactly one entry, in selection order, so an index the page sends to
        // dynamicNativeDelete matches mSelectedLocalMedia.
        for (int index = 0; index < mSelectedLocalMedia.size(); index++) {
            Bitmap bitmap = null;
            String path = mSelectedLocalMedia.get(index).getPath();
            switch (mSelectedType) {
                case SELECT_TYPE_IMAGE:
                    bitmap = NBSBitmapFactoryInstrumentation.decodeFile(path);
                    break;

                case SELECT_TYPE_VIDEO:
                    bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
                    break;

                default:
                    break;
            }

            // A factor of 0 means no scaling; for example, a 1200x800 image gives 300 / 1200 =
            // 0.25 and is scaled by that factor.
            float scale = needScale(bitmap);
            if (scale > 0.0f) {
                bitmap = BitmapUtils.scaleBitmap(bitmap, scale);
            }

            String base64 = BitmapUtils.bitmapToBase64(bitmap);
            // The prefix turns each string into a data URI that the page can use directly as an
            // image source.
            base64List.add("data:image/png;base64," + base64);
        }
        WebViewUtils.evaluateJavascript(activity.mWebView, "dynamicNativeSelectResult", mSelectedType, base64List);
    }

    /**
     * Returns the factor that brings the longer edge down to DEFAULT_MAX_SIZE, or 0 for a null
     * bitmap or one already within the limit; for example, 600x900 gives 300 / 900 ≈ 0.333, while
     * 300x200 gives 0.
     */
    private float needScale(Bitmap bitmap) {
        if (bitmap == null) {
            return 0;
        }

        int max = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (max > DEFAULT_MAX_SIZE) {
            return DEFAULT_MAX_SIZE / (float) max;
        }

        return 0;
    }

    private void startUpload(H5WebViewActivity activity) {
        // An empty selection uploads nothing and sends nothing to the page.
        if (ListUtils.isEmpty(mSelectedLocalMedia)) {
            return;
        } else {
            // The first item's mime type picks the path for the whole list: the image path uploads
            // every item, the video path only the first.
            int mimeType = mSelectedLocalMedia.get(0).getMimeType();
            if (mimeType == PictureMimeType.ofImage()) {
                startUploadImage(activity, mSelectedLocalMedia.get(0));
            } else if (mimeType == PictureMimeType.ofVideo()) {
                startUploadVideo(activity, mSelectedLocalMedia.get(0));
            }
        }
    }

    private void startUploadImage(H5WebViewActivity activity, LocalMedia localMedia) {
        // Runs at every step of the chain and rechecks all remaining items; one invalid file
        // returns before loading is shown or anything is sent.
        if (!isValidImage()) {
            return;
        }
        // Shown again before each file; hideLoading runs once, when the last file finishes or when
        // any file fails.
        activity.showLoading();
        OssUtils.getInstance().uploadImage(localMedia.getPath())
                .as(AutoDisposeUtils.<String>bindLifecycle(activity))
                .subscribe(s -> {
                    // The returned key is joined to the cached OSS host; for example, key
                    // "trends/a.jpg" becomes host + "/" + "trends/a.jpg", since File.separator is
                    // "/" on Android.
                    String ossUrl = OssUtils.getInstance().ossEntityCache.ossConfig.getHost() + File.separator + s;
                    mUploadPath.add(ossUrl);
                    // Removing the finished item makes the next file the new head, so the chain
                    // ends when the list is empty; after a failure the uploaded items are already
                    // gone, and a new dynamicNativeUpload resumes with the rest.
                    mSelectedLocalMedia.remove(localMedia);
                    if (mSelectedLocalMedia.size() > 0) {
                        startUploadImage(activity, mSelectedLocalMedia.get(0));
                    } else {
                        activity.hideLoading();
                        // Reports success with the type and every URL in mUploadPath, including
                        // any from earlier uploads that were not cleared.
                        WebViewUtils.evaluateJavascript(activity.mWebView, "dynamicNativeUploadResult", true, mSelectedType, mUploadPath);
                    }
                }, e -> {
                    activity.hideLoading();
                    // A failure stops the chain and shows only a toast; the page receives no
                    // result call.
                    SingleToast.show(App.getInstance(), App.getInstance().getString(R.string.toast_upload_file_faile) + e.getMessage());
                });
    }

    private void startUploadVideo(H5WebViewActivity activity, LocalMedia localMedia) {
        // Only the first selected item is checked and uploaded on the video path.
        if (!isValidVideo()) {
            return;
        }
        activity.showLoading();
        OssUtils.getInstance().uploadVideo(localMedia.getPath())
                .as(AutoDisposeUtils.<String>bindLifecycle(activity))
                .subscribe(s -> {
                    String ossUrl = OssUtils.getInstance().ossEntityCache.ossConfig.getHost() + File.separator + s;
                    mUploadPath.add(ossUrl);
                    // The video URL is stored first, and the item is removed only after the
                    // thumbnail succeeds, so mUploadPath ends as the video URL followed by the
                    // thumbnail URL.
                    uploadVideoThumbnail(activity, localMedia);
                }, e -> {
                    activity.hideLoading();
                    SingleToast.show(App.getInstance(), App.getInstance().getString(R.string.toast_upload_file_faile) + e.getMessage());
                });
    }

    private void uploadVideoThumbnail(H5WebViewActivity activity, LocalMedia localMedia) {
        // Builds a MINI_KIND frame from the local file and uploads it as PNG bytes; loading stays
        // visible from startUploadVideo until this request ends.
        Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(localMedia.getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
        OssUtils.getInstance().uploadImage(ImageUtils.bitmap2Bytes(thumbnail, Bitmap.CompressFormat.PNG))
                .as(AutoDisposeUtils.<String>bindLifecycle(activity))
                .subscribe(s -> {
                    String ossUrl = OssUtils.getInstance().ossEntityCache.ossConfig.getHost() + File.separator + s;
                    mUploadPath.add(ossUrl);
                    mSelectedLocalMedia.remove(localMedia);
                    activity.hideLoading();
                    WebViewUtils.evaluateJavascript(activity.mWebView, "dynamicNativeUploadResult", true, mSelectedType, mUploadPath);
                }, e -> {
                    activity.hideLoading();
                    SingleToast.show(App.getInstance(), App.getInstance().getString(R.string.toast_upload_file_faile) + e.getMessage());
                });
    }

    private boolean isValidImage() {
        // Every item must pass; the first invalid path returns false.
        for (LocalMedia localMedia : mSelectedLocalMedia) {
            if (!FileValidChecker.getInstance().isValidImage(localMedia.getPath())) {
                return false;
            }
        }
        return true;
    }

    private boolean isValidVideo() {
        // Reached only through startUpload after its non-empty check, so get(0) has an element.
        return FileValidChecker.getInstance().isValidVideo(mSelectedLocalMedia.get(0).getPath());
    }

    // 目前不做去重，原样返回
    private List<LocalMedia> removeDuplicatedSelected(List<LocalMedia> selectedList) {
        return selectedList;
    }
}
