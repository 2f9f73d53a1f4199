/*
 * Keeps one shared call session between this app and a mini program. register loads or fetches the
 * IM and TRTC credentials and logs into IM; incoming IM messages then start, end or relay a VR
 * viewing call; accept, hangup and reject, together with the TRTC listener, move the session into
 * and out of a room. Call state lives in the singleton's fields, which the caller's message fills
 * and reset clears, and the UI learns of changes through EventBus events and toasts. register must
 * succeed first, because accept, hangup and every send return early while the credentials are
 * null.
 */
package com.aldemex.xsxt.xsj.gw.helper;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.lorrilio.net.NetMaybeObservable;
import com.google.gson.annotations.SerializedName;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.trtc.TRTCCloudListener;
import com.aldemex.libcore.net.AutoDisposeUtils;
import com.aldemex.libsdk.TIMSDK;
import com.aldemex.libsdk.TRTCSDK;
import com.aldemex.libutils.GsonUtils;
import com.aldemex.libutils.LogUtils;
import com.aldemex.libutils.TimeUtils;
import com.aldemex.libutils.ToastUtils;
import com.aldemex.libutils.eventbus.Event;
import com.aldemex.libutils.eventbus.EventBusUtil;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.data.entity.VRTakeLookIncomingCallEntity;
import com.aldemex.xsxt.xsj.gw.data.entity.VRUserInfoEntity;
import com.aldemex.xsxt.xsj.gw.data.local.GlobalStore;
import com.aldemex.xsxt.xsj.gw.data.remote.req.TIMAndTRTCInfoReq;
import com.aldemex.xsxt.xsj.gw.data.remote.res.TIMAndTRTCInfoRes;
import com.aldemex.xsxt.xsj.gw.ui.module.vr.VRTakeLookIncomingCallActivity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理置业顾问APP与小程序之间VR带看通话的腾讯IM登录、消息收发及TRTC房间进出
 */
public final class TIMAndTRTCManager {

    private static final String TAG = TIMAndTRTCManager.class.getSimpleName();

    // TIM和TRTC的初始化信息
    @Nullable
    private TIMAndTRTCInfoRes mTIMAndTRTCInfoRes;

    // 小程序端发起带看呼叫的IM用户ID
    private String mMiniIMUserId;

    // 小程序VR页面的IM用户ID
    private String mMiniVRIMUserId;

    // TRTC房间号
    private int mRoomId;

    // VR页面地址
    private String mVRUrl;

    // 当前置业顾问APP和小程序之间是否有通话
    private boolean mIsCalling = false;

    // 是否已进入TRTC房间
    private boolean mIsInRoom = false;

    //小程序用户头像路径
    private String mCustomerAvatarUrl;

    //小程序用户昵称
    private String mCustomerNickname;

