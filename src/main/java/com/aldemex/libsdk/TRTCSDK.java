/*
 * Holds one lazily fetched TRTCCloud for the whole app and drives a voice call through it.
 * enterTRTCRoom fetches the cloud on first use, swaps in the caller's listener and enters the
 * room. setMicMute acts on the room already entered and exitTRTCRoom leaves it. destroy drops the
 * listener and the shared cloud, so the next enter fetches a fresh one. Every method but enter
 * does nothing while no cloud has been fetched.
 */
package com.aldemex.libsdk;

import com.aldemex.framework.app.BaseApplication;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

/**
 * Tencent TRTC for the VR viewing calls: a voice call room with the microphone on.
 */
public class TRTCSDK {

    private static final TRTCSDK INSTANCE = new TRTCSDK();

    /**
     * Null until the first getCloud call, null again after destroy, and stays null when the native
     * part failed to load.
     */
    private TRTCCloud mTRTCCloud;
    private TRTCCloudListener mListener;

    public static TRTCSDK getInstance() {
        return INSTANCE;
    }

    /**
     * Calls sharedInstance again on every call while the field is null, so a host that failed once
     * keeps getting null.
     */
    private TRTCCloud getCloud() {
        if (mTRTCCloud == null) {
            try {
                mTRTCCloud = TRTCCloud.sharedInstance(BaseApplication.getInstance());
            } catch (LinkageError noNativePart) {
                // A host without the SDK's native part: there is no room to enter there.
            }
        }
        return mTRTCCloud;
    }

    /**
     * Enters the room as a voice call and starts the microphone; listener hears how it goes.
     */
    public void enterTRTCRoom(TRTCRoomConfig config, TRTCCloudListener listener) {
        TRTCCloud cloud = getCloud();
        if (cloud == null) {
            return;
        }
        // Only one listener is registered at a time: a second enter removes the previous one, so
        // events don't reach both.
        if (mListener != null) {
            cloud.removeListener(mListener);
        }
        mListener = listener;
        cloud.addListener(listener);
        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
        params.sdkAppId = config.sdkAppId;
        params.userId = config.userId;
        params.userSig = config.userSig;
        params.roomId = config.roomId;
        // Audio call scene. The microphone is started right after the enter request, without
        // waiting for its outcome, which reaches the listener.
        cloud.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_AUDIOCALL);
        cloud.startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_SPEECH);
    }

    public void exitTRTCRoom() {
        if (mTRTCCloud != null) {
            // The microphone is stopped first, then the room is left.
            mTRTCCloud.stopLocalAudio();
            mTRTCCloud.exitRoom();
        }
    }

    public void setMicMute(boolean mute) {
        if (mTRTCCloud != null) {
            mTRTCCloud.muteLocalAudio(mute);
        }
    }

    public void destroy() {
        if (mTRTCCloud != null) {
            if (mListener != null) {
                mTRTCCloud.removeListener(mListener);
                mListener = null;
            }
            // The listener is removed before the shared instance goes, because the field that
            // names it is cleared here too.
            TRTCCloud.destroySharedInstance();
            mTRTCCloud = null;
        }
    }

    /**
     * Plain holder for the four values that enterTRTCRoom copies into TRTCParams; nothing checks
     * them.
     */
    public static class TRTCRoomConfig {
        public int sdkAppId;
        public String userId;
        public String userSig;
        public int roomId;
    }
}
