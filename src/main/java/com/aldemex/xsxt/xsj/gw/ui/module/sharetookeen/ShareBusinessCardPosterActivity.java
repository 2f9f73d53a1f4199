package com.aldemex.xsxt.xsj.gw.ui.module.sharetookeen;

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
import com.google.gson.Gson;
import com.lorrilio.bean.AccountInfo;
import com.lorrilio.bean.QrcodeParamsBean;
import com.lorrilio.net.NetMaybeObservable;
import com.lorrilio.utils.GlideUtils;
import com.lorrilio.view.base.ConsultantBaseActivity1;
import com.lorrilio.view.utils.SingleToast;
import com.lorrilio.view.utils.WXShareUtils;

/**
 * 名片海报：顾问头像、姓名和小程序码，生成图片分享给微信好友或朋友圈
 */
public class ShareBusinessCardPosterActivity extends ConsultantBaseActivity1 {

    ConstraintLayout mConstraintLayout;
    ImageView mAvatarShareImageView;
    TextView mNameShareTextView;
    ImageView mAvatarImageView;
    TextView mNameTextView;
    ImageView mMiniProgramQRCodeImageView;

    private boolean mHasQRCode;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ShareBusinessCardPosterActivity.class));
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_share_business_card_poster;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        AccountInfo account = App.getInstance().getAccount();
        GlideUtils.loadAvatar(this, mAvatarShareImageView, account.avatarUrl);
        GlideUtils.loadAvatar(this, mAvatarImageView, account.avatarUrl);
        mNameShareTextView.setText(account.name);
        mNameTextView.setText(account.name);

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
        paramsBean.setUrl("pages/uniteBuilding/uniteBuilding");
        netApi.getShareCode(paramsBean).subscribe(new NetMaybeObservable<String>() {
            @Override
            public void onSuccess(String url) {
                mHasQRCode = !TextUtils.isEmpty(url);
                if (mHasQRCode && !isFinishing()) {
                    GlideUtils.loadImageView(ShareBusinessCardPosterActivity.this, mMiniProgramQRCodeImageView, url);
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
        WXShareUtils.shareToPlat(this, view.getId() == R.id.btn_relay_friend ? 1 : 2, null, poster, null, null, null);
    }
}