    /**
     * IM登录及新消息回调
     */
    private TIMSDK.TIMSDKCallback mTIMSdkCallback = new TIMSDK.TIMSDKCallback() {

        @Override
        public void onError(int code, String desc) {
            // Only the kicked-offline code is shown to the user; every other error is just logged,
            // and call state is not reset here.
            LogUtils.d(TAG, "code = " + code + ", desc = " + desc);
            if (code == TIMSDK.CODE_KICKED_OFFLINE) {
                ToastUtils.show("IM被挤下线了");
            }

        }

        @Override
        public void onSuccess() {
            LogUtils.d(TAG, "登录IM成功");
        }

        @Override
        public void onIMNewMessage(String peerUserId, String message, long msgSendTimestamp) {
            // Messages fall into three kinds: a call request carrying houseurl, a hangup whose
            // type is mini-hangup, and anything else, which is relayed only when it comes from the
            // stored VR page id.
            LogUtils.d(TAG, "onIMNewMessage: peerUserId = " + peerUserId + ", message = " + message + ", msgSendTimestamp = " + msgSendTimestamp);
            // 消息发送时间距今超过1分钟视为无效消息
            if ((TimeUtils.getCurrentTimeInLong() - msgSendTimestamp) >= 60 * 1000) {
                // The difference uses the same clock as TimeUtils.getCurrentTimeInLong. With 60 *
                // 1000 = 60000, a message 60000 or more old is dropped and one 59999 old passes. A
                // timestamp ahead of the clock gives a negative difference and also passes.
                LogUtils.e(TAG, "这条IM消息已超时（超过规定的60000秒），为无效IM消息，已主动丢弃不进行后面的业务逻辑处理");
                return;
            }

            try {
                // Text that is not a JSON object throws JSONException, which is handled by the
                // catch at the end.
                JSONObject obj = NBSJSONObjectInstrumentation.init(message);
                if (obj.has("houseurl")) { // 接收小程序的带看呼叫请求消息
                    // 正在与其他客户通话，回复忙线
                    if (!TextUtils.isEmpty(mMiniIMUserId) && !Objects.equals(peerUserId, mMiniIMUserId)) {
                        // A non-empty mMiniIMUserId means a call is in progress, so a request from
                        // any other peer gets the busy reply and changes no state.
                        LogUtils.d(TAG, "顾问正忙");
                        lineBusy();
                        return;
                    }

                    // 同一个客户重复发起带看呼叫，忽略
                    if (!TextUtils.isEmpty(mMiniIMUserId) && Objects.equals(peerUserId, mMiniIMUserId)) {
                        // A repeat request from the current caller is dropped, so the room id and
                        // VR url from the first request stay in force.
                        LogUtils.d(TAG, "同一个客户连续点击带看");
                        return;
                    }

                    LogUtils.d(TAG, "onIMNewMessage: 接收到小程序的带看呼叫请求");
                    // Each getInt/getString below throws JSONException if its key is missing. That
                    // is caught at the end, which only prints the stack trace, so the customer is
                    // taken as the caller only once every key has been read.
                    mRoomId = obj.getInt("roomid");
                    mVRUrl = obj.getString("houseurl");
                    mMiniVRIMUserId = obj.getString("callid");
                    String customerAvatarUrl = obj.getString("picture");
                    String customerNickname = obj.getString("name");
                    String customerPhone = obj.getString("telphone");
                    mMiniIMUserId = peerUserId;

                    // 保存客户信息，供getUserInfo使用
                    mCustomerAvatarUrl = customerAvatarUrl;
                    mCustomerNickname = customerNickname;

                    // 带看来电界面展示所需的数据
                    VRTakeLookIncomingCallEntity entity = new VRTakeLookIncomingCallEntity();
                    entity.vrUrl = mVRUrl;
                    entity.avatarUrl = customerAvatarUrl;
                    entity.nickName = customerNickname;
                    entity.phone = customerPhone;
                    entity.msgSendTimestamp = msgSendTimestamp;

                    // mIsCalling is raised before the delayed post, so isIsCalling already reports
                    // true during the 200 ms wait.
                    mIsCalling = true;
                    // 在主线程延迟200ms发送展示来电界面的事件
                    new Handler(Looper.getMainLooper()).postDelayed(() -> EventBusUtil.sendEvent(new Event<>(4115, entity)), 200L);
                } else if ((obj.has("type") && obj.getString("type").equals("mini-hangup"))) { // 接收小程序的带看挂断请求消息
                    // The stored caller id decides which hangups count: a hangup from another peer
                    // is ignored, and an empty id means no call is active.
                    if (!TextUtils.isEmpty(mMiniIMUserId) && !Objects.equals(peerUserId, mMiniIMUserId)) { // 其他客户的挂断、此消息无效
                        LogUtils.d(TAG, "其他客户挂断请求，此挂断无效");
                        return;
                    }

                    if (TextUtils.isEmpty(mMiniIMUserId)) {
                        LogUtils.d(TAG, "同一个客户连续点击挂断、已经在TRTC监听中处理过挂断或者没有接收到带看呼叫却收到一条挂断（此条带看呼叫IM消息可能由于已超时没有进入呼叫流程，这时候就会只收到一条挂断IM消息）");
                        return;
                    }

                    LogUtils.d(TAG, "onIMNewMessage: 接收到小程序的带看挂断请求");
                    // The ring and notification stop first. hangup(false) then exits the room if
                    // it was entered, resets state and posts HANGUP_MINI, and only after that is
                    // event 4116 posted.
                    VRTakeLookIncomingCallActivity.stopPlayRingAndVibrateAndDeleteNotification();
                    hangup(false);
                    EventBusUtil.sendEvent(new Event<>(4116));
                } else {
                    // Relayed messages need a VR page id taken from a call request; the id is
                    // empty before any request and after reset, so messages are dropped then.
                    if (TextUtils.isEmpty(mMiniVRIMUserId)) { // 未建立看房-vr通話、不需處理
                        return;
                    } else if (!TextUtils.isEmpty(mMiniVRIMUserId) && !Objects.equals(peerUserId, mMiniVRIMUserId)) { // 非当前小程序VR页面发来的消息，忽略
                        return;
                    }

                    LogUtils.d(TAG, "onIMNewMessage: 接收到小程序VR WebView发送的消息");

                    // The initstate check only logs; the message is forwarded in every case below.
                    if (obj.has("data") && obj.getJSONObject("data").has("state") && obj.getJSONObject("data").getString("state").equals("initstate")) {
                        LogUtils.d(TAG, "onIMNewMessage: webView start init scene.");
                    }
                    // 将VR页面的消息原样转发
                    EventBusUtil.sendEvent(new Event<>(4117, message));
                }
            } catch (JSONException e) {
                // A parse error or a missing key only prints the stack trace; nothing is sent to
                // the mini program and no event is posted.
                e.printStackTrace();
            }
        }
    };

