package com.aldemex.framework.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Reports where this app stands among the running tasks by comparing each task's top activity
 * package with the app's own package, and names the foreground activity.
 */
public final class PackageUtil {
    private static final String TAG = "PackageUtil";

    /**
     * 判断app是否处于运行中
     *
     * @return 1：处于前台
     * 2：处于后台，
     * 0：杀进程，销毁
     */
    public static int isAppAlive(Context context) {
        String packageName = context.getPackageName();

        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        // At most 20 tasks are read, most recent first; a match in the first entry counts as
        // foreground, a match further down as background, and no match as not running.
        List<ActivityManager.RunningTaskInfo> procInfos = am.getRunningTasks(20);
        if (procInfos == null || procInfos.isEmpty()) {
            return 0;
        }
        if (procInfos.get(0).topActivity != null && procInfos.get(0).topActivity.getPackageName().equals(packageName)) {
            return 1;
        } else {
            for (ActivityManager.RunningTaskInfo runningTaskInfo : procInfos) {
                if (runningTaskInfo.topActivity != null && runningTaskInfo.topActivity.getPackageName().equals(packageName)) {
                    return 2;
                }
            }
            return 0;
        }
    }

    /**
     * 前台任务最上层 Activity 的类名，取不到时为 null
     */
    public static String getRunningActivityName(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        // Only the most recent task is needed to name the foreground activity.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        return tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null ? null : tasks.get(0).topActivity.getClassName();
    }
}
