/*
 * On one device brand, detected through the IM SDK's IMFunc, checks whether the app may open
 * screens from the background. If it may not, a dialog asks the user to enable that permission and
 * offers a button to the app's system settings page. The check calls AppOpsManager's int-op
 * checkOpNoThrow overload through reflection, with the app's uid and package name. On any other
 * device, check does nothing.
 */
package com.aldemex.xsxt.xsj.gw.helper;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.tencent.imsdk.utils.IMFunc;
import com.aldemex.libutils.LogUtils;
import com.aldemex.libutils.PermissionUtils;

import java.lang.reflect.Method;

public class BackgroundLaunchActivityPermissionChecker {

    private static final String TAG = BackgroundLaunchActivityPermissionChecker.class.getSimpleName();

    /**
     * For the matching brand the context is cast to Activity to show the dialog, so callers there
     * have to pass an Activity.
     */
    public static void check(@NonNull Context context) {
        if (IMFunc.isBrandXiaoMi()) {
            if (!checkXiaomiAllowed(context)) {
                showAlert((Activity) context);
            }
        }
    }

    /**
     * Public so other screens can show the same prompt. The positive button calls
     * PermissionUtils.launchAppDetailsSettings, and null is passed for the remaining button and
     * listener arguments.
     */
    public static void showAlert(@NonNull Activity activity) {
        DialogHelper.alert(activity, "提示", "请在“权限管理”中开启“后台弹出界面”权限，否则在您没有打开我们的应用时，您将会接收不到客户的VR带看电话", "去打开", null, (dialog, which) -> PermissionUtils.launchAppDetailsSettings(), null);
    }

    /**
     * 小米
     */
    private static boolean checkXiaomiAllowed(@NonNull Context context) {
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            Class<?> appOpsClass = appOpsManager.getClass();
            // Looks up the overload taking (int, int, String) by its exact parameter types.
            Method method = appOpsClass.getMethod("checkOpNoThrow", new Class[]{Integer.TYPE, Integer.TYPE, String.class});
            // The numeric op code is passed through unchanged. The call returns the AppOpsManager
            // mode for this uid and package.
            int res = (Integer) method.invoke(appOpsManager, 10021, android.os.Process.myUid(),
                    context.getPackageName());
            // Only MODE_ALLOWED counts as permitted, so any other returned mode leads to the
            // dialog.
            return res == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            LogUtils.e(TAG, "not support");
            return false;
        }
    }

    /**
     * vivo
     */
    private static boolean checkVivoAllowed(@NonNull Context context) {

        String pkgName = context.getPackageName();
        Uri uri = Uri.parse("content://com.vivo.permissionmanager.provider.permission/start_bg_activity");
        String selection = "pkgname = ?";
        String[] selectionArgs = new String[]{pkgName};
        try {
            Cursor cursor = context.getContentResolver().query(uri, null, selection, selectionArgs, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int currentstate = cursor.getInt(cursor.getColumnIndex("currentstate"));
                    cursor.close();
                    return currentstate == 0;
                }
                cursor.close();
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return false;
    }
}