    /**
     * 状态更新
     */
    public static final class UpdateChatStatus {

        /**
         * Codes carried in status by event 4118: ACCEPT comes from onEnterRoom, HANGUP_APP or
         * HANGUP_MINI from hangup, and AUDIO_MUTE from onUserAudioAvailable. BUSY and REJECT are
         * not posted anywhere here.
         */
        public static final int UPDATE_CHAT_STATUS_APP_ACCEPT = 3; // 接受通话

        public static final int UPDATE_CHAT_STATUS_APP_BUSY = 4; // 忙线

        public static final int UPDATE_CHAT_STATUS_APP_REJECT = 5;

        public static final int UPDATE_CHAT_STATUS_HANGUP_APP = 7;

        public static final int UPDATE_CHAT_STATUS_HANGUP_MINI = 8;

        public static final int UPDATE_CHAT_STATUS_AUDIO_MUTE = 101;

        /**
         * Paired with AUDIO_MUTE in value: available true gives on, and false gives off.
         */
        public static final String UPDATE_CHAT_STATUS_MUTE = "off";

        public static final String UPDATE_CHAT_STATUS_UNMUTE = "on";

        public int status;

        /**
         * Null when built with the one-argument constructor, which every code except AUDIO_MUTE
         * uses.
         */
        @Nullable
        public String value;

        public UpdateChatStatus(int status) {
            this.status = status;
        }

        public UpdateChatStatus(int status, @Nullable String value) {
            this(status);
            this.value = value;
        }

    }

    /**
     * TRTC房间事件回调
     */
    private TRTCCloudListener mTRTCCloudListener = new TRTCCloudListener() {

        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            // Any SDK error ends the call as if the app hung up: hangup(true) posts HANGUP_APP.
            LogUtils.e(TAG, "onError: " + errCode + ", " + errMsg);
            ToastUtils.show(R.string.toast_vr_take_look_trtc_appear_error);
            hangup(true);
        }

        @Override
        public void onEnterRoom(long result) {
            LogUtils.d(TAG, "onEnterRoom: " + result);
            // A negative result means entering failed. Zero or above counts as success, so
            // mIsInRoom is set and ACCEPT is posted.
            if (result < 0) { // 进入房间失败
                ToastUtils.show(R.string.toast_vr_take_look_trtc_appear_error);
                hangup(true);
            } else {
                mIsInRoom = true;
                // 进入房间即视为通话已接通
                EventBusUtil.sendEvent(new Event<>(4118, new UpdateChatStatus(UpdateChatStatus.UPDATE_CHAT_STATUS_APP_ACCEPT)));
            }
        }

        @Override
        public void onExitRoom(int reason) {
            LogUtils.d(TAG, "onExitRoom: " + reason);
            // Reason 0 is passed as byApp true and any other reason as false, which chooses
            // between HANGUP_APP and HANGUP_MINI. hangup skips exitTRTCRoom when an earlier reset
            // has already cleared mIsInRoom.
            hangup(reason == 0);
        }

        @Override
        public void onRemoteUserLeaveRoom(String userId, int reason) {
            // The departure of any remote user ends the call; userId is not compared with the
            // stored caller.
            super.onRemoteUserLeaveRoom(userId, reason);
            LogUtils.d(TAG, "onRemoteUserLeaveRoom: userId = " + userId + ", reason = " + reason);
            ToastUtils.show(R.string.toast_vr_take_look_mini_hangup);
            hangup(false);
        }

