/*
 * Shows a poster with the consultant's name, phone, avatar and a mini program code for the broker
 * register page, and offers two actions. Inviting shares a mini program card whose path carries
 * the consultant id and project code. Saving draws the poster layout into a bitmap and stores it
 * in the gallery once storage permission is granted. The code image loads asynchronously, so a
 * save made before it arrives captures the poster without the code.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aldemex.libcore.net.AutoDisposeUtils;
import com.aldemex.libutils.ImageUtils;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.helper.CapturePhotoUtils;
import com.aldemex.xsxt.xsj.gw.helper.PermissionHelper;
import com.lorrilio.bean.AccountInfo;
import com.lorrilio.net.NetMaybeObservable;
import com.lorrilio.utils.GlideUtils;
import com.lorrilio.view.base.ConsultantBaseActivity;
import com.lorrilio.view.frg.NSharePicFrg;
import com.lorrilio.view.utils.MiniProgramShareUtils;
import com.lorrilio.view.utils.SingleToast;

import java.util.concurrent.Executors;

/**
 * 邀请经纪人注册：带顾问信息的小程序码海报，可分享到微信或保存到相册。
 */
public class InviteRegisterBrokerActivity extends ConsultantBaseActivity {

    /**
     * Page path used both for the poster's code and, with query parameters added, for the shared
     * card.
     */
    private static final String REGISTER_PAGE = "pages/agentRegister/agentRegister";
    private static final String MINI_PROGRAM_ID = "YOUR_MINI_PROGRAM_ID";

    @BindView(R.id.iv_invite_top)
    ImageView mInviteTopImageView;
    @BindView(R.id.iv_mini_program_qr_code)
    ImageView mMiniProgramQRCodeImageView;
    @BindView(R.id.iv_avatar)
    ImageView mAvatarImageView;
    @BindView(R.id.tv_name)
    TextView mNameTextView;
    @BindView(R.id.tv_phone)
    TextView mPhoneTextView;
    @BindView(R.id.constraintLayout)
    ConstraintLayout mConstraintLayout;

    public static void start(Context context) {
        context.startActivity(new Intent(context, InviteRegisterBrokerActivity.class));
    }

    @Override
    protected boolean titleBarVisible() {
        return true;
    }

    @Override
    protected int contentView() {
        return R.layout.activity_invite_register_broker;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initTitleBar(true, "邀请经纪人");
        AccountInfo account = App.getInstance().getAccount();
        mNameTextView.setText(account.name);
        mPhoneTextView.setText(account.phone);
        GlideUtils.loadAvatar(this, mAvatarImageView, account.avatarUrl, true);
        // The code is requested for the bare page path. The consultant id and project code are
        // appended only to the shared card's path in onClick.
        netApi.getShareCode(NSharePicFrg.qrcodeParams(REGISTER_PAGE, null, null))
                .as(AutoDisposeUtils.bindLifecycle(this))
                .subscribe(new NetMaybeObservable<String>() {
                    @Override
                    public void onSuccess(String url) {
                        // An empty url is skipped, leaving the code image view as laid out.
                        if (!TextUtils.isEmpty(url)) {
                            GlideUtils.loadImageView(mContext, mMiniProgramQRCodeImageView, url);
                        }
                    }
                });
    }

    @OnClick({R.id.btn_invite_at_once, R.id.btn_save_pic})
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.btn_invite_at_once) {
            AccountInfo account = App.getInstance().getAccount();
            // Example: consultant id 7 and project code P1 give
            // pages/agentRegister/agentRegister?consultantId=7&proCode=P1.
            String path = REGISTER_PAGE + "?consultantId=" + account.consultantId + "&proCode=" + account.pro_code;
            // The share runs on a background thread. The launcher icon is decoded to a bitmap
            // inside the lambda, so that decoding also happens off the main thread.
            Executors.newSingleThreadExecutor().execute(() -> MiniProgramShareUtils.shareMiniPro(null, MINI_PROGRAM_ID, path,
                    account.name + "邀请你成为经纪人", null, ImageUtils.getBitmap(R.drawable.ic_launcher)));
        } else if (view.getId() == R.id.btn_save_pic) {
            PermissionHelper.getInstance().requestStorage(this, new PermissionHelper.SimplePermissionListener() {
                @Override
                public void onGranted() {
                    // The bitmap takes the layout's current size and is drawn from its current
                    // state. The saved image is therefore exactly what the poster shows now,
                    // including whichever images have loaded.
                    Bitmap bitmap = Bitmap.createBitmap(mConstraintLayout.getWidth(), mConstraintLayout.getHeight(), Bitmap.Config.ARGB_8888);
                    mConstraintLayout.draw(new Canvas(bitmap));
                    // The current time in milliseconds serves as the title, so repeated saves get
                    // distinct names. A null uri from the insert is reported as a failure.
                    String uri = CapturePhotoUtils.insertImage(getContentResolver(), bitmap,
                            String.valueOf(System.currentTimeMillis()), "邀请经纪人注册");
                    SingleToast.show(mContext, uri == null ? "保存失败" : "已保存到相册");
                }
            });
        }
    }
}
