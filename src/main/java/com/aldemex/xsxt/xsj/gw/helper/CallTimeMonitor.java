/*
 * Tracks one phone call placed from the app and reports how long it lasted. A start method saves
 * the number, the monitor type, the callback and the activity in the singleton's fields, then
 * registers a receiver for two custom broadcasts. An "action_out_calling" broadcast with the same
 * number sets callOnApp. A call-state broadcast with state 0 reads the call duration through
 * CallUtil, sends it to the report chosen by mMonitorType, notifies the callback and unregisters
 * the receiver. All state sits in the shared fields, so a second start overwrites the first. The
 * CallKe report also needs setCallTaskBean to have been called before hang-up.
 */
package com.aldemex.xsxt.xsj.gw.helper;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.lorrilio.backgroudTask.CallToAddCommRec;
import com.lorrilio.net.NetMaybeObservable;
import com.lorrilio.view.act.webview.CallTaskBean;
import com.lorrilio.view.utils.CallUtil;
import com.aldemex.xsxt.xsj.gw.App;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

public final class CallTimeMonitor {

    private static final String TAG = CallTimeMonitor.class.getSimpleName();
    /**
     * These values pick the report branch in reportCallTime; both start methods set one of them
     * before registering the receiver.
     */
    private static final int MONITOR_TYPE_FOLLOW_UP = 1;
    private static final int MONITOR_TYPE_CALL_KE = 2;

    /**
     * Volatile so the double-checked locking in getInstance never publishes a half-built instance
     * to another thread.
     */
    private static volatile CallTimeMonitor sInstance;
    private OnHangUpCallback callback;
    private CallTaskBean mCallTaskBean;
    /**
     * Set only when an outgoing-call broadcast carries exactly callNumber, and cleared again after
     * a hang-up has been reported.
     */
    private // 记录当前页面电话是否是通过APP拨打的电话
            boolean callOnApp = false;
    /**
     * Before any start method runs this field holds 0, which matches no case in reportCallTime, so
     * nothing would be reported.
     */
    private
    @MonitorType
    int mMonitorType;
    /**
     * Written only by startMonitorOnFollowUp; a CallKe start leaves whatever value was here
     * before.
     */
    private String userId;
    private String callNumber;
    /**
     * The receiver is registered on this activity and must be unregistered on the same one, which
     * is why both start methods set it before startMonitor runs.
     */
    @Nullable
    private Activity mActivity;

    private CallTimeMonitor() {

    }

    public static CallTimeMonitor getInstance() {
        if (sInstance == null) {
            synchronized (CallTimeMonitor.class) {
                if (sInstance == null) {
                    sInstance = new CallTimeMonitor();
                }
            }
        }
        return sInstance;
    }

    public void startMonitorOnFollowUp(@NonNull Activity activity, String number, String userId, CallTimeMonitor.OnHangUpCallback callback) {
        mMonitorType = MONITOR_TYPE_FOLLOW_UP;
        mActivity = activity;
        callNumber = number;
        this.userId = userId;
        this.callback = callback;
        startMonitor(activity);
    }

    /**
     * Unlike the follow-up start, this one does not touch userId, because the CallKe report takes
     * its data from mCallTaskBean instead.
     */
    public void startMonitorOnCallKe(@NonNull Activity activity, String number, CallTimeMonitor.OnHangUpCallback callback) {
        mMonitorType = MONITOR_TYPE_CALL_KE;
        mActivity = activity;
        callNumber = number;
        this.callback = callback;
        startMonitor(activity);
    }

