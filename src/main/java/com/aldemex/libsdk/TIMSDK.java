/*
 * A process-wide singleton around V2TIMManager. login stores the callback, initialises the SDK
 * only the first time it succeeds (adding the kick-off listener and the message listener), and
 * then logs in. mCallback is shared state: the latest login's callback receives incoming text
 * messages, send failures and the kicked-offline error. Every other method does nothing until
 * initialisation has succeeded.
 */
package com.aldemex.libsdk;

import android.content.Context;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMValueCallback;

/**
 * Tencent IM (V2TIM) for the VR viewing calls: login, one-to-one text messages both ways, and the
 * app's foreground/background state for offline push.
 */
public class TIMSDK {

    /**
     * Given to onError when this login is taken over by another device.
     */
    public static final int CODE_KICKED_OFFLINE = 6014;

    /**
     * Created eagerly when the class loads and never replaced.
     */
    private static final TIMSDK INSTANCE = new TIMSDK();

    /**
     * A shared no-op callback for calls whose outcome is not reported.
     */
    private static final V2TIMCallback IGNORE = new V2TIMCallback() {
        @Override
        public void onError(int code, String desc) {
        }

        @Override
        public void onSuccess() {
        }
    };

    /**
     * Replaced by every login; null stops all delivery.
     */
    private TIMSDKCallback mCallback;
    /**
     * Set only by a successful initSDK and checked by every other call.
     */
    private boolean mInitialized;

    private final V2TIMAdvancedMsgListener mMsgListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            // Only text messages are passed on; other element types are dropped.
            if (mCallback != null && msg.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
                // The IM time is in seconds; callers take milliseconds.
                mCallback.onIMNewMessage(msg.getSender(), msg.getTextElem().getText(), msg.getTimestamp() * 1000);
            }
        }
    };

    public static TIMSDK getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the IM once per process, then logs in; the outcome and later messages go to callback.
     */
    public void login(Context context, int sdkAppId, String userId, String userSig, final TIMSDKCallback callback) {
        mCallback = callback;
        if (!mInitialized) {
            try {
                // A failed or throwing init leaves mInitialized false, so login is not attempted
                // and the next login call tries init again. The catch covers LinkageError, which
                // includes a missing native library.
                mInitialized = V2TIMManager.getInstance().initSDK(context, sdkAppId, new V2TIMSDKConfig(), new V2TIMSDKListener() {
                    @Override
                    public void onKickedOffline() {
                        if (mCallback != null) {
                            mCallback.onError(CODE_KICKED_OFFLINE, "kicked offline");
                        }
                    }
                });
            } catch (LinkageError noNativePart) {
                // A host without the SDK's native part: the IM can't start there.
                mInitialized = false;
            }
            if (!mInitialized) {
                if (callback != null) callback.onError(-1, "IM initialization failed");
                return;
            }
            // Added only once, after the first successful init, so repeated logins never register
            // it twice.
            V2TIMManager.getMessageManager().addAdvancedMsgListener(mMsgListener);
        }
        // The login result goes to this call's own callback argument.
        V2TIMManager.getInstance().login(userId, userSig, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                if (callback != null) callback.onError(code, desc);
            }

            @Override
            public void onSuccess() {
                if (callback != null) callback.onSuccess();
            }
        });
    }

    public void logout() {
        if (mInitialized) {
            // Only the login ends; the SDK stays initialised, mCallback is kept, and the result is
            // not reported.
            V2TIMManager.getInstance().logout(IGNORE);
        }
    }

    public void sendC2CMessage(String userId, String msg) {
        if (mInitialized) {
            V2TIMManager.getInstance().sendC2CTextMessage(msg, userId, new V2TIMValueCallback<V2TIMMessage>() {
                @Override
                public void onSuccess(V2TIMMessage message) {
                }

                @Override
                public void onError(int code, String desc) {
                    // Send failures go to the current mCallback; success is not reported.
                    if (mCallback != null) mCallback.onError(code, desc);
                }
            });
        }
    }

    public void doBackground() {
        if (mInitialized) {
            // Tells the SDK the app is in the background; the result is not reported.
            V2TIMManager.getOfflinePushManager().doBackground(0, IGNORE);
        }
    }

    public void doForeground() {
        if (mInitialized) {
            V2TIMManager.getOfflinePushManager().doForeground(IGNORE);
        }
    }

    public interface TIMSDKCallback {
        void onError(int code, String desc);

        void onSuccess();

        void onIMNewMessage(String peerUserId, String message, long msgSendTimestamp);
    }
}
