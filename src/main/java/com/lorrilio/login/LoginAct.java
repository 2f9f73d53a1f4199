/*
 * Logs a sales consultant in with phone and password, or with WeChat authorization, then opens
 * MainActivity. Every attempt is a Completable from LoginViewModel handed to enter, which shows
 * loading and sends failures to onLoginError. Two flags link the flows. mAuthForBinding tells
 * onWechatAuth whether the auth result binds an account or logs in. mBindingWechat turns the login
 * button into a bind for a WeChat account found unbound. The screen stays on the event bus for its
 * whole life to receive the WeChat reply.
 */
package com.lorrilio.login;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aldemex.libcore.net.AutoDisposeUtils;
import com.aldemex.libutils.eventbus.EventBusUtil;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;
import com.lehow.net.ApiStateException;
import com.lorrilio.bean.TokenRefreshResult;
import com.lorrilio.httpexception.ExceptionHandler;
import com.lorrilio.resetpwd.ResetPasswordActivity;
import com.lorrilio.view.act.MainActivity;
import com.lorrilio.view.base.ConsultantBaseActivity;
import com.lorrilio.view.dialog.EightLoginFailDialog;
import com.lorrilio.view.dialog.FiveLoginFailDialog;
import com.lorrilio.view.dialog.InValidDialog;
import com.lorrilio.view.dialog.PwdDialog;
import com.lorrilio.view.utils.IMHelper;
import com.lorrilio.view.utils.SingleToast;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Completable;
import io.reactivex.Maybe;

/**
 * 登录：手机号和密码，或微信授权（WXEntryActivity 交回授权结果），经 LoginViewModel 登录后进入主界面。
 */
public class LoginAct extends ConsultantBaseActivity {

    public static final String EXTRA_PHONE = "sales_phone";
    /**
     * 连续失败 5 次提示找回密码，8 次起锁定 LOCK_SECONDS 秒
     */
    private static final int WARN_FAIL_COUNT = 5;
    private static final int LOCK_FAIL_COUNT = 8;
    /**
     * Ten minutes in seconds, added to the current epoch second to form the unlock time.
     */
    private static final long LOCK_SECONDS = 10 * 60;

    /**
     * 令牌过期时 App 的处理（H5 的 tokenRefresh 经 App.getInstance().tokenActionCallback 调用）
     */
    public interface TokenActionCallback {
        Maybe<TokenRefreshResult> getUpdateTokenMaybe();

        void onUpdateTokenSuccess(TokenRefreshResult tokenRefreshResult);

        void onReLogin(int code);
    }

    private EditText mPhoneEditText;
    private EditText mPwdEditText;
    private LoginViewModel mLoginViewModel;
    /**
     * Raised in onLoginFailed and reset only by a successful login.
     */
    private int mFailCount;
    /**
     * 微信授权是为绑定刚用密码登录的帐号（否则为微信登录）
     */
    private boolean mAuthForBinding;
    /**
     * 微信未绑定帐号：登录按钮以手机号和密码绑定该微信
     */
    private boolean mBindingWechat;

    /**
     * 清空任务栈后打开登录页，并带入手机号
     */
    public static void startBeforeClearTask(Context context, String phone) {
        Intent intent = new Intent(context, LoginAct.class);
        intent.putExtra(EXTRA_PHONE, phone);
        // CLEAR_TASK with NEW_TASK drops every other activity in the task, so back cannot return
        // to an earlier screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected boolean titleBarVisible() {
        return false;
    }

