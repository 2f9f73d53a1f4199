/*
 * Drives salesperson sign-in over netApi: password login, an SMS code countdown, WeChat
 * authorisation login, and binding a mobile account to WeChat. Each flow turns the server's login
 * data into a SaleInfo with getSaleInfo and persists it through saveSaleInfo, which replaces the
 * cached account in Preferences and on the App instance. Failures the caller must tell apart
 * arrive as LoginException codes inside the returned Completable. wxAuthLogin also records openId
 * and unionid in package-visible fields.
 */
package com.lorrilio.login;

import android.app.Application;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;

import com.lorrilio.base.NetViewModel;
import com.lorrilio.bean.AccountInfo;
import com.lorrilio.bean.LoginResult;
import com.lorrilio.bean.NewLoginResultBean;
import com.lorrilio.httpapi.NetConst;
import com.lorrilio.prefs.Preferences;
import com.lorrilio.view.utils.IntUtils;
import com.lorrilio.view.utils.MD5;
import com.lehow.net.RxTransformer;
import com.aldemex.xsxt.xsj.gw.App;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class LoginViewModel extends NetViewModel {

    public LoginViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Carries one of the codes below so subscribers can branch on excepCode; the message only
     * appends the number, e.g. code 3 yields a message ending in 3.
     */
    static class LoginException extends RuntimeException {

        public static final int EXCEP_LOGIN_FAILED = 0;
        public static final int EXCEP_FOUCE_RESET_PASSWORD = 1;
        public static final int EXCEP_USER_TUOZHAN = 2;
        public static final int EXCEP_NEED_WECHAT = 3;
        public static final int EXCEP_NEED_MOBILE_LOGIN = 4;
        public static final int EXCEP_WECHAT_ACCESSTOKEN = 5;
        public static final int EXCEP_UNKONW = -1;
        /**
         * Starts as EXCEP_LOGIN_FAILED, but the only constructor always overwrites it.
         */
        int excepCode = EXCEP_LOGIN_FAILED;

        public LoginException(int code) {
            super("登录异常提示" + code);

            excepCode = code;
        }
    }

    /**
     * 登录原子方法
     */
    public Completable login(String mobile, String pswd, String gt) {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        // The password is Base64 encoded with NO_WRAP so no line breaks enter the value; pswd must
        // be non-null or getBytes throws.
        params.put("password", Base64.encodeToString(pswd.getBytes(), Base64.NO_WRAP));
        params.put("gtVerifyData", gt);
        params.put("authType", "REG");

        // Steps run in order: login request, rejection of missing or non-consultant profiles, a
        // WeChat binding check by mobile, then caching and a forcedState decision only for a bound
        // account.
        return netApi.salesLogin(params)
                .compose(RxTransformer.io_main())
                .flatMap(resultBean -> {
                    // A null result means the response had no consultant extra data, which counts
                    // as a plain login failure.
                    if (getSaleInfo(resultBean) == null) {
                        return Maybe.error(new LoginException(LoginException.EXCEP_LOGIN_FAILED));
                    }
                    // Only userType 1 may log in; a missing type becomes 0 in getSaleInfo and is
                    // rejected here with EXCEP_USER_TUOZHAN.
                    if (getSaleInfo(resultBean) != null) {
                        //仅限销售顾问类型的用户登录
                        if (getSaleInfo(resultBean).extraData.userType != 1) {
                            return Maybe.error(new LoginException(LoginException.EXCEP_USER_TUOZHAN));
                        }
                    }
                    // getSaleInfo builds a new object on every call, so the one passed downstream
                    // is a new instance.
                    return Maybe.just(getSaleInfo(resultBean));
                }).flatMapCompletable(saleInfo -> {

                    Map<String, Object> params11 = new HashMap<>();
                    params11.put("mobile", mobile);

                    // An unbound mobile caches nothing and fails with EXCEP_NEED_WECHAT.
                    return netApi.isBindWechat(params11).flatMapCompletable(aBoolean -> {
                        if (aBoolean) {

                            //账号信息本地化缓存
                            saveSaleInfo(saleInfo, pswd);

                            // The account is cached before forcedState is checked, so even a
                            // reset-required login leaves it stored; after IntUtils.convertInt,
                            // "1" completes, "0" fails with EXCEP_FOUCE_RESET_PASSWORD, anything
                            // else with EXCEP_UNKONW.
                            if ("1".equals(IntUtils.convertInt(saleInfo.extraData.forcedState))) {
                                return Completable.complete();
                            } else if ("0".equals(IntUtils.convertInt(saleInfo.extraData.forcedState))) {
                                return Completable.error(new LoginException(LoginException.EXCEP_FOUCE_RESET_PASSWORD));
                            } else {
                                return Completable.error(new LoginException(LoginException.EXCEP_UNKONW));
                            }

                        } else {
                            //强制绑定微信
                            return Completable.error(new LoginException(LoginException.EXCEP_NEED_WECHAT));
                        }
                    });
                });
    }

    /**
     * 获取验证码
     */
    public Observable<Long> getYzm(String mobile, int second) {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("scene", "REG");
        return netApi.getYzm(params).flatMapObservable(netMessageBean -> {
            // Starts only after the code request succeeds and counts down from second to 1, one
            // value per second beginning immediately; e.g. second = 3 emits 3, 2, 1 (3-0, 3-1,
            // 3-2) and then completes, while 0 emits nothing. Values are delivered on the main
            // thread.
            return Observable.interval(0, 1, TimeUnit.SECONDS)
                    .take(second)
                    .map(ff -> second - ff);
        }).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 将登录返回数据转换为销售信息，无顾问信息时返回 null
     */
    private LoginResult.SaleInfo getSaleInfo(NewLoginResultBean.DataBean newResultBean) {
        // All consultant-specific fields come from this block, so without it nothing can be mapped
        // and null is returned.
        if (newResultBean.getConsultantExtraData() == null) {
            return null;
        }
        LoginResult.SaleInfo saleInfo = new LoginResult.SaleInfo();

        saleInfo.accessToken = newResultBean.getAccessToken();
        saleInfo.loginId = newResultBean.getLoginId();
        saleInfo.domain = newResultBean.getDomain();
        saleInfo.mobile = newResultBean.getMobile();
        saleInfo.nickName = newResultBean.getNickName();
        saleInfo.realName = newResultBean.getRealName();
        saleInfo.refreshToken = newResultBean.getRefreshToken();
        saleInfo.extraData = new LoginResult.SaleInfo.ExtraData();
        saleInfo.extraData.consultantId = newResultBean.getConsultantExtraData().consultantId;
        // forcedState and gender are stored as their string form through concatenation, whatever
        // their source types.
        saleInfo.extraData.forcedState = "" + newResultBean.getConsultantExtraData().forcedState;
        saleInfo.extraData.gender = "" + newResultBean.getConsultantExtraData().gender;
        saleInfo.extraData.wxNo = newResultBean.getConsultantExtraData().wxNo;
        saleInfo.extraData.autoReplyText = newResultBean.getConsultantExtraData().autoReplyText;
        saleInfo.extraData.wechatQRCode = newResultBean.getConsultantExtraData().wechatQRCode;
        saleInfo.extraData.consultantAvatarUrl = newResultBean.getConsultantExtraData().consultantAvatarUrl;
        // type arrives as text and is parsed to int; null maps to 0, and non-numeric text makes
        // parseInt throw NumberFormatException, which fails the calling stream.
        if (newResultBean.getConsultantExtraData().type != null) {
            saleInfo.extraData.userType = Integer.parseInt(newResultBean.getConsultantExtraData().type);
        } else {
            saleInfo.extraData.userType = 0;
        }
        saleInfo.wxId = newResultBean.getWxId();
        saleInfo.refreshToken = newResultBean.getRefreshToken();
        saleInfo.gender = newResultBean.getGender();
        saleInfo.avatarUrl = newResultBean.getAvatarUrl();
        return saleInfo;
    }

    /**
     * Set by wxAuthLogin from the WeChat token response and not cleared anywhere in this class.
     */
    String openId;
    String unionid;

    /**
     * 绑定帐号与微信
     */
    public Completable bindWeChat(String accessTokenReq, String user, String pswd) {
        // Exchanges the WeChat authorisation code for a token using the authorization_code grant,
        // then binds the mobile account with boundType 1 using the returned openid and unionid.
        return netApi.getWechatAccessToken(NetConst.WECHAT_TOKEN_URL
                , "YOUR_WECHAT_APP_ID",
                "YOUR_WECHAT_APP_SECRET",
                accessTokenReq, "authorization_code")
                .map(wechatAccessToken -> {
                    Map<String, Object> params = new HashMap<>();
                    params.put("mobile", user);
                    params.put("externPassword", Base64.encodeToString(pswd.getBytes(), Base64.NO_WRAP));
                    params.put("openId", wechatAccessToken.getOpenid());
                    params.put("unionId", wechatAccessToken.getUnionid());
                    params.put("boundType", "1");
                    return params;
                })
                .flatMap(params -> netApi.boundMobileAndWx(params))
                .flatMapCompletable(bean -> {
                    LoginResult.SaleInfo saleInfo = getSaleInfo(bean);

                    // Caches with an empty password rather than pswd, so the stored digest is not
                    // the account password's.
                    saveSaleInfo(saleInfo, "");

                    // Same forcedState decision as password login: "1" completes, "0" requires a
                    // reset, others are EXCEP_UNKONW.
                    if ("1".equals(IntUtils.convertInt(saleInfo.extraData.forcedState))) {
                        return Completable.complete();
                    } else if ("0".equals(IntUtils.convertInt(saleInfo.extraData.forcedState))) {
                        return Completable.error(new LoginException(LoginException.EXCEP_FOUCE_RESET_PASSWORD));
                    } else {
                        return Completable.error(new LoginException(LoginException.EXCEP_UNKONW));
                    }
                });
    }

    /**
     * 用已获取的 openId、unionId 绑定手机号帐号
     */
    public Completable bindWeChat(String openId, String unionid, String user, String pswd) {

        Map<String, Object> params = new HashMap<>();
        params.put("mobile", user);
        params.put("openId", openId);
        params.put("unionId", unionid);
        params.put("externPassword", Base64.encodeToString(pswd.getBytes(), Base64.NO_WRAP));
        // boundType 2 marks this variant, which starts from known openId and unionId instead of an
        // authorisation code; it completes after caching without checking forcedState.
        params.put("boundType", "2");
        return netApi.boundMobileAndWx(params)
                .flatMapCompletable(bean -> {
                    LoginResult.SaleInfo saleInfo = getSaleInfo(bean);
                    saveSaleInfo(saleInfo, "");
                    return Completable.complete();
                });
    }

    /**
     * 先看唯一标识是否绑定账户
     */
    public Completable wxAuthLogin(String accessTokenReq) {

        // Exchanges the authorisation code for a token, then logs in through netApi.wxAuthLogin
        // with the openId and unionId from that token.
        return netApi.getWechatAccessToken(NetConst.WECHAT_TOKEN_URL
                , "YOUR_WECHAT_APP_ID",
                "YOUR_WECHAT_APP_SECRET",
                accessTokenReq, "authorization_code")
                .map(wechatAccessToken -> {
                    // An empty unionid aborts with IllegalArgumentException before any login
                    // request is sent.
                    if (TextUtils.isEmpty(wechatAccessToken.getUnionid())) {
                        throw new IllegalArgumentException("获取微信信息失败");
                    }
                    // Stored before the login call, so they stay set even when that call fails.
                    openId = wechatAccessToken.getOpenid();
                    unionid = wechatAccessToken.getUnionid();
                    Map<String, Object> params = new HashMap<>();
                    params.put("openId", openId);
                    params.put("unionId", unionid);
                    return params;
                })
                .flatMap(params -> netApi.wxAuthLogin(params))
                .flatMapCompletable(resultBean -> {

                    // Unlike password login, no userType or forcedState check is applied before
                    // caching.
                    LoginResult.SaleInfo saleInfo = getSaleInfo(resultBean);

                    //账号信息本地化缓存
                    saveSaleInfo(saleInfo, "");
                    return Completable.complete();
                });
    }

    /**
     * 缓存登录用户信息
     */
    private void saveSaleInfo(LoginResult.SaleInfo saleInfo, String pswd) {
        // A new AccountInfo is built on every save; nothing from the previous cached account is
        // merged in.
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.phone = saleInfo.mobile;
        // Only the MD5 digest of the given password is kept, never the plain text.
        accountInfo.pwd = MD5.getMD5(pswd);
        accountInfo.loginId = saleInfo.loginId;
        accountInfo.consultantId = saleInfo.extraData.consultantId;
        accountInfo.autoReplyText = saleInfo.extraData.autoReplyText;
        accountInfo.wechatQRCode = saleInfo.extraData.wechatQRCode;
        // unionId falls back to an empty string when appletKeyInfo is absent.
        accountInfo.unionId = saleInfo.appletKeyInfo == null ? "" : saleInfo.appletKeyInfo.unionid;
        accountInfo.wxId = saleInfo.wxId;
        accountInfo.sex = saleInfo.extraData.gender;
        // The display name prefers realName and uses nickName when realName is null or empty; the
        // avatar likewise prefers the consultant avatar.
        accountInfo.name = TextUtils.isEmpty(saleInfo.realName) ? saleInfo.nickName : saleInfo.realName;
        accountInfo.avatarUrl = TextUtils.isEmpty(saleInfo.extraData.consultantAvatarUrl) ? saleInfo.avatarUrl : saleInfo.extraData.consultantAvatarUrl;
        accountInfo.imFlag = 0;
        accountInfo.userType = saleInfo.extraData.userType;
        accountInfo.wechatNumber = saleInfo.extraData.wxNo;
        accountInfo.accessToken = saleInfo.accessToken;
        // sysState keeps the forcedState string exactly as getSaleInfo built it.
        accountInfo.sysState = saleInfo.extraData.forcedState;
        accountInfo.refreshToken = saleInfo.refreshToken;
        accountInfo.sex = saleInfo.gender;
        // The old "account" entry is cleared before the new one is written, then the App singleton
        // gets the same object so the stored and in-memory accounts match.
        Preferences.cleanObjectCache(app, "account");
        Preferences.saveObjectCache(app, "account", accountInfo);
        App.getInstance().setAccount(accountInfo);
    }

}
