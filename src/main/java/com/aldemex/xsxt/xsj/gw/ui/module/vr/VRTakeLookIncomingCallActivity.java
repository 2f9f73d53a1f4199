package com.aldemex.xsxt.xsj.gw.ui.module.vr;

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
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aldemex.libutils.VibrateUtils;
import com.aldemex.libutils.eventbus.Event;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.data.entity.VRTakeLookIncomingCallEntity;
import com.aldemex.xsxt.xsj.gw.helper.ActivityLaunchOnAppMonitor;
import com.aldemex.xsxt.xsj.gw.helper.PermissionHelper;
import com.aldemex.xsxt.xsj.gw.helper.TIMAndTRTCManager;
import com.lorrilio.utils.GlideUtils;
import com.lorrilio.view.base.ConsultantBaseActivity1;
import com.lorrilio.view.frg.H5WebViewActivity;

/**
 * VR 带看来电：响铃振动，接听后进入 VR 带看页面，拒绝则通知小程序。应用在后台时先发通知，回到前台再打开本页。
 */
public class VRTakeLookIncomingCallActivity extends ConsultantBaseActivity1 {

    private static final String EXTRA_ENTITY = "entity";
    private static final String CHANNEL_ID = "vr_take_look_call";
    private static final int NOTIFICATION_ID = 4115;

    @Nullable
    private static Ringtone sRingtone;
    /**
     * 后台来电，回到前台时打开
     */
    @Nullable
    private static VRTakeLookIncomingCallEntity sPendingEntity;

    @BindView(R.id.iv_avatar)
    ImageView mAvatarImageView;
    @BindView(R.id.tv_name)
    TextView mNameTextView;
    @BindView(R.id.tv_phone)
    TextView mPhoneTextView;

    private VRTakeLookIncomingCallEntity mEntity;

    /**
     * 收到来电：响铃振动，前台直接打开来电页，后台发通知
     */
    public static void start(Context context, VRTakeLookIncomingCallEntity entity) {
        Context app = context.getApplicationContext();
        sRingtone = RingtoneManager.getRingtone(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        if (sRingtone != null) {
            sRingtone.play();
        }
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(new long[]{0, 1000, 1000}, 0);
        }
        Intent intent = buildIntent(app, entity);
        if (ActivityLaunchOnAppMonitor.getInstance().isLaunchOnApp()) {
            app.startActivity(intent);
            return;
        }
        sPendingEntity = entity;
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "VR带看来电", NotificationManager.IMPORTANCE_HIGH));
        }
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(app, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("VR带看来电")
                .setContentText(entity.nickName + "邀请您进行VR带看")
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(app, NOTIFICATION_ID, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build());
    }

    private static Intent buildIntent(Context context, VRTakeLookIncomingCallEntity entity) {
        Intent intent = new Intent(context, VRTakeLookIncomingCallActivity.class);
        intent.putExtra(EXTRA_ENTITY, entity);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * 应用回到前台：仍在呼叫中的后台来电打开来电页
     */
    public static void doForeground() {
        VRTakeLookIncomingCallEntity entity = sPendingEntity;
        sPendingEntity = null;
        if (entity != null && TIMAndTRTCManager.getInstance().isIsCalling()) {
            App.getInstance().startActivity(buildIntent(App.getInstance(), entity));
        }
    }

    public static void stopPlayRingAndVibrateAndDeleteNotification() {
        if (sRingtone != null) {
            sRingtone.stop();
            sRingtone = null;
        }
        VibrateUtils.cancel();
        sPendingEntity = null;
        NotificationManager manager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_vr_take_look_incoming_call;
    }

    @Override
    protected boolean hideToolbar() {
        return true;
    }

    @Override
    public boolean enableSwipeBack() {
        return false;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mEntity = getIntent().getParcelableExtra(EXTRA_ENTITY);
        if (mEntity == null) {
            finish();
            return;
        }
        GlideUtils.loadAvatar(this, mAvatarImageView, mEntity.avatarUrl, true);
        mNameTextView.setText(mEntity.nickName);
        mPhoneTextView.setText(mEntity.phone);
    }

    @OnClick({R.id.btn_accept, R.id.btn_reject})
    void onClick(View view) {
        stopPlayRingAndVibrateAndDeleteNotification();
        if (view.getId() == R.id.btn_accept) {
            PermissionHelper.getInstance().requestMicroPhone(this, new PermissionHelper.OnPermissionListener() {
                @Override
                public void onGranted() {
                    TIMAndTRTCManager.getInstance().accept();
                    H5WebViewActivity.startWithWebsite(VRTakeLookIncomingCallActivity.this, mEntity.vrUrl, null);
                    finish();
                }

                @Override
                public void onDenied() {
                    TIMAndTRTCManager.getInstance().reject();
                    finish();
                }
            });
        } else {
            TIMAndTRTCManager.getInstance().reject();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * 小程序端已挂断
     */
    @Override
    protected void onReceiveEvent(Event event) {
        if (event.code == 4116) {
            finish();
        }
    }
}