    /**
     * The receiver stays registered until the first idle call state arrives; nothing else in the
     * class unregisters it.
     */
    private void startMonitor(@NonNull Activity activity) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_out_calling");
        intentFilter.addAction("action_call_state");
        activity.registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * Android throws IllegalArgumentException when asked to unregister a receiver that is not
     * registered. The catch lets a repeated idle broadcast or a missing registration pass without
     * a crash.
     */
    private void endMonitor() {
        try {
            if (mActivity != null) {
                mActivity.unregisterReceiver(mBroadcastReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action_out_calling".equals(action)) {
                String phone = intent.getStringExtra("extra_phone");
                Log.d(TAG, "拨打号码：" + phone);
                // Only an exact string match counts. A number dialed in another format leaves
                // callOnApp false, so the call is neither measured nor reported.
                if (callNumber != null && callNumber.equals(phone)) {
                    callOnApp = true;
                }
            } else if ("action_call_state".equals(action)) {
                // A missing extra gives -1, which falls through to the default branch and is
                // ignored.
                int callState = intent.getIntExtra("extra_call_state", -1);
                switch (callState) {
                    case 0: {
                        Log.d(TAG, "挂断：空闲态(没有通话活动), callOnApp = " + callOnApp);
                        int callLength = 0;
                        // Without an app-dialed call, callLength stays 0 and the callback receives
                        // (false, 0). Example: a 35-second app call reports 35 and the callback
                        // receives (true, 35). Clearing callNumber and callOnApp stops a later
                        // idle event from reporting the same call again.
                        if (callOnApp && callNumber != null) {
                            callLength = CallUtil.getCallDuration(App.getInstance(), callNumber);
                            reportCallTime(callLength);
                            callNumber = null;
                            callOnApp = false;
                        }
                        if (callback != null) {
                            callback.onHangUp(callLength > 0, callLength);
                        }
                        // Runs on every idle state, even when nothing was reported, so monitoring
                        // ends at the first hang-up or idle broadcast.
                        endMonitor();
                    }
                    break;
                    // States 1 and 2 are only logged; they change no fields.
                    case 1: {
                        String phone = intent.getStringExtra("extra_phone");
                        Log.d(TAG, "来电等待：包括响铃、第三方来电等待，phone = " + phone);
                    }
                    break;
                    case 2: {
                        Log.d(TAG, "拨号等待接听：包括dialing拨号中、active接通、hold挂起等");
                    }
                    break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Read only when an idle state triggers the CallKe report, so it must be set before the call
     * ends.
     */
    public void setCallTaskBean(CallTaskBean bean) {
        this.mCallTaskBean = bean;
    }

    /**
     * second is the duration in seconds; both reports convert it to milliseconds.
     */
    private void reportCallTime(int second) {
        Log.d(TAG, "通话时间：" + second + "s, mMonitorType = " + mMonitorType);
        switch (mMonitorType) {
            case MONITOR_TYPE_FOLLOW_UP: {
                // 上报跟进通话明细
                reportCallTimeOnFollowUp(second);
            }
            break;
            case MONITOR_TYPE_CALL_KE: {
                // 上报CALL客数据
                reportCallTimeOnCallKe(second);
            }
            break;
            default:
                break;
        }
    }

    private void reportCallTimeOnFollowUp(int second) {
        // An empty or null userId skips the report silently. Example: 35 s is sent as 35000 ms
        // with the fixed type value 2.
        if (userId == null || userId.equals("")) {
            return;
        }
        Log.d(TAG, "reportCallTimeOnFollowUp: 开始上报跟进通话时长跟进记录");
        CallToAddCommRec.getInstance().addCommRec(mActivity, userId, 2, second * 1000, null);
    }

    private void reportCallTimeOnCallKe(int second) {
        // Without task data nothing is sent.
        if (mCallTaskBean == null || mCallTaskBean.getData() == null) {
            return;
        }
        Log.d(TAG, "reportCallTimeOnCallKe: 开始上报call客通话时长");
        CallTaskBean.DataBean dataBean = mCallTaskBean.getData();
        Map<String, Object> params = new HashMap<>();
        params.put("taskId", dataBean.getTaskId());
        params.put("phone", dataBean.getPhone());
        params.put("dialingPhone", dataBean.getDialingPhone());
        params.put("name", dataBean.getName());
        // callLength goes out in milliseconds; callState is 1 for any positive duration and 2 for
        // zero.
        params.put("callLength", second * 1000);
        params.put("callState", second > 0 ? 1 : 2);
        params.put("clientType", 1);
        // The request runs asynchronously and its result is only logged; the hang-up callback has
        // already run and never sees it.
        App.getInstance().getNetApi().addAppCallTask(params).subscribe(new NetMaybeObservable<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                Log.d(TAG, "onSuccess: " + aBoolean);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Log.d(TAG, "onError: " + e);
            }
        });
    }

    @IntDef({MONITOR_TYPE_FOLLOW_UP, MONITOR_TYPE_CALL_KE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface MonitorType {

    }

    /**
     * isConnected is true only when a measured duration is greater than 0, which in turn needs the
     * call to have been dialed from the app. callTime is in seconds.
     */
    public interface OnHangUpCallback {
        /**
         * 退出状态回调
         *
         * @param isConnected 是否（已）接通（且时长大于0）
         * @param callTime    通话时长
         */
        void onHangUp(boolean isConnected, int callTime);
    }

}
