/*
 * Asks for the microphone permission through PermissionHelper from the given activity and only
 * logs whether the user granted or denied it. Nothing waits on the answer, so the caller continues
 * at once and gets no result.
 */
package com.aldemex.xsxt.xsj.gw.helper;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.aldemex.libutils.LogUtils;

public final class AppMustPermissionChecker {

    private static final String TAG = AppMustPermissionChecker.class.getSimpleName();

    public static void check(@NonNull Activity activity) {
        PermissionHelper.getInstance().requestMicroPhone(activity, new PermissionHelper.OnPermissionListener() {
            @Override
            public void onGranted() {
                LogUtils.d(TAG, "用户允许“录音”权限");
            }

            @Override
            public void onDenied() {
                LogUtils.d(TAG, "用户拒绝“录音”权限");
            }
        });
    }
}
