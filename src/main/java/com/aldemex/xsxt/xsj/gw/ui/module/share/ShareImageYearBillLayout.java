/*
 * Fills the year-bill share view from an entity and reports when it is ready to capture. It shows
 * or hides the text. It then starts three image loads: the background, the avatar and the QR code.
 * Each successful load sets its own flag one posted UI-thread step later and calls
 * checkPreparedDone. Once all three flags are true, that method marks the base class prepared and
 * notifies the listener. Any failed load goes straight to the listener's onError without touching
 * the flags.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.share;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.lorrilio.utils.GlideUtils;
import com.aldemex.libutils.ViewUtils;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.data.entity.ShareYearBillEntity;

public class ShareImageYearBillLayout extends ShareImageLayout<ShareYearBillEntity> {

    @BindView(R.id.scroll_view)
    ScrollView mScrollView;

    @BindView(R.id.tv_content)
    TextView mContentTextView;

    @BindView(R.id.iv_background)
    ImageView mBackgroundImageView;

    @BindView(R.id.iv_avatar)
    ImageView mAvatarImageView;

    @BindView(R.id.iv_qrcode)
    ImageView mQRCodeImageView;

    /**
     * These flags are never reset, so a second config call starts with whatever the first one left
     * set.
     */
    private boolean mLoadBackgroundImageDone = false;
    private boolean mLoadAvatarImageDone = false;
    private boolean mLoadQRCodeImageDone = false;

    public ShareImageYearBillLayout(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.view_share_year_bill;
    }

    @Override
    public void config(ShareYearBillEntity shareYearBillEntity, OnPreparedListener onPreparedListener) {
        mOnPreparedListener = onPreparedListener;

        // A hidden text view uses GONE, so it takes no space in the captured image. Its text is
        // only replaced when it is shown.
        mContentTextView.setVisibility(shareYearBillEntity.showContent ? View.VISIBLE : View.GONE);
        if (shareYearBillEntity.showContent) {
            mContentTextView.setText(shareYearBillEntity.content);
        }

        // Unlike the avatar, an empty background URL is not special-cased; the outcome depends on
        // GlideUtils calling back.
        GlideUtils.loadImageViewWithNoPlaceholder(mContext, mBackgroundImageView, shareYearBillEntity.bgUrl, new GlideUtils.Callback() {
            @Override
            public void onResourceReady() {
                // Mark the image as loaded on a later UI-thread pass
                ViewUtils.runOnUiThreadDelayed(() -> {
                    mLoadBackgroundImageDone = true;
                    checkPreparedDone();
                }, 1);
            }

            @Override
            public void onError() {
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onError();
                }
            }
        });

        // An empty or null avatar counts as loaded at once. Here checkPreparedDone normally finds
        // the other two flags still false, because their loads are asynchronous, so it does not
        // fire yet.
        if (TextUtils.isEmpty(shareYearBillEntity.avatarUrl)) {
            mLoadAvatarImageDone = true;
            checkPreparedDone();
        } else {
            GlideUtils.loadImageViewWithNoPlaceholderUseCircleCrop(mContext, mAvatarImageView, shareYearBillEntity.avatarUrl, false, new GlideUtils.Callback() {
                @Override
                public void onResourceReady() {
                    ViewUtils.runOnUiThreadDelayed(() -> {
                        mLoadAvatarImageDone = true;
                        checkPreparedDone();
                    }, 1);
                }

                @Override
                public void onError() {
                    if (mOnPreparedListener != null) {
                        mOnPreparedListener.onError();
                    }
                }
            });
        }

        // The QR code goes through the same circle-crop helper as the avatar.
        GlideUtils.loadImageViewWithNoPlaceholderUseCircleCrop(mContext, mQRCodeImageView, shareYearBillEntity.qrcodeUrl, false, new GlideUtils.Callback() {
            @Override
            public void onResourceReady() {
                ViewUtils.runOnUiThreadDelayed(() -> {
                    mLoadQRCodeImageDone = true;
                    checkPreparedDone();
                }, 1);
            }

            @Override
            public void onError() {
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onError();
                }
            }
        });
    }

    /**
     * Each flag-setting path calls this, so the last of the three loads to finish is the one that
     * triggers onPrepared.
     */
    private void checkPreparedDone() {
        if (mLoadBackgroundImageDone && mLoadAvatarImageDone && mLoadQRCodeImageDone) {
            mPreparedDone = true;
        }
        // This tests the base flag rather than the three local ones. Once mPreparedDone is true,
        // every later call reports ready again, for example an empty-avatar call during a second
        // config.
        if (mPreparedDone && mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared();
        }
    }
}
