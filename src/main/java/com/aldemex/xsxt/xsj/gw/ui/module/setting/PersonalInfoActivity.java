/*
 * Edits the consultant's WeChat id, WeChat QR code, auto reply text and personal introduction, and
 * saves them in one request. The first three start from the cached account, while the introduction
 * is fetched from the server. onTextChanged compares the fields with those saved values and
 * enables save only when something differs. A picked QR image is uploaded first, and only its url
 * is kept in mQRCode until save. On success the account object is updated, cached in preferences
 * and set back on App, and then the screen closes.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.aldemex.libcore.net.AutoDisposeUtils;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.data.remote.req.GetIntroductionReq;
import com.aldemex.xsxt.xsj.gw.data.remote.req.UpdateUserInfoReq;
import com.aldemex.xsxt.xsj.gw.helper.ImageSelectorHelper;
import com.aldemex.xsxt.xsj.gw.helper.OssUploadHelper;
import com.lorrilio.bean.AccountInfo;
import com.lorrilio.net.NetMaybeObservable;
import com.lorrilio.prefs.Preferences;
import com.lorrilio.utils.GlideUtils;
import com.lorrilio.view.base.ConsultantBaseActivity;
import com.lorrilio.view.utils.SingleToast;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;
import java.util.Objects;

/**
 * 个人信息：微信号、微信二维码、自动回复、个人介绍。
 */
public class PersonalInfoActivity extends ConsultantBaseActivity {

    /**
     * onActivityResult accepts only results carrying this request code, which is the picture
     * selector's choose code.
     */
    private static final int REQUEST_CODE_CHOOSE_IMAGE = PictureConfig.CHOOSE_REQUEST;

    @BindView(R.id.et_wechat)
    EditText mWechatEditText;
    @BindView(R.id.iv_add_wechat_qrcode)
    ImageView mWechatQRCodeImageView;
    @BindView(R.id.et_auto_reply_content)
    EditText mAutoReplyContentEditText;
    @BindView(R.id.et_personal_intro)
    EditText mPersonalIntroEditText;
    @BindView(R.id.btn_save)
    Button mSaveButton;

    /**
     * QR code url being edited. It starts as the account's saved url and changes only after a
     * successful upload, so comparing it with account.wechatQRCode tells whether the image
     * changed.
     */
    private String mQRCode;
    /**
     * Introduction as last loaded from or saved to the server. It is null until getIntroduction
     * returns, and the comparison treats null as empty.
     */
    private String mIntroduction;

    public static void start(Context context) {
        context.startActivity(new Intent(context, PersonalInfoActivity.class));
    }

    @Override
    protected boolean titleBarVisible() {
        return true;
    }

    @Override
    protected int contentView() {
        return R.layout.activity_personal_info;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initTitleBar(true, "个人信息");
        AccountInfo account = App.getInstance().getAccount();
        mQRCode = account.wechatQRCode;
        mWechatEditText.setText(account.wechatNumber);
        mAutoReplyContentEditText.setText(account.autoReplyText);
        GlideUtils.loadImageView(this, mWechatQRCodeImageView, mQRCode);
        GetIntroductionReq req = new GetIntroductionReq();
        req.consultantId = account.consultantId;
        req.loginId = account.loginId;
        netApi.getIntroduction(req)
                .as(AutoDisposeUtils.bindLifecycle(this))
                .subscribe(new NetMaybeObservable<String>() {
                    @Override
                    public void onSuccess(String introduction) {
                        mIntroduction = introduction;
                        mPersonalIntroEditText.setText(introduction);
                        // Recomputes with the fetched text as both the field value and the
                        // baseline, so the button stays off until the user edits.
                        onTextChanged();
                    }
                });
        // Initialises the upload helper with "images" before any upload can start from
        // onActivityResult.
        OssUploadHelper.getInstance().init("images", null);
        // Sets the initial state. Example: the intro field is still empty and mIntroduction is
        // null, which counts as empty, so with account values in the other fields the button
        // starts disabled.
        onTextChanged();
    }

