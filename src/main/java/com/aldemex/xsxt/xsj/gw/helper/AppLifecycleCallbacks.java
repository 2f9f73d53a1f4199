/*
 * Counts started activities to tell when the app as a whole moves between foreground and
 * background, and passes each change to the audio overlay, the IM/call manager,
 * ActivityLaunchOnAppMonitor and the incoming-call activity. The count goes up in
 * onActivityStarted and down in onActivityStopped. onActivityDestroyed reads the same count to
 * stop any vibration once no activity is started.
 */
package com.aldemex.xsxt.xsj.gw.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.aldemex.libutils.LogUtils;
import com.aldemex.libutils.VibrateUtils;
import com.aldemex.xsxt.xsj.gw.ui.module.vr.VRTakeLookIncomingCallActivity;

public class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = AppLifecycleCallbacks.class.getSimpleName();

    /**
     * Number of activities that have started and not yet stopped. It has no synchronization and
     * relies on lifecycle callbacks arriving on the main thread.
     */
    private int activeCount = 0;

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        ++activeCount;
        // Only the step from 0 to 1 counts as entering the foreground. Starting a second screen
        // while one is visible (count 2) triggers nothing.
        if (activeCount == 1) {
            AudioPlayerControl.getInstance().showOverlay();
            TIMAndTRTCManager.getInstance().doForeground();
            ActivityLaunchOnAppMonitor.getInstance().doForeground();
            VRTakeLookIncomingCallActivity.doForeground();
        }
        LogUtils.d(TAG, "onActivityStarted: activeCount = " + activeCount);
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        --activeCount;
        // When one activity opens another, the new one starts before the old one stops, so the
        // count goes 1, 2, 1 and never reaches the background branch. Using <= 0 also treats a
        // count pushed negative by an unmatched stop as background.
        if (activeCount <= 0) {
            AudioPlayerControl.getInstance().hideOverlay();
            TIMAndTRTCManager.getInstance().doBackground();
            ActivityLaunchOnAppMonitor.getInstance().doBackground();
        }
        LogUtils.d(TAG, "onActivityStopped: activeCount = " + activeCount);
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Vibration is cancelled only when no activity is started, so destroying one screen while
        // others are visible leaves a running vibration alone.
        if (activeCount <= 0) {
            VibrateUtils.cancel();
        }
        LogUtils.d(TAG, "onActivityDestroyed: activeCount = " + activeCount);
    }
}