    @Override
    protected int contentView() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // IMHelper's logout runs every time this screen is built, before anything else.
        IMHelper.getInstance().logout();
        mLoginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        mPhoneEditText = (EditText) findViewById(R.id.et_phone);
        mPwdEditText = (EditText) findViewById(R.id.et_pwd);
        String phone = getIntent().getStringExtra(EXTRA_PHONE);
        if (!TextUtils.isEmpty(phone)) {
            mPhoneEditText.setText(phone);
        }
        findViewById(R.id.login_btn).setOnClickListener(this);
        findViewById(R.id.tv_forget_pwd).setOnClickListener(this);
        findViewById(R.id.tv_wechat_login).setOnClickListener(this);
        // Registered here and unregistered in onDestroy, so onWechatAuth is called only while the
        // activity exists.
        EventBusUtil.register(this);
    }

    @Override
    protected void onDestroy() {
        EventBusUtil.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.login_btn) {
            login();
        } else if (v.getId() == R.id.tv_forget_pwd) {
            ResetPasswordActivity.start(this);
        } else if (v.getId() == R.id.tv_wechat_login) {
            authorize(false);
        }
    }

    /**
     * 请微信授权，结果经 WXEntryActivity 交回 onWechatAuth
     */
    private void authorize(boolean forBinding) {
        // Stored before the request so the later reply can be routed. A second request before the
        // reply overwrites it.
        mAuthForBinding = forBinding;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        App.getInstance().api.sendReq(req);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWechatAuth(SendAuth.Resp resp) {
        // Any code other than OK, including a user cancel, only shows a prompt and leaves both
        // flags unchanged.
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            SingleToast.show(mContext, "微信授权未完成");
        } else if (mAuthForBinding) {
            // Binding uses the phone and password still in the fields, which were typed for the
            // login that raised EXCEP_NEED_WECHAT.
            enter(mLoginViewModel.bindWeChat(resp.code, mPhoneEditText.getText().toString().trim(),
                    mPwdEditText.getText().toString()));
        } else {
            // 后台拒绝（该微信未绑定帐号）时改用手机号登录并绑定
            enter(mLoginViewModel.wxAuthLogin(resp.code).onErrorResumeNext(throwable -> Completable.error(
                    throwable instanceof ApiStateException
                            ? new LoginViewModel.LoginException(LoginViewModel.LoginException.EXCEP_NEED_MOBILE_LOGIN)
                            : throwable)));
        }
    }

    private void login() {
        String phone = mPhoneEditText.getText().toString().trim();
        String pwd = mPwdEditText.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            SingleToast.show(mContext, "请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            SingleToast.show(mContext, "请输入密码");
            return;
        }
        // In bind mode, the openId and unionid kept in the view model are bound to this account.
        // Otherwise it is a plain login with an empty third argument.
        enter(mBindingWechat ? mLoginViewModel.bindWeChat(mLoginViewModel.openId, mLoginViewModel.unionid, phone, pwd)
                : mLoginViewModel.login(phone, pwd, ""));
    }

    private void enter(Completable loggingIn) {
        showLoading();
        // Bound to the lifecycle, so a result arriving after the activity is destroyed is dropped.
        loggingIn.as(AutoDisposeUtils.bindLifecycle(this))
                .subscribe(() -> {
                    hideLoading();
                    mFailCount = 0;
                    MainActivity.lanuch(mContext, null);
                    finish();
                }, throwable -> {
                    hideLoading();
                    onLoginError(throwable);
                });
    }

    private void onLoginError(Throwable throwable) {
        if (throwable instanceof LoginViewModel.LoginException) {
            // Each handled code shows its own dialog or changes state, then returns. Only the
            // default case counts as a failed login.
            switch (((LoginViewModel.LoginException) throwable).excepCode) {
                case LoginViewModel.LoginException.EXCEP_FOUCE_RESET_PASSWORD:
                    PwdDialog pwdDialog = new PwdDialog(this, "修改密码", "为了账号安全，请先修改初始密码", "去修改");
                    pwdDialog.setOnPwdClickListener(() -> {
                        pwdDialog.dismiss();
                        ResetPasswordActivity.startBeforeClearTask(mContext);
                    });
                    pwdDialog.show();
                    return;
                case LoginViewModel.LoginException.EXCEP_USER_TUOZHAN:
                    new InValidDialog(this, "仅限销售顾问账号登录").show();
                    return;
                case LoginViewModel.LoginException.EXCEP_NEED_WECHAT:
                    InValidDialog needWechat = new InValidDialog(this, "该账号未绑定微信，请先绑定微信");
                    // Closing this dialog in any way starts WeChat authorization for binding.
                    needWechat.setOnDismissListener(dialog -> authorize(true));
                    needWechat.show();
                    return;
                case LoginViewModel.LoginException.EXCEP_NEED_MOBILE_LOGIN:
                    // Switches the button to bind mode. Nothing in this class switches it back.
                    mBindingWechat = true;
                    ((TextView) findViewById(R.id.login_btn)).setText("绑定微信并登录");
                    SingleToast.show(mContext, "该微信未绑定帐号，请输入手机号和密码绑定");
                    return;
                default:
                    onLoginFailed("登录失败，请检查手机号和密码");
                    return;
            }
        }
        // A server rejection shows the server's message and counts as a failure.
        if (throwable instanceof ApiStateException) {
            onLoginFailed(((ApiStateException) throwable).getMsg());
            return;
        }
        // Anything else is cast to Exception and given to ExceptionHandler.
        ExceptionHandler.doException(mContext, (Exception) throwable);
    }

    /**
     * 帐号或密码错误：第 5 次提示找回密码，第 8 次起倒计时锁定
     */
    private void onLoginFailed(String msg) {
        // There is no ceiling on the count. The 5th failure shows the reset dialog; the 6th and
        // 7th show the toast; the 8th and every later one show the lock dialog.
        mFailCount++;
        if (mFailCount >= LOCK_FAIL_COUNT) {
            // The unlock time is epoch seconds as text: for example, now 1000 plus 600 gives
            // "1600".
            String unlockTime = String.valueOf(System.currentTimeMillis() / 1000 + LOCK_SECONDS);
            new EightLoginFailDialog(this, "密码错误次数过多，请稍后再试", unlockTime).show();
        } else if (mFailCount == WARN_FAIL_COUNT) {
            new FiveLoginFailDialog(this, () -> ResetPasswordActivity.start(this),
                    "密码已连续输错" + WARN_FAIL_COUNT + "次，可通过忘记密码重置").show();
        } else {
            SingleToast.show(mContext, msg);
        }
    }
}
