/*
 * Shows a saved poster and shares it to one of two chat targets. initView reads the image path and
 * QR code flag from the arguments NSharePicFrg builds, then decodes the file once into bitmap.
 * Each share button hands that same bitmap to WXShareUtils. Without a QR code, or without
 * arguments at all, both buttons only show a notice. A toast label plays a fade animation and is
 * hidden when it ends.
 */
package com.lorrilio.view.frg;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrilio.view.base.ConsultantBaseFragment;
import com.lorrilio.view.utils.SingleToast;
import com.lorrilio.view.utils.WXShareUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.aldemex.libutils.ScreenUtils;
import com.aldemex.xsxt.xsj.gw.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 保存图片+分享
 */
@NBSInstrumented
public class SaveShareFrg extends ConsultantBaseFragment implements Animation.AnimationListener, View.OnClickListener {

    /**
     * Label animated by anim_toast; onAnimationEnd hides it so no blank text remains after the
     * fade.
     */
    private TextView toastTV;
    private ImageView screenIV;
    /**
     * Decoded from imagePath; it stays null if there are no arguments or the file cannot be
     * decoded.
     */
    private Bitmap bitmap;
    private TextView shareToWX;
    private TextView shareToCircle;
    private AlphaAnimation alphaAnimation;
    /**
     * False when there are no arguments, since it is only read from them.
     */
    private boolean hasQRCode;  //是否有二维码
    private String imageName;

    @Override
    protected int contentView() {
        return R.layout.frg_save_share;
    }

    @Override
    protected boolean titleBarVisible() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitleBar(true, "保存/分享");
        toastTV = (TextView) findViewById(R.id.toast_tv);
        screenIV = (ImageView) findViewById(R.id.screenShotIV);
        shareToWX = (TextView) findViewById(R.id.wx_chat);
        shareToCircle = (TextView) findViewById(R.id.wx_circle);

        shareToWX.setOnClickListener(this);
        shareToCircle.setOnClickListener(this);
        // setAnimation attaches the fade to the label, and the listener set next hides the label
        // when the fade ends.
        alphaAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(mContext, R.anim.anim_toast);
        toastTV.setAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(this);
        if (getArguments() != null){
            hasQRCode = getArguments().getBoolean("hasQRCode");
            imageName = getArguments().getString("imagePath");
            //防止裁剪
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                    (ScreenUtils.getScreenWidth()/2, ScreenUtils.getScreenHeight()/2);
            // The view is half the screen width and height, centred horizontally, for example 540
            // x 960 on a 1080 x 1920 screen.
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            screenIV.setLayoutParams(params);
            // Decoded once here; both share buttons send this bitmap.
            bitmap = NBSBitmapFactoryInstrumentation.decodeFile(imageName);
            screenIV.setImageBitmap(bitmap);
        }

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE removes the label from the layout, not just from sight.
        findViewById(R.id.toast_tv).setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        Map<String, Object> map = new HashMap<>();
        switch (v.getId()) {
            //需要传递bitmap
            case R.id.wx_chat:
                //分享给微信好友
                if (hasQRCode) {
                    // The second argument picks the target, 1 here and 2 in the other branch. Only
                    // the bitmap is passed as content, with empty text fields.
                    WXShareUtils.shareToPlat(mContext, 1, null, bitmap, null, "", "");
                    map.put("type", "好友");
                } else {
                    SingleToast.show(mContext, mContext.getString(R.string.no_qrcode));
                }
                break;
            case R.id.wx_circle:
                //分享到朋友圈
                if (hasQRCode) {
                    WXShareUtils.shareToPlat(mContext, 2, null, bitmap, null, "", "");
                    map.put("type", "朋友圈");
                } else {
                    SingleToast.show(mContext, mContext.getString(R.string.no_qrcode));
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
