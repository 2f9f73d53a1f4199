/*
 * Manages a customer's photo album in object storage and the cover image recorded on the server.
 * Photos live under a folder built from the project code and customer id. Upload and listing build
 * that folder the same way, and after the storage step each asks the server for the current cover,
 * so callers get the files and the cover together. showActionSheet starts camera or album picking,
 * and the host activity must pass its onActivityResult here so picked images reach
 * uploadCustomerImage. The shared instance holds no state; results come back only through the
 * listeners, which may be null.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.customer.helper;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.baoyz.actionsheet.ActionSheet;
import com.lorrilio.net.NetMaybeObservable;
import com.lorrilio.view.base.ConsultantBaseActivity1;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.aldemex.framework.oss.OssUtils;
import com.aldemex.libcore.net.AutoDisposeUtils;
import com.aldemex.libui.helper.FastClickDetector;
import com.aldemex.libutils.ListUtils;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.data.remote.req.GetCusCoverImageReq;
import com.aldemex.xsxt.xsj.gw.data.remote.req.SetCusCoverImageReq;
import com.aldemex.xsxt.xsj.gw.data.remote.res.GetCusCoverImageRes;
import com.aldemex.xsxt.xsj.gw.helper.ImageSelectorHelper;
import com.aldemex.xsxt.xsj.gw.helper.OssUploadHelper;
import com.aldemex.xsxt.xsj.gw.helper.PermissionHelper;

import java.util.List;

public class CustomerPhotoHelper {
    private volatile static CustomerPhotoHelper sInstance;

    public static CustomerPhotoHelper getInstance() {

        if (sInstance == null) {
            synchronized (CustomerPhotoHelper.class) {
                if (sInstance == null) {
                    sInstance = new CustomerPhotoHelper();
                }
            }
        }
        return sInstance;
    }

    private CustomerPhotoHelper() {
    }

    public void showActionSheet(AppCompatActivity activity) {
        // 弹出选择菜单
        ActionSheet.createBuilder(activity, activity.getSupportFragmentManager())
                .setCancelButtonTitle(R.string.cancel)
                .setOtherButtonTitles("拍照", "手机相册")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // Repeated taps within the fast-click window are ignored, so the camera or
                        // picker is not opened twice.
                        if (FastClickDetector.getInstance().isRepeatClick()) {
                            return;
                        }
                        // The index follows the order of the other button titles: 0 is the camera
                        // and 1 the album; any other index does nothing.
                        switch (index) {
                            case 0:
                                ImageSelectorHelper.getInstance().openCamera(activity , true);
                                break;
                            case 1:
                                // The album opens only from onGranted, so picking waits until
                                // storage permission is granted.
                                PermissionHelper.getInstance().requestStorage(activity,
                                        new PermissionHelper.SimplePermissionListener() {
                                            @Override
                                            public void onGranted() {
                                                ImageSelectorHelper.getInstance().chooseImage(activity,
                                                        10000,
                                                        true);
                                            }
                                        });
                                break;
                        }
                    }

                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }
                })
                .show();
    }

    /**
     * Activity必须继承ConsultantBaseActivity1
     */
    public void onActivityResult(ConsultantBaseActivity1 activity, int requestCode, int resultCode, Intent data,
                                 String proCode, String customerId, @Nullable OnUploadCustomerPhotoListener listener) {
        // Cancelled results and any request code other than 188 are ignored, so nothing is
        // uploaded.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 188:
                    List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                    // Uploads only when the list is non-empty and its first item has mime type 1;
                    // the whole list is then passed on, not only the first item.
                    if (!ListUtils.isEmpty(result) && result.get(0).getMimeType() == 1) {
                        uploadCustomerImage(activity, proCode, customerId, result, listener);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Activity必须继承ConsultantBaseActivity1
     */
    public void uploadCustomerImage(ConsultantBaseActivity1 activity, String proCode, String customerId, List<LocalMedia> mediaList, @Nullable OnUploadCustomerPhotoListener listener) {
        // For example, proCode "P1" and customerId "C9" give the folder "P1&C9/".
        // getCustomerPhotoList builds the same path, so both must keep this format.
        String extraPath = proCode + "&" + customerId + "/";
        // The loading indicator is hidden on both upload outcomes, before the cover request
        // starts.
        activity.showLoading();
        // The pathList later handed to the listener is what the upload helper reports, not the
        // local files.
        OssUploadHelper.getInstance().startUpload(activity, mediaList, 1, extraPath, new OssUploadHelper.OnImageUploadListener() {
            @Override
            public void onSuccess(List<String> pathList) {
                activity.hideLoading();
                // 成功后刷新封面
                getCustomerCover(activity, proCode, customerId, new OnLoadCustomerCoverListener() {
                                    @Override
                                    public void onSuccess(@Nullable String coverUrl) {
                                        if (listener != null) {
                                            listener.onUploadDone(pathList, coverUrl);
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        if (listener != null) {
                                            listener.onUploadDone(pathList, null);
                                        }
                                    }
                                }
                );
            }

            @Override
            public void onError(Throwable e) {
                // On upload failure the listener is not called at all, so callers get no callback
                // for a failed upload.
                activity.hideLoading();
            }
        });
    }

    /**
     * 删除客户照片
     */
    public void deleteCustomerImage(AppCompatActivity activity, String objectKey, @Nullable OssUploadHelper.OnImageDeleteListener onImageDeleteListener) {
        // Errors are swallowed, so the listener hears only about success and a caller cannot tell
        // a failure from a delete that is still pending.
        OssUtils.getInstance().deleteImage(objectKey)
                .as(AutoDisposeUtils.bindLifecycle(activity))
                .subscribe(deleteObjectResult -> {
                    if (onImageDeleteListener != null) {
                        onImageDeleteListener.onSuccess();
                    }
                }, throwable -> {
                });
    }

    /**
     * 获取所有客户照片，接口耗时，异步结果需要判空
     */
    public void getCustomerPhotoList(AppCompatActivity activity, String proCode, String customerId
            , @Nullable OnLoadCustomerPhotoListListener listener) {
        // Same folder format as uploadCustomerImage, so listed files match uploaded ones.
        String extraPath = proCode + "&" + customerId + "/";
        OssUtils.getInstance().getImageList(extraPath)
                .as(AutoDisposeUtils.bindLifecycle(activity))
                .subscribe(imageList -> {
                    // The cover is fetched only after the list arrives, so the listener gets both
                    // in one call; a cover failure still delivers the list with a null cover.
                    getCustomerCover(activity, proCode, customerId, new OnLoadCustomerCoverListener() {
                        @Override
                        public void onSuccess(@Nullable String coverUrl) {
                            if (listener != null) {
                                listener.onSuccess(imageList, coverUrl);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (listener != null) {
                                listener.onSuccess(imageList, null);
                            }
                        }
                    });
                }, throwable -> {
                    // A listing failure reports null for both values through onSuccess, so callers
                    // must treat a null list as an error.
                    if (listener != null) {
                        listener.onSuccess(null, null);
                    }
                });
    }

    /**
     * 接口耗时，异步结果需要判空
     */
    public void getCustomerCover(AppCompatActivity activity, String proCode, String customerId, @Nullable OnLoadCustomerCoverListener listener) {
        GetCusCoverImageReq getCusCoverImageReq = new GetCusCoverImageReq();
        getCusCoverImageReq.proCode = proCode;
        getCusCoverImageReq.customerId = customerId;
        App.getInstance().getNetApi().getCustomerCoverImage(getCusCoverImageReq)
                .as(AutoDisposeUtils.bindLifecycle(activity))
                .subscribe(new NetMaybeObservable<GetCusCoverImageRes>() {
                    @Override
                    public void onSuccess(GetCusCoverImageRes getCusCoverImageRes) {
                        if (listener != null) {
                            // A null response body is passed on as a null cover URL, not as an
                            // error.
                            listener.onSuccess(getCusCoverImageRes != null ? getCusCoverImageRes.coverImageUrl : null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base handler runs before the listener is told.
                        super.onError(e);
                        if (listener != null) {
                            listener.onError(e);
                        }
                    }
                });
    }

    /**
     * 接口耗时，异步结果需要判空
     */
    public void setCustomerCover(String proCode, String customerId, String ossSourcePath, @Nullable OnSetCustomerCoverListener listener) {
        SetCusCoverImageReq setCusCoverImageReq = new SetCusCoverImageReq();
        setCusCoverImageReq.proCode = proCode;
        setCusCoverImageReq.customerId = customerId;
        setCusCoverImageReq.coverImageUrl = ossSourcePath;
        // Unlike the other requests, this one is not bound to an activity lifecycle and takes no
        // activity; the returned string is ignored.
        App.getInstance().getNetApi().setCustomerCoverImage(setCusCoverImageReq)
                .subscribe(new NetMaybeObservable<String>() {
                    @Override
                    public void onSuccess(String coverImageUrl) {
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (listener != null) {
                            listener.onError(e);
                        }
                    }
                });
    }

    /**
     * Receives the uploaded paths and the cover read after upload; coverUrl is null when that read
     * fails or returns nothing.
     */
    public interface OnUploadCustomerPhotoListener {
        void onUploadDone(@Nullable List<String> pathList, @Nullable String coverUrl);
    }

    /**
     * Used for both outcomes: both values are null when listing fails, and only the cover is null
     * when only the cover read fails.
     */
    public interface OnLoadCustomerPhotoListListener {
        void onSuccess(@Nullable List<String> pathList, @Nullable String coverUrl);
    }

    /**
     * onError carries the request error; a missing cover arrives through onSuccess as null.
     */
    public interface OnLoadCustomerCoverListener {
        void onSuccess(@Nullable String coverUrl);

        void onError(Throwable e);
    }

    /**
     * onSuccess carries nothing, because the server's reply string is dropped.
     */
    public interface OnSetCustomerCoverListener {
        void onSuccess();

        void onError(Throwable e);
    }
}
