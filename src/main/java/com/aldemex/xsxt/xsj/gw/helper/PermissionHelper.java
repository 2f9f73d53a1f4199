/*
 * Requests one Android runtime permission group at a time through PermissionUtils and reports the
 * outcome to an optional listener. Each of the four groups (storage, phone, SMS, microphone) has a
 * short overload that supplies a default explanation and delegates to an overload taking a custom
 * hint. On denial an alert with the hint is shown, whose button opens the app's system settings
 * page, and then the listener's onDenied runs. The singleton holds no state of its own.
 */
package com.aldemex.xsxt.xsj.gw.helper;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.aldemex.libutils.PermissionUtils;

/**
 * 封装权限申请，成功、失败回调
 */
public final class PermissionHelper {
    /**
     * volatile backs the double-checked locking in getInstance.
     */
    private static volatile PermissionHelper sInstance;

    private PermissionHelper() {
    }

    public static PermissionHelper getInstance() {
        if (sInstance == null) {
            synchronized (PermissionHelper.class) {
                if (sInstance == null) {
                    sInstance = new PermissionHelper();
                }
            }
        }
        return sInstance;
    }

    public void requestStorage(final Activity activity, final OnPermissionListener listener) {
        // The default hint says storage access is needed to read stored data and asks the user to
        // allow it in settings.
        requestStorage(activity, "我们需要获取您的手机存储权限用于读取存储数据，请在设置中允许App使用“读写手机存储”权限", listener);
    }

    public void requestStorage(final Activity activity, @NonNull final String hintMessage, final OnPermissionListener listener) {
        PermissionUtils.permission("android.permission-group.STORAGE")
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        // listener may be null; the request still runs and the denial dialog still
                        // appears.
                        if (listener != null) {
                            listener.onGranted();
                        }
                    }

                    @Override
                    public void onDenied() {
                        // The dialog is shown before onDenied, whether or not a listener exists;
                        // its button only opens the settings page and does not request again.
                        DialogHelper.alert(activity, null, hintMessage, (dialog, which) -> PermissionUtils.launchAppDetailsSettings());
                        if (listener != null) {
                            listener.onDenied();
                        }
                    }
                }).request();
    }

    public void requestPhone(final Activity activity, final OnPermissionListener listener) {
        // The default hint says phone access is needed to place calls.
        requestPhone(activity, "我们需要获取您的手机电话权限用于拨打电话，请在设置中允许App使用“电话”权限", listener);
    }

    public void requestPhone(final Activity activity, @NonNull final String hintMessage, final OnPermissionListener listener) {
        PermissionUtils.permission("android.permission-group.PHONE")
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        if (listener != null) {
                            listener.onGranted();
                        }
                    }

                    @Override
                    public void onDenied() {
                        DialogHelper.alert(activity, null, hintMessage, (dialog, which) -> PermissionUtils.launchAppDetailsSettings());
                        if (listener != null) {
                            listener.onDenied();
                        }
                    }
                }).request();
    }

    public void requestSMS(final Activity activity, final OnPermissionListener listener) {
        // The default hint says SMS access is needed to send messages.
        requestSMS(activity, "我们需要获取您的短信权限用于发送短信，请在设置中允许App使用“短信”权限", listener);
    }

    public void requestSMS(final Activity activity, @NonNull final String hintMessage, final OnPermissionListener listener) {
        PermissionUtils.permission("android.permission-group.SMS")
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        if (listener != null) {
                            listener.onGranted();
                        }
                    }

                    @Override
                    public void onDenied() {
                        DialogHelper.alert(activity, null, hintMessage, (dialog, which) -> PermissionUtils.launchAppDetailsSettings());
                        if (listener != null) {
                            listener.onDenied();
                        }
                    }
                }).request();
    }

    public void requestMicroPhone(final Activity activity, final OnPermissionListener listener) {
        // The default hint says the microphone is needed for voice calls during VR viewing, and
        // that the feature will not work without it.
        requestMicroPhone(activity, "我们需要获取您的“录音/麦克风”权限用于与客户进行VR带看语音通话，否则您将不能正常使用VR带看功能，请在设置中允许App使用“录音/麦克风”权限", listener);
    }

    public void requestMicroPhone(final Activity activity, @NonNull final String hintMessage, final OnPermissionListener listener) {
        PermissionUtils.permission("android.permission-group.MICROPHONE")
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        if (listener != null) {
                            listener.onGranted();
                        }
                    }

                    @Override
                    public void onDenied() {
                        DialogHelper.alert(activity, null, hintMessage, (dialog, which) -> PermissionUtils.launchAppDetailsSettings());
                        if (listener != null) {
                            listener.onDenied();
                        }
                    }
                }).request();
    }

    /**
     * Exactly one of the two methods is called per request, matching the PermissionUtils outcome.
     */
    public interface OnPermissionListener {
        void onGranted();

        void onDenied();
    }

    /**
     * No-op adapter, so callers override only the outcome they need, as MineTrendsHelper does with
     * onGranted.
     */
    public static class SimplePermissionListener implements OnPermissionListener {
        @Override
        public void onGranted() {

        }

        @Override
        public void onDenied() {

        }
    }
}
