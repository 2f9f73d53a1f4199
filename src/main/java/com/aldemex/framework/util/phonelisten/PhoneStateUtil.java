/*
 * Combines two sources of call data. The ACTION_NEW_OUTGOING_CALL broadcast stores the dialled
 * number, and the call-state listener stores an incoming caller's number and tracks whether a call
 * went off-hook. The number lives in mNumber across these callbacks. Going back to idle after
 * off-hook sends MSG_CALL_END and clears the number. register() starts both sources and
 * unRegister() stops them.
 */
package com.aldemex.framework.util.phonelisten;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * Watches the calls. When a call ends, message 1001 goes to the handler with the number of that
 * call (the dialled number, or the caller's for an incoming call) as obj.
 */
public class PhoneStateUtil {

    public static final int MSG_CALL_END = 1001;

    private final Context mContext;
    private final Handler mHandler;
    private final TelephonyManager mTelephonyManager;
    private String mNumber;
    private boolean mInCall;

    private final PhoneStateListener mListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // An empty incomingNumber must not overwrite a number that the outgoing-call broadcast
            // stored earlier.
            if (!TextUtils.isEmpty(incomingNumber)) {
                mNumber = incomingNumber;
            }
            // mInCall is set only by off-hook, so an idle state without a preceding off-hook sends
            // no message. An example is ringing then idle for a call that was not answered.
            if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                mInCall = true;
            } else if (state == TelephonyManager.CALL_STATE_IDLE && mInCall) {
                mInCall = false;
                if (mNumber != null) {
                    mHandler.obtainMessage(MSG_CALL_END, mNumber).sendToTarget();
                }
                mNumber = null;
            }
        }
    };

    private final BroadcastReceiver mOutgoingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
        }
    };

    public PhoneStateUtil(Context context, Handler handler) {
        // Keeps the application context, so the receiver registration is not tied to an activity
        // that was passed in, and unRegister uses the same context.
        mContext = context.getApplicationContext();
        mHandler = handler;
        mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public void register() {
        mContext.registerReceiver(mOutgoingReceiver, new IntentFilter(Intent.ACTION_NEW_OUTGOING_CALL));
        try {
            if (mTelephonyManager != null) {
                mTelephonyManager.listen(mListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        } catch (SecurityException e) {
            // READ_PHONE_STATE not granted: no call messages
        }
    }

    public void unRegister() {
        if (mTelephonyManager != null) {
            mTelephonyManager.listen(mListener, PhoneStateListener.LISTEN_NONE);
        }
        try {
            mContext.unregisterReceiver(mOutgoingReceiver);
        } catch (IllegalArgumentException e) {
            // register() was not called
        }
    }
}
