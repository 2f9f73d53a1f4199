/*
 * Resets a password from a phone number, an SMS code and a new password typed twice. The phone
 * field starts with the logged-in account's number when there is one. The code button disables
 * itself and shows each value the view model's stream emits, until the stream completes or fails.
 * save checks the fields in order and posts them with the password Base64 encoded; on success it
 * ends any session and opens login with the phone filled in.
 */
package com.lorrilio.resetpwd;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aldemex.libcore.net.AutoDisposeUtils;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;
import com.lehow.net.ApiStateException;
import com.lorrilio.bean.AccountInfo;
import com.lorrilio.login.LoginAct;
import com.lorrilio.login.LoginViewModel;
import com.lorrilio.net.NetMaybeObservable;
import com.lorrilio.view.base.ConsultantBaseActivity;
import com.lorrilio.view.utils.SingleToast;

import java.util.HashMap;

/**
 * 重置密码：手机验证码 + 新密码，成功后重新登录。
 */
public class ResetPasswordActivity extends ConsultantBaseActivity {

    /**
     * Passed with the phone to getYzm; each value the stream emits is shown on the button with "s"
     * appended.
     */
    private static final int CAPTCHA_SECONDS = 60;

    private EditText mPhoneEditText;
    private EditText mCaptchaEditText;
    private EditText mNewPwdEditText;
    private EditText mRepeatPwdEditText;
    private TextView mGetCaptchaTextView;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ResetPasswordActivity.class));
    }

    /**
     * 强制修改密码：清空任务栈后打开
     */
    public static void startBeforeClearTask(Context context) {
        Intent intent = new Intent(context, ResetPasswordActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity of the task before this one starts, so
        // Back cannot return past it; NEW_TASK also lets a non-activity context start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected boolean titleBarVisible() {
        return true;
    }

    @Override
    protected int contentView() {
        return R.layout.activity_reset_password;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initTitleBar(true, "修改密码");
        mPhoneEditText = (EditText) findViewById(R.id.et_phone);
        mCaptchaEditText = (EditText) findViewById(R.id.et_captcha);
        mNewPwdEditText = (EditText) findViewById(R.id.new_pwd_et);
        mRepeatPwdEditText = (EditText) findViewById(R.id.repeat_pwd_et);
        mGetCaptchaTextView = (TextView) findViewById(R.id.tv_get_captcha);
        // Only a prefill: the user may change the number, and both getCaptcha and save read the
        // field again.
        AccountInfo accountInfo = App.getInstance().getAccount();
        if (accountInfo != null) {
            mPhoneEditText.setText(accountInfo.phone);
        }
        // The activity is the click listener; onClick passes the click to the base class first,
        // then dispatches by view id.
        mGetCaptchaTextView.setOnClickListener(this);
        findViewById(R.id.save_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_get_captcha) {
            getCaptcha();
        } else if (v.getId() == R.id.save_btn) {
            save();
        }
    }

    private void getCaptcha() {
        String phone = mPhoneEditText.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            SingleToast.show(mContext, "请输入手机号");
            return;
        }
        // Disabled before the request so repeated taps cannot ask for more codes; only the error
        // and completion callbacks enable it again.
        mGetCaptchaTextView.setEnabled(false);
        ViewModelProviders.of(this).get(LoginViewModel.class).getYzm(phone, CAPTCHA_SECONDS)
                .as(AutoDisposeUtils.bindLifecycle(this))
                .subscribe(left -> mGetCaptchaTextView.setText(left + "s"), throwable -> {
                    // On error the button goes back to its first label, with the server's message
                    // shown for an ApiStateException and a general failure text otherwise.
                    mGetCaptchaTextView.setEnabled(true);
                    mGetCaptchaTextView.setText("获取验证码");
                    SingleToast.show(mContext, throwable instanceof ApiStateException
                            ? ((ApiStateException) throwable).getMsg() : "验证码发送失败");
                }, () -> {
                    // On completion the button is enabled with the label for asking again.
                    mGetCaptchaTextView.setEnabled(true);
                    mGetCaptchaTextView.setText("重新获取");
                });
    }

    private void save() {
        String phone = mPhoneEditText.getText().toString().trim();
        String captcha = mCaptchaEditText.getText().toString().trim();
        String newPwd = mNewPwdEditText.getText().toString();
        // The checks stop at the first failure, so only one toast shows. Phone and code are
        // trimmed, but both passwords are compared as typed, so spaces count.
        if (TextUtils.isEmpty(phone)) {
            SingleToast.show(mContext, "请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(captcha)) {
            SingleToast.show(mContext, "请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(newPwd)) {
            SingleToast.show(mContext, "请输入新密码");
            return;
        }
        // An empty repeat field fails here, since the new password is already known to be
        // non-empty.
        if (!TextUtils.equals(newPwd, mRepeatPwdEditText.getText().toString())) {
            SingleToast.show(mContext, "两次输入密码不一致");
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("captcha", captcha);
        // NO_WRAP keeps a line break from being appended; getBytes uses the platform default
        // charset.
        params.put("password", Base64.encodeToString(newPwd.getBytes(), Base64.NO_WRAP));
        // The loading indicator is hidden again in both callbacks.
        showLoading();
        netApi.findPassword(params)
                .as(AutoDisposeUtils.bindLifecycle(this))
                .subscribe(new NetMaybeObservable<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        hideLoading();
                        SingleToast.show(mContext, "密码修改成功，请重新登录");
                        // Logs out only when a session exists, since this screen can also be
                        // opened with no account; login then opens on a cleared task with the
                        // phone filled in.
                        if (App.getInstance().getAccount() != null) {
                            App.getInstance().logout();
                        }
                        LoginAct.startBeforeClearTask(mContext, phone);
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        // Server rejections show their own message; any other error goes to the
                        // base observer's handling.
                        if (e instanceof ApiStateException) {
                            SingleToast.show(mContext, ((ApiStateException) e).getMsg());
                        } else {
                            super.onError(e);
                        }
                    }
                });
    }
}