        @Override
        public void onUserAudioAvailable(String userId, boolean available) {
            super.onUserAudioAvailable(userId, available);
            LogUtils.d(TAG, "onUserAudioAvailable: userId = " + userId + ", available = " + available);
            EventBusUtil.sendEvent(new Event<>(4118, new UpdateChatStatus(UpdateChatStatus.UPDATE_CHAT_STATUS_AUDIO_MUTE, available ? UpdateChatStatus.UPDATE_CHAT_STATUS_UNMUTE : UpdateChatStatus.UPDATE_CHAT_STATUS_MUTE)));
        }

    };

    private static volatile TIMAndTRTCManager sInstance;

    /**
     * True from a valid call request until reset; neither accept nor onEnterRoom sets it.
     */
    public boolean isIsCalling() {
        return mIsCalling;
    }

    /**
     * True only between a successful onEnterRoom and the next reset.
     */
    public boolean isInRoom() {
        return mIsInRoom;
    }

    public static TIMAndTRTCManager getInstance() {
        if (sInstance == null) {
            // The same double-checked locking as the survey checker, with volatile on sInstance.
            synchronized (TIMAndTRTCManager.class) {
                if (sInstance == null) {
                    sInstance = new TIMAndTRTCManager();
                }
            }
        }
        return sInstance;
    }

    private TIMAndTRTCManager() {
    }

    /**
     * 注册：获取TIM和TRTC的初始化信息并登录IM
     */
    public void register(@NonNull AppCompatActivity activity) {
        LogUtils.d(TAG, "start register");
        // 获取全局缓存好的IM和TRTC相关信息
        mTIMAndTRTCInfoRes = GlobalStore.getInstance().getTIMAndTRTCInfo();
        // Passing false suppresses the error log, because a missing cache is the expected trigger
        // for the fetch here.
        if (checkTIMAndTRTCInfoNotExist(false)) {
            init(activity);
        } else {
            initIMAndLogin();
        }
    }

    /**
     * 取消注册
     */
    public void unregister() {
        LogUtils.d(TAG, "start unregister");
        // Afterwards both the field and the stored copy of the credentials are cleared, so calls
        // return early until register runs again and refetches.
        TIMSDK.getInstance().logout();
        TRTCSDK.getInstance().destroy();
        destroy();
    }

    /**
     * 组装VR页面所需的客户和置业顾问信息
     */
    @NonNull
    public VRUserInfoEntity getUserInfo() {
        LogUtils.d(TAG, "getUserInfo");
        VRUserInfoEntity entity = new VRUserInfoEntity();

        VRUserInfoEntity.Customer customer = new VRUserInfoEntity.Customer();
        VRUserInfoEntity.Business business = new VRUserInfoEntity.Business();

        // The ids are fixed literals, and currentId below copies businessId. Avatar and nickname
        // come from the last call request: they are null before any request and empty after reset.
        customer.customerId = "4";
        customer.customerAvatarUrl = mCustomerAvatarUrl;
        customer.customerNickname = mCustomerNickname;
        customer.customerRole = "";
        customer.customerAccId = "";

        business.businessId = "1";
        // The business side is filled from the logged-in account held by App.
        business.businessNickname = App.getInstance().getAccount().name;
        business.businessAvatarUrl = App.getInstance().getAccount().avatarUrl;
        business.businessRole = "";
        business.businessAccId = "";

        entity.customer = customer;
        entity.currentId = business.businessId;
        entity.business = business;
        return entity;
    }

    /**
     * 置业顾问接听
     */
    public void accept() {
        LogUtils.d(TAG, "accept");
        // Without credentials nothing happens and no status event is posted, so the UI gets
        // neither ACCEPT nor an error toast.
        if (checkTIMAndTRTCInfoNotExist(true))
            return;

        if (mTIMAndTRTCInfoRes != null) {
            TRTCSDK.TRTCRoomConfig config = new TRTCSDK.TRTCRoomConfig();
            config.sdkAppId = mTIMAndTRTCInfoRes.getTrtcSdkAppId();
            config.userId = mTIMAndTRTCInfoRes.getTrtcUserId();
            config.userSig = mTIMAndTRTCInfoRes.getTrtcUserSig();
            // 房间号来自小程序的带看呼叫消息
            config.roomId = mRoomId;
            // mRoomId is 0 if no call request has been stored. mIsInRoom and the ACCEPT event are
            // set later in onEnterRoom, not here.
            TRTCSDK.getInstance().enterTRTCRoom(config, mTRTCCloudListener);
            LogUtils.d(TAG, "已进入房间");
        }
    }

    /**
     * 结束带看（挂断）
     *
     * @param byApp 是否置业顾问APP挂断
     */
    public void hangup(boolean byApp) {
        LogUtils.d(TAG, "hangup");
        // With no credentials it returns before reset, so the call fields keep their values and no
        // hangup event is posted.
        if (checkTIMAndTRTCInfoNotExist(true))
            return;

        // An exit is requested only while mIsInRoom is true; a call that is still ringing is just
        // reset.
        if (mTIMAndTRTCInfoRes != null && isInRoom()) {
            TRTCSDK.getInstance().exitTRTCRoom();
            LogUtils.d(TAG, "已退出房间");
        }
        // reset runs before the event is posted, so listeners of 4118 that query isIsCalling or
        // isInRoom already see false.
        reset();

        // 通知结束带看
        if (byApp) {
            EventBusUtil.sendEvent(new Event<>(4118, new UpdateChatStatus(UpdateChatStatus.UPDATE_CHAT_STATUS_HANGUP_APP)));
        } else {
            EventBusUtil.sendEvent(new Event<>(4118, new UpdateChatStatus(UpdateChatStatus.UPDATE_CHAT_STATUS_HANGUP_MINI)));
        }
    }

    /**
     * 静音
     *
     * @param mute 是否静音
     */
    public void micMute(boolean mute) {
        // Goes straight to TRTCSDK, with no credential or room check.
        TRTCSDK.getInstance().setMicMute(mute);
    }

    // 拒绝接听
    public void reject() {
        LogUtils.d(TAG, "reject");
        // Sent before reset because sendIMMsg2Mini reads mMiniIMUserId, which reset empties.
        sendIMMsg2Mini(CallMode.CALL_ACTION_REJECT);
        reset();
    }

    // 回复忙线
    public void lineBusy() {
        LogUtils.d(TAG, "lineBusy");
        // Unlike reject, it leaves the call state untouched.
        sendIMMsg2Mini(CallMode.CALL_ACTION_LINE_BUSY);
    }

    // 向小程序发送一条通话控制IM消息
    public void sendIMMsg2Mini(int action) {
        LogUtils.d(TAG, "sendIMMsg2Mini: action = " + action);
        // assembleCallMode wraps the action as JSON; for example, CALL_ACTION_REJECT gives an
        // action field of 3.
        sendIMMsg(mMiniIMUserId, assembleCallMode(action));
    }

    // 向小程序vr页面发送vr操作指令
    public void sendIMMsg2MiniVR(String msg) {
        LogUtils.d(TAG, "sendIMMsg2MiniVR: msg = " + msg);
        // The message is passed on unchanged to mMiniVRIMUserId, which is empty before a call
        // request and after reset.
        sendIMMsg(mMiniVRIMUserId, msg);
    }

    /**
     * 进入后台
     */
    public void doBackground() {
        TIMSDK.getInstance().doBackground();
    }

    /**
     * 回到前台
     */
    public void doForeground() {
        TIMSDK.getInstance().doForeground();
    }

    /**
     * 重置通话相关状态
     */
    public void reset() {
        LogUtils.d(TAG, "reset");
        // Clears only the call fields; mTIMAndTRTCInfoRes stays, so IM and later calls keep
        // working. The strings become empty rather than null, and onIMNewMessage's isEmpty checks
        // treat that as no active call.
        mIsCalling = false;
        mIsInRoom = false;
        mRoomId = 0;
        mVRUrl = "";
        mMiniIMUserId = "";
        mMiniVRIMUserId = "";
        mCustomerAvatarUrl = "";
        mCustomerNickname = "";
    }

    /**
     * 清除TIM和TRTC的初始化信息
     */
    public void destroy() {
        LogUtils.d(TAG, "destroy");
        // Both the in-memory and the stored credentials are cleared, so the next register goes to
        // the network.
        mTIMAndTRTCInfoRes = null;
        GlobalStore.getInstance().clearTIMAndTRTCInfo();
    }

    // 判断TIM和TRTC的初始化信息是否不存在
    private boolean checkTIMAndTRTCInfoNotExist(boolean isLogError) {
        if (mTIMAndTRTCInfoRes == null) {
            if (isLogError) {
                LogUtils.e(TAG, "没有获取到TIM和TRTC的初始化信息");
            }
            return true;
        }
        return false;
    }

    /**
     * 通过后台接口获取TIM和TRTC的初始化信息
     */
    private void init(@NonNull AppCompatActivity activity) {
        LogUtils.d(TAG, "开始通过后台接口获取到TIM和TRTC的初始化信息");

        // The request uses the account's consultantId. On success the result is cached in
        // GlobalStore before login, so later registers skip the fetch.
        App.getInstance().getNetApi().getTIMAndTRTCInfo(new TIMAndTRTCInfoReq(App.getInstance().getAccount().consultantId))
                .as(AutoDisposeUtils.bindLifecycle(activity)).subscribe(new NetMaybeObservable<TIMAndTRTCInfoRes>() {
            @Override
            public void onSuccess(TIMAndTRTCInfoRes res) {
                LogUtils.d(TAG, "onSuccess: 获取TIM和TRTC的初始化信息成功");
                GlobalStore.getInstance().saveTIMAndTRTCInfo(res);
                mTIMAndTRTCInfoRes = res;
                initIMAndLogin();
            }

            @Override
            public void onError(Throwable e) {
                // On failure the credentials stay null and there is no retry, so every later call
                // returns early until register is called again.
                super.onError(e);
                LogUtils.d(TAG, "onError: 获取TIM和TRTC的初始化信息失败");
            }
        });
    }

    /**
     * 初始化腾讯IM
     */
    private void initIMAndLogin() {
        if (checkTIMAndTRTCInfoNotExist(true))
            return;

        if (mTIMAndTRTCInfoRes != null) {
            loginIM();
        }
    }

    /**
     * 登入腾讯IM，需要传登入用户ID以及消息回调实现接口
     */
    private void loginIM() {
        if (checkTIMAndTRTCInfoNotExist(true))
            return;

        if (mTIMAndTRTCInfoRes != null) {
            // mTIMSdkCallback receives the login result and every incoming message from then on.
            TIMSDK.getInstance().login(App.getInstance().getApplicationContext(),
                    mTIMAndTRTCInfoRes.timSdkAppId, mTIMAndTRTCInfoRes.timUserId,
                    mTIMAndTRTCInfoRes.timUserSig, mTIMSdkCallback);
        }
    }

    /**
     * 发送一条IM消息
     */
    private void sendIMMsg(String userId, String msg) {
        if (checkTIMAndTRTCInfoNotExist(true))
            return;

        if (mTIMAndTRTCInfoRes != null) {
            TIMSDK.getInstance().sendC2CMessage(userId, msg);
        }
    }

    /**
     * 组装IM控制TRTC相关消息
     *
     * @param action
     * @return
     */
    private String assembleCallMode(@CallMode.CallAction int action) {
        CallMode mode = new CallMode();
        mode.action = action;
        return GsonUtils.toJson(mode);
    }

    /**
     * 发送给小程序的通话控制消息
     */
    public static final class CallMode {

        /**
         * Only REJECT and LINE_BUSY are sent by this class; the other values appear only in
         * CallAction.
         */
        public static final int CALL_ACTION_ERROR = -1; // 无效动作

        public static final int CALL_ACTION_UNKNOWN = 0; // 未知动作

        public static final int CALL_ACTION_DIALING = 1; // 拨号

        public static final int CALL_ACTION_SPONSOR_CANCEL = 2; // 发起方取消通话

        public static final int CALL_ACTION_REJECT = 3; // 拒绝

        public static final int CALL_ACTION_SPONSOR_TIMEOUT = 4; // 发起通话超时

        public static final int CALL_ACTION_HANGUP = 5; // 挂断

        public static final int CALL_ACTION_LINE_BUSY = 6; // 忙线

        /**
         * SOURCE retention means the annotation exists only for tooling and is gone at runtime, so
         * assembleCallMode accepts any int at runtime.
         */
        @IntDef(value = {
                CallMode.CALL_ACTION_UNKNOWN, CallMode.CALL_ACTION_DIALING, CallMode.CALL_ACTION_SPONSOR_CANCEL,
                CallMode.CALL_ACTION_REJECT, CallMode.CALL_ACTION_ERROR, CallMode.CALL_ACTION_SPONSOR_TIMEOUT, CallMode.CALL_ACTION_HANGUP, CallMode.CALL_ACTION_LINE_BUSY
        })
        @Retention(RetentionPolicy.SOURCE)
        public @interface CallAction {

        }

        /**
         * Serialized under the key action, defaulting to CALL_ACTION_UNKNOWN (0) when not set.
         */
        @SerializedName("action")
        public int action = CALL_ACTION_UNKNOWN;
    }

}