    /**
     * 有改动时才可保存
     */
    @OnTextChanged({R.id.et_wechat, R.id.et_auto_reply_content, R.id.et_personal_intro})
    void onTextChanged() {
        AccountInfo account = App.getInstance().getAccount();
        // Fields are trimmed and null saved values are read as empty. For example, a saved WeChat
        // id of null and a field holding only spaces count as unchanged.
        boolean changed = !Objects.equals(text(mWechatEditText), nonNull(account.wechatNumber))
                || !Objects.equals(text(mAutoReplyContentEditText), nonNull(account.autoReplyText))
                || !Objects.equals(text(mPersonalIntroEditText), nonNull(mIntroduction))
                || !Objects.equals(nonNull(mQRCode), nonNull(account.wechatQRCode));
        mSaveButton.setEnabled(changed);
    }

    /**
     * save uses the same helper, so the trimmed text is also what gets sent.
     */
    private static String text(EditText editText) {
        return editText.getText().toString().trim();
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    @OnClick({R.id.iv_add_wechat_qrcode, R.id.btn_save})
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.iv_add_wechat_qrcode) {
            // The selection comes back through onActivityResult.
            ImageSelectorHelper.getInstance().chooseImage(this, 1);
        } else if (view.getId() == R.id.btn_save) {
            save();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_CHOOSE_IMAGE || resultCode != RESULT_OK) {
            return;
        }
        List<LocalMedia> mediaList = PictureSelector.obtainMultipleResult(data);
        // A cancelled or empty selection leaves the current QR code untouched.
        if (mediaList == null || mediaList.isEmpty()) {
            return;
        }
        showLoading();
        OssUploadHelper.getInstance().startUpload(this, mediaList, 1, "qrcode", new OssUploadHelper.OnImageUploadListener() {
            @Override
            public void onSuccess(List<String> urlList) {
                hideLoading();
                if (urlList != null && !urlList.isEmpty()) {
                    String path = urlList.get(0);
                    // A returned path that already starts with http is used as is. Any other path
                    // is turned into a full url by assembleOssUrl.
                    mQRCode = path.startsWith("http") ? path : OssUploadHelper.getInstance().assembleOssUrl(path);
                    GlideUtils.loadImageView(PersonalInfoActivity.this, mWechatQRCodeImageView, mQRCode);
                    // Recomputes against account.wechatQRCode. A url different from the saved one
                    // enables save.
                    onTextChanged();
                }
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                // On failure mQRCode keeps its previous value, so the old image and the save state
                // stay as they were.
                SingleToast.show(mContext, "二维码上传失败");
            }
        });
    }

    private void save() {
        AccountInfo account = App.getInstance().getAccount();
        UpdateUserInfoReq req = new UpdateUserInfoReq();
        req.consultantId = account.consultantId;
        // The account's loginId is sent as accountId.
        req.accountId = account.loginId;
        req.wechat = text(mWechatEditText);
        // Sent as stored, even when unchanged or null, whereas the text fields are always sent as
        // trimmed strings.
        req.qrcode = mQRCode;
        req.autoReplyContent = text(mAutoReplyContentEditText);
        req.personalIntro = text(mPersonalIntroEditText);
        showLoading();
        netApi.updateUserInfo(req)
                .as(AutoDisposeUtils.bindLifecycle(this))
                .subscribe(new NetMaybeObservable<String>() {
                    @Override
                    public void onSuccess(String s) {
                        hideLoading();
                        // The request's own values are written back, so the cached account matches
                        // exactly what was sent.
                        account.wechatNumber = req.wechat;
                        account.wechatQRCode = req.qrcode;
                        account.autoReplyText = req.autoReplyContent;
                        mIntroduction = req.personalIntro;
                        // Both the preferences cache and the App account are updated, so later
                        // reads of either see the new values.
                        Preferences.saveObjectCache(mContext, "account", account);
                        App.getInstance().setAccount(account);
                        SingleToast.show(mContext, "保存成功");
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        super.onError(e);
                    }
                });
    }
}
