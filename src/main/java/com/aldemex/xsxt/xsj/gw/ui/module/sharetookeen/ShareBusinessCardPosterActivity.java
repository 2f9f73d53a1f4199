/*
 * Builds a business card poster from the consultant's avatar and name plus a mini program code for
 * the business card page, then shares it to WeChat. The layout holds two avatar and name pairs, a
 * share variant with the "为您服务" line and a plain one, both filled from the same account. A share
 * tap renders the whole poster layout to a bitmap. That bitmap goes to WXShareUtils with the
 * target chosen by the button.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.sharetookeen;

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
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;
import com.lorrilio.bean.AccountInfo;
import com.lorrilio.net.NetMaybeObservable;
import com.lorrilio.utils.GlideUtils;
import com.lorrilio.view.base.ConsultantBaseActivity;
import com.lorrilio.view.frg.NSharePicFrg;
import com.lorrilio.view.utils.WXShareUtils;

/**
 * 名片海报：顾问头像、姓名和名片小程序码，生成图片发给微信好友或朋友圈。
 */
public class ShareBusinessCardPosterActivity extends ConsultantBaseActivity {

    /**
     * Page whose mini program code is requested for the poster.
     */
    private static final String BUSINESS_CARD_PAGE = "packageUnitAdviser/pages/businessCard/index";

    @BindView(R.id.constraintLayout)
    ConstraintLayout mConstraintLayout;
    @BindView(R.id.iv_avatar_share)
    ImageView mAvatarShareImageView;
    @BindView(R.id.tv_name_share)
    TextView mNameShareTextView;
    @BindView(R.id.iv_avatar)
    ImageView mAvatarImageView;
    @BindView(R.id.tv_name)
    TextView mNameTextView;
    @BindView(R.id.iv_mini_program_qr_code)
    ImageView mMiniProgramQRCodeImageView;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ShareBusinessCardPosterActivity.class));
    }

    @Override
    protected boolean titleBarVisible() {
        return true;
    }

    @Override
    protected int contentView() {
        return R.layout.activity_share_business_card_poster;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initTitleBar(true, "名片海报");
        AccountInfo account = App.getInstance().getAccount();
        mNameShareTextView.setText(account.name + "为您服务");
        mNameTextView.setText(account.name);
        // Both avatar views load the same url through separate requests.
        GlideUtils.loadAvatar(this, mAvatarShareImageView, account.avatarUrl, true);
        GlideUtils.loadAvatar(this, mAvatarImageView, account.avatarUrl, true);
        netApi.getShareCode(NSharePicFrg.qrcodeParams(BUSINESS_CARD_PAGE, null, null))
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

    /**
     * 1 发给好友，2 分享到朋友圈
     */
    @OnClick({R.id.btn_relay_friend, R.id.btn_share_moments})
    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Any other view gets only the base class handling.
        if (view.getId() != R.id.btn_relay_friend && view.getId() != R.id.btn_share_moments) {
            return;
        }
        // The bitmap takes the layout's current size and is drawn from its current state. A code
        // image that has not finished loading is therefore missing from the shared picture.
        Bitmap bitmap = Bitmap.createBitmap(mConstraintLayout.getWidth(), mConstraintLayout.getHeight(), Bitmap.Config.ARGB_8888);
        mConstraintLayout.draw(new Canvas(bitmap));
        // After the guard above only the two share buttons reach this line, so every view except
        // the friend button maps to the moments target.
        WXShareUtils.shareToPlat(this, view.getId() == R.id.btn_relay_friend ? 1 : 2, null, bitmap,
                null, null, null);
    }
}
