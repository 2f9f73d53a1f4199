/*
 * Shows an incoming VR viewing call; while it waits it rings, vibrates and posts a notification,
 * and all three stop once the user answers or declines. start records the call in sPendingCall, so
 * doForeground can bring the screen back while TIMAndTRTCManager still reports a call in progress.
 * stopPlayRingAndVibrateAndDeleteNotification is the single teardown, covering the pending call,
 * ringtone, vibration and notification. It is static so it can run without an instance of this
 * activity. An event bus event also closes the screen.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.vr;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldemex.framework.app.BaseApplication;
import com.aldemex.libutils.eventbus.Event;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.data.entity.VRTakeLookIncomingCallEntity;
import com.aldemex.xsxt.xsj.gw.helper.TIMAndTRTCManager;
import com.aldemex.xsxt.xsj.gw.ui.base.BaseActivity;
import com.lorrilio.utils.GlideUtils;
import com.lorrilio.view.frg.H5WebViewActivity;

/**
 * 带看来电：响铃、震动并通知，接听后进入 VR 带看页面，拒接则回复小程序
 */
public class VRTakeLookIncomingCallActivity extends BaseActivity {

    private static final String EXTRA_ENTITY = "entity";
    /**
     * Used by both notify and cancel, so the teardown removes the same notification that was
     * posted.
     */
    private static final int NOTIFICATION_ID = 4115;

    /**
     * Static so the static teardown can stop the tone started from the static start.
     */
    private static Ringtone sRingtone;
    /**
     * 尚未接听或拒接的来电，回到前台时再次展示
     */
    private static VRTakeLookIncomingCallEntity sPendingCall;

    ImageView mAvatarImageView;
    TextView mNameTextView;
    TextView mPhoneTextView;

    private VRTakeLookIncomingCallEntity mEntity;

    public static void start(Context context, VRTakeLookIncomingCallEntity entity) {
        sPendingCall = entity;
        // NEW_TASK allows starting from a non-activity context. SINGLE_TOP avoids stacking a
        // second copy when this screen is already on top.
        Intent intent = new Intent(context, VRTakeLookIncomingCallActivity.class)
                .putExtra(EXTRA_ENTITY, entity)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
        // The same intent becomes the notification's content intent, so tapping the notification
        // opens this screen for the call.
        startPlayRingAndVibrateAndNotify(context, entity, intent);
    }

    /**
     * 回到前台时，仍在呼叫中的来电重新展示
     */
    public static void doForeground() {
        // Both checks are needed. The call must not yet have been answered or declined here, and
        // the manager must still be calling; an ended call left in sPendingCall is not shown
        // again.
        if (sPendingCall != null && TIMAndTRTCManager.getInstance().isIsCalling()) {
            Context context = BaseApplication.getInstance();
            context.startActivity(new Intent(context, VRTakeLookIncomingCallActivity.class)
                    .putExtra(EXTRA_ENTITY, sPendingCall)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
    }

    private static void startPlayRingAndVibrateAndNotify(Context context, VRTakeLookIncomingCallEntity entity, Intent intent) {
        // Uses the default ringtone uri. getRingtone can return null, and then only vibration and
        // the notification are used.
        sRingtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        if (sRingtone != null) {
            sRingtone.play();
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // Pattern: wait 0 ms, vibrate 1000 ms, pause 1000 ms. Repeat index 0 loops the whole
            // pattern until cancel is called.
            vibrator.vibrate(new long[]{0, 1000, 1000}, 0);
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Notification channels exist from Android O on. Creating a channel id that already exists
        // does not reset the existing channel, so this runs on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("vr_call", "VR带看来电", NotificationManager.IMPORTANCE_HIGH));
            builder = new Notification.Builder(context, "vr_call");
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(entity.nickName)
                .setContentText("邀请您进行VR带看")
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    public static void stopPlayRingAndVibrateAndDeleteNotification() {
        // Cleared first so a later doForeground does not reopen a call that has already been
        // handled.
        sPendingCall = null;
        if (sRingtone != null) {
            sRingtone.stop();
            sRingtone = null;
        }
        Context context = BaseApplication.getInstance();
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.cancel();
        }
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_vr_take_look_incoming_call;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The entity comes only from the intent extra, which both start and doForeground set.
        mEntity = getIntent().getParcelableExtra(EXTRA_ENTITY);
        GlideUtils.loadAvatar(this, mAvatarImageView, mEntity.avatarUrl);
        mNameTextView.setText(mEntity.nickName);
        mPhoneTextView.setText(mEntity.phone);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void onReceiveEvent(Event event) {
        // 小程序挂断
        if (event.code == 4116) {
            finish();
        }
    }

    /**
     * Teardown runs before either branch, so neither answering nor declining leaves the ringtone,
     * vibration or notification running.
     */
    public void onClick(android.view.View view) {
        stopPlayRingAndVibrateAndDeleteNotification();
        if (view.getId() == R.id.btn_accept) {
            // VR 页面加载后经 JavaScriptFunction 接听并进入房间
            H5WebViewActivity.startWithWebsite(this, mEntity.vrUrl, null);
        } else {
            // Any view other than the accept button counts as declining.
            TIMAndTRTCManager.getInstance().reject();
        }
        // The screen closes in both cases. After accepting, the web page opened above stays in
        // front.
        finish();
    }
}
