/*
 * Reads the device call log to find how long an outgoing call to a number lasted, and starts calls
 * through OtherUtils.callPhone, attaching a CallTimeMonitor session once the call begins. One call
 * flow reports back into a WebView page; the other monitors a follow-up for a user id. Each short
 * overload passes true for isNeedCustomMobile. Both flows cast the given Context to Activity, so
 * they need an Activity.
 */
package com.lorrilio.view.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.CallLog;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.aldemex.libutils.LogUtils;
import com.aldemex.libutils.ToastUtils;
import com.aldemex.libutils.WebViewUtils;
import com.aldemex.xsxt.xsj.gw.helper.CallTimeMonitor;

public class CallUtil {
    public static final String TAG = "CallUtil";

    /**
     * 通过电话号码， 找到相关通话记录的时长
     * @param context
     * @param phoneNumber
     * @return 返回时长
     */
    public static int getCallDuration(Context context, String phoneNumber) {
        // Every failure path returns 0, which a caller cannot tell apart from a matched call that
        // lasted 0 seconds.
        if (TextUtils.isEmpty(phoneNumber)){
            return 0;
        }

        ContentResolver resolver = context.getContentResolver();
        // Without READ_CALL_LOG the query cannot run, so the method stops here and shows a debug
        // toast.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {

            LogUtils.d(TAG, "getCallDuration: 没有提供READ_CALL_LOG权限");
            ToastUtils.debugShow("没有提供READ_CALL_LOG权限");
            return 0;
        }

        final String[] columns = { CallLog.Calls.DURATION, CallLog.Calls.NUMBER, CallLog.Calls.TYPE};
        // Newest entries come first, so the first match in the loop is the most recent outgoing
        // call.
        Cursor cursor = resolver.query(CallLog.Calls.CONTENT_URI, columns, null, null, "date DESC");
        if( null == cursor ){
            LogUtils.d(TAG, "getCallDuration: cursor = null");
            ToastUtils.debugShow("cursor没有正确获取到");
            return 0;
        }

        while( cursor.moveToNext() ) {

            String number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));

            int duration = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.DURATION));

            int type = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));

            LogUtils.i(TAG, "getCallDuration: number = " + number + ", duration = " + duration + ", type = " + type);

            /**
             *   1  CallLog.Calls.INCOMING_TYPE 来电
             *   2  CallLog.Calls.OUTGOING_TYPE    去电
             *   3  MISSED_TYPE    未接来电
             */
            if (type == CallLog.Calls.OUTGOING_TYPE) {
                ToastUtils.debugShow("number = " + number + ", duration = " + duration + ", type = " + type);
                // The match is exact string equality with the stored number, so a number written
                // with spaces or a country prefix does not match. The duration is the call log's
                // value in seconds.
                if (phoneNumber.equals(number)){
                    // The cursor is closed both on this early return and after the loop.
                    cursor.close();
                    return duration;
                }

            }else {
                continue;
            }

        }

        cursor.close();

        LogUtils.d(TAG, "getCallDuration: 没有获取到相关去电通话记录");
        ToastUtils.debugShow("没有获取到相关去电通话记录");

        return 0;
    }

    public static void callPhoneWithCallKe(@NonNull Context context, @NonNull WebView webView, String phoneNumber) {
        callPhoneWithCallKe(context, webView, phoneNumber, true);
    }

    @SuppressLint("CheckResult")
    public static void callPhoneWithCallKe(final Context context, @NonNull final WebView webView, final String callPhone, boolean isNeedCustomMobile) {
        Log.i(TAG, "callPhoneWithCallKe:callPhone:" + callPhone);
        OtherUtils.callPhone(context, callPhone, isNeedCustomMobile, new OtherUtils.Callback() {
            @Override
            public void onCallPhoneStart() {
                // Runs only after OtherUtils reports that the call started; a cancelled call
                // starts no monitor. When the monitor reports success, the page script
                // webReportCallStatus runs in webView; a false result does nothing.
                CallTimeMonitor.getInstance().startMonitorOnCallKe((Activity) context, callPhone, (result, duration) -> {
                    if(result){
                        WebViewUtils.evaluateJavascript(webView, "webReportCallStatus");
                    }
                });
            }

            @Override
            public void onCallPhoneCancel() {

            }
        });

    }

    public static void callPhoneWithFollowRecord(Context context, String callPhone, String userId) {
        callPhoneWithFollowRecord(context, callPhone, userId, true);
    }

    @SuppressLint("CheckResult")
    public static void callPhoneWithFollowRecord(final Context context, final String callPhone, final String userId, boolean isNeedCustomMobile) {
        Log.i(TAG, "callPhoneWithFollowRecord:callPhone:" + callPhone + ",userId:" + userId);
        OtherUtils.callPhone(context, callPhone, isNeedCustomMobile, new OtherUtils.Callback() {
            @Override
            public void onCallPhoneStart() {
                // No completion callback is passed, so this flow reports nothing back to the
                // caller.
                CallTimeMonitor.getInstance().startMonitorOnFollowUp((Activity) context, callPhone, userId, null);
            }

            @Override
            public void onCallPhoneCancel() {

            }
        });
    }
}
