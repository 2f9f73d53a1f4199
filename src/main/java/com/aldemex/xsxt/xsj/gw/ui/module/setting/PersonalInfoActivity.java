package com.aldemex.xsxt.xsj.gw.ui.module.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.aldemex.libcore.net.AutoDisposeUtils;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.data.remote.req.GetIntroductionReq;
import com.aldemex.xsxt.xsj.gw.data.remote.req.UpdateUserInfoReq;
import com.aldemex.xsxt.xsj.gw.helper.ImageSelectorHelper;
import com.aldemex.xsxt.xsj.gw.helper.OssUploadHelper;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.lorrilio.bean.AccountInfo;
import com.lorrilio.net.NetMaybeObservable;
import com.lorrilio.prefs.Preferences;
import com.lorrilio.utils.GlideUtils;
import com.lorrilio.view.base.ConsultantBaseActivity1;
import com.lorrilio.view.utils.SingleToast;

import java.util.List;

/**
 * 个人信息：微信号、微信二维码、自动回复和个人介绍，保存后写回账号
 */
public class PersonalInfoActivity extends ConsultantBaseActivity1 {

    EditText mWechatEditText;
    ImageView mWechatQRCodeImageView;
    EditText mAutoReplyContentEditText;
    EditText mPersonalIntroEditText;
    Button mSaveButton;

    private String mIntroduction = "";
    /**
     * 新选的二维码图片，保存时先上传
     */
    private List<LocalMedia> mQRCodeMedia;

    public static void start(Context context) {
        context.startActivity(new Intent(context, PersonalInfoActivity.class));
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_personal_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        AccountInfo account = App.getInstance().getAccount();
        mWechatEditText.setText(account.wechatNumber);
        mAutoReplyContentEditText.setText(account.autoReplyText);
        GlideUtils.loadImageView(this, mWechatQRCodeImageView, account.wechatQRCode);

        GetIntroductionReq req = new GetIntroductionReq();
        req.consultantId = account.consultantId;
        req.loginId = account.loginId;
        netApi.getIntroduction(req).as(AutoDisposeUtils.bindLifecycle(this))
                .subscribe(new NetMaybeObservable<String>() {
                    @Override
                    public void onSuccess(String introduction) {
                        mIntroduction = introduction == null ? "" : introduction;
                        mPersonalIntroEditText.setText(mIntroduction);
                        onTextChanged();
                    }
                });
        onTextChanged();
    }

    /**
     * 有改动时才可保存
     */
    void onTextChanged() {
        AccountInfo account = App.getInstance().getAccount();
        mSaveButton.setEnabled(mQRCodeMedia != null
                || !TextUtils.equals(mWechatEditText.getText(), nonNull(account.wechatNumber))
                || !TextUtils.equals(mAutoReplyContentEditText.getText(), nonNull(account.autoReplyText))
                || !TextUtils.equals(mPersonalIntroEditText.getText(), mIntroduction));
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    void onClick(View view) {
        if (view.getId() == R.id.iv_add_wechat_qrcode) {
            ImageSelectorHelper.getInstance().chooseImage(this, 1);
        } else if (mQRCodeMedia != null) {
            OssUploadHelper.getInstance().startUpload(this, mQRCodeMedia, OssUploadHelper.UPLOAD_TYPE_IMAGE, "qrcode",
                    new OssUploadHelper.OnImageUploadListener() {
                        @Override
                        public void onSuccess(List<String> urlList) {
                            save(urlList.get(0));
                        }

                        @Override
                        public void onError(Throwable e) {
                            SingleToast.show(PersonalInfoActivity.this, "二维码上传失败");
                        }
                    });
        } else {
            save(App.getInstance().getAccount().wechatQRCode);
        }
    }

    private void save(String qrcode) {
        AccountInfo account = App.getInstance().getAccount();
        UpdateUserInfoReq req = new UpdateUserInfoReq();
        req.consultantId = account.consultantId;
        req.accountId = account.loginId;
        req.qrcode = qrcode;
        req.wechat = mWechatEditText.getText().toString();
        req.autoReplyContent = mAutoReplyContentEditText.getText().toString();
        req.personalIntro = mPersonalIntroEditText.getText().toString();
        showLoading();
        netApi.updateUserInfo(req).as(AutoDisposeUtils.bindLifecycle(this))
                .subscribe(new NetMaybeObservable<String>() {
                    @Override
                    public void onSuccess(String s) {
                        hideLoading();
                        account.wechatQRCode = req.qrcode;
                        account.wechatNumber = req.wechat;
                        account.autoReplyText = req.autoReplyContent;
                        Preferences.saveObjectCache(PersonalInfoActivity.this, "account", account);
                        SingleToast.show(PersonalInfoActivity.this, "保存成功");
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        super.onError(e);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            mQRCodeMedia = PictureSelector.obtainMultipleResult(data);
            GlideUtils.loadImageView(this, mWechatQRCodeImageView, mQRCodeMedia.get(0).getCutPath());
            onTextChanged();
        }
    }
}
