package com.aldemex.xsxt.xsj.gw.ui.module.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.helper.CapturePhotoUtils;
import com.google.gson.Gson;
import com.lorrilio.bean.AccountInfo;
import com.lorrilio.bean.QrcodeParamsBean;
import com.lorrilio.net.NetMaybeObservable;
import com.lorrilio.utils.GlideUtils;
import com.lorrilio.view.base.ConsultantBaseActivity1;
import com.lorrilio.view.utils.SingleToast;
import com.lorrilio.view.utils.WXShareUtils;

/**
 * 邀请经纪人注册：带顾问信息和注册小程序码的海报，发给微信好友或保存到相册
 */
public class InviteRegisterBrokerActivity extends ConsultantBaseActivity1 {

    ImageView mInviteTopImageView;
    ImageView mMiniProgramQRCodeImageView;
    ImageView mAvatarImageView;
    TextView mNameTextView;
    TextView mPhoneTextView;
    ConstraintLayout mConstraintLayout;

    private boolean mHasQRCode;

    public static void start(Context context) {
        context.startActivity(new Intent(context, InviteRegisterBrokerActivity.class));
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_invite_register_broker;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        AccountInfo account = App.getInstance().getAccount();
        GlideUtils.loadAvatar(this, mAvatarImageView, account.avatarUrl);
        mNameTextView.setText(account.name);
        mPhoneTextView.setText(account.phone);

        QrcodeParamsBean paramsBean = new QrcodeParamsBean();
        QrcodeParamsBean.DataJsonBean dataJsonBean = new QrcodeParamsBean.DataJsonBean();
        dataJsonBean.setId(account.consultantId);
        dataJsonBean.setNickName(account.name);
        dataJsonBean.setSourceId(account.pro_code);
        dataJsonBean.setTelphone(account.phone);
        paramsBean.setDataJson(new Gson().toJson(dataJsonBean));
        paramsBean.setForwarderId(account.consultantId);
        paramsBean.setForwarderType(2);
        paramsBean.setForwardId(System.currentTimeMillis() + "");
        paramsBean.setSourceId(account.pro_code);
        paramsBean.setType(8);
        paramsBean.setUrl("pages/brokerRegister/brokerRegister");
        netApi.getShareCode(paramsBean).subscribe(new NetMaybeObservable<String>() {
            @Override
            public void onSuccess(String url) {
                mHasQRCode = !TextUtils.isEmpty(url);
                if (mHasQRCode && !isFinishing()) {
                    GlideUtils.loadImageView(InviteRegisterBrokerActivity.this, mMiniProgramQRCodeImageView, url);
                }
            }
        });
    }

    void onClick(View view) {
        if (!mHasQRCode) {
            SingleToast.show(this, "小程序码生成中，请稍后");
            return;
        }
        Bitmap poster = Bitmap.createBitmap(mConstraintLayout.getWidth(), mConstraintLayout.getHeight(), Bitmap.Config.ARGB_8888);
        mConstraintLayout.draw(new Canvas(poster));
        if (view.getId() == R.id.btn_invite_at_once) {
            WXShareUtils.shareToPlat(this, 1, null, poster, null, null, null);
        } else {
            CapturePhotoUtils.insertImage(getContentResolver(), poster, String.valueOf(System.currentTimeMillis()), "邀请经纪人注册");
            SingleToast.show(this, "已保存到相册");
        }
    }
}
