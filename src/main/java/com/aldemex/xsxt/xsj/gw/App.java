/*
 * The Application class. In onCreate it wires up the shared utilities and reads the server
 * addresses from the "settings" preferences into NetConst. It also sets the env header through
 * DebugHelper and starts the push, stats, IM, speech and WeChat SDKs. getNetApi lazily builds one
 * Retrofit NetApi on OkHttp. tokenActionCallback uses that NetApi to renew tokens on the account
 * field from the parent class, and it saves the renewed account to the "account" cache that logout
 * clears.
 */
package com.aldemex.xsxt.xsj.gw;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.aldemex.framework.agent.VKPushAgent;
import com.aldemex.framework.agent.VKStatsAgent;
import com.aldemex.framework.agent.impl.UMStatsAgent;
import com.aldemex.framework.app.BaseApplication;
import com.aldemex.framework.widget.speechinput.SpeechUtil;
import com.aldemex.libutils.ActivityUtils;
import com.aldemex.libutils.ToastUtils;
import com.aldemex.libutils.Utils;
import com.aldemex.xsxt.xsj.gw.helper.DebugHelper;
import com.aldemex.xsxt.xsj.gw.helper.AppLifecycleCallbacks;
import com.google.gson.Gson;
import com.lehow.net.HttpResultCallAdapterFactory;
import com.lehow.net.converter.HttpResultConverterFactory;
import com.lorrilio.bean.AccountInfo;
import com.lorrilio.bean.TokenRefreshResult;
import com.lorrilio.login.LoginAct;
import com.lorrilio.httpapi.NetConst;
import com.lorrilio.imp.JPushAgentGW;
import com.lorrilio.net.BaseUrlInterceptor;
import com.lorrilio.net.FocusUserApiInterceptor;
import com.lorrilio.net.HeaderInterceptor;
import com.lorrilio.net.NetApi;
import com.lorrilio.prefs.Preferences;
import com.lorrilio.view.dialog.ReLoginDialog;
import com.lorrilio.view.utils.IMHelper;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.Maybe;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * The Application: sets up the agents and SDKs, points the network layer at the configured server
 * and keeps the logged-in account.
 */
public class App extends com.lorrilio.view.App {

    /**
     * Settings file and key of the server address; without a stored value R.string.default_host
     * (the stand-in server on this machine) is used.
     */
    public static final String SETTINGS = "settings";
    public static final String KEY_HOST = "host";
    /**
     * Key, in the same file, of WeChat's token service; without a stored value
     * R.string.default_wechat_token_url (WeChat's own) is used.
     */
    public static final String KEY_WECHAT_TOKEN_URL = "wechat_token_url";
    /**
     * Passed to createWXAPI and registerApp in onCreate.
     */
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Passed to SpeechUtil.initSpeech in onCreate.
     */
    public static final String SPEECH_APP_ID = "YOUR_IFLYTEK_APP_ID";

    /**
     * Sent as the "env" header.
     */
    public String online_env;
    /**
     * Assigned in onCreate; null before then.
     */
    public IWXAPI api;
    /**
     * Built once by getNetApi and reused for every request.
     */
    private NetApi netApi;

    /**
     * What the network layer does about the session's token: renew it, keep the renewed one, or send
     * the user back to log in.
     */
    public final LoginAct.TokenActionCallback tokenActionCallback = new LoginAct.TokenActionCallback() {
        @Override
        public Maybe<TokenRefreshResult> getUpdateTokenMaybe() {
            // Needs a logged-in account: account.refreshToken is read here, so a null account
            // throws.
            HashMap<String, String> params = new HashMap<>();
            params.put("refreshToken", account.refreshToken);
            return getNetApi().updateToken(params);
        }

        @Override
        public void onUpdateTokenSuccess(TokenRefreshResult result) {
            // Both tokens are replaced, and the account is saved under "account", the key logout
            // clears, so later reads of that cache see the renewed tokens.
            account.accessToken = result.getAccessToken();
            account.refreshToken = result.getRefreshToken();
            Preferences.saveObjectCache(App.this, "account", account);
        }

        @Override
        public void onReLogin(int code) {
            // The dialog needs an activity to show in. Without a top activity or an account
            // nothing happens, and code does not change the outcome.
            Activity top = ActivityUtils.getTopActivity();
            if (top != null && account != null) {
                new ReLoginDialog(top).show();
            }
        }
    };

    public static App getInstance() {
        return (App) BaseApplication.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Utils.init comes first, so the calls below that use Utils.getApp() get this Application
        // instead of the BaseApplication.getInstance() fallback.
        Utils.init(this);
        ToastUtils.init(this);
        SharedPreferences settings = getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        // NetConst is set before anything calls getNetApi, because the Retrofit base URL is taken
        // from NetConst.HOST when NetApi is first built. A host saved later is read again only
        // when onCreate runs.
        NetConst.HOST = settings.getString(KEY_HOST, getString(R.string.default_host));
        NetConst.WECHAT_TOKEN_URL = settings.getString(KEY_WECHAT_TOKEN_URL, getString(R.string.default_wechat_token_url));
        // Sets online_env from the stored environment choice.
        DebugHelper.getInstance();
        registerActivityLifecycleCallbacks(new AppLifecycleCallbacks());
        VKPushAgent.initAgent(new JPushAgentGW(this));
        VKStatsAgent.initAgent(new UMStatsAgent(this));
        IMHelper.getInstance().init(this);
        SpeechUtil.initSpeech(this, SPEECH_APP_ID);
        api = WXAPIFactory.createWXAPI(this, WECHAT_APP_ID, true);
        api.registerApp(WECHAT_APP_ID);
    }

    /**
     * Only replaces the in-memory account; nothing here writes it to the "account" cache.
     */
    public void setAccount(AccountInfo accountInfo) {
        account = accountInfo;
    }

    /**
     * Built on first use against NetConst.HOST as it stands then.
     */
    public NetApi getNetApi() {
        if (netApi == null) {
            // Interceptors run in the order added: HeaderInterceptor, then BaseUrlInterceptor,
            // then FocusUserApiInterceptor. Connections time out after 20 s and reads after 30 s.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new HeaderInterceptor())
                    .addInterceptor(new BaseUrlInterceptor())
                    .addInterceptor(new FocusUserApiInterceptor())
                    .build();
            netApi = new Retrofit.Builder()
                    .baseUrl(NetConst.HOST)
                    .client(client)
                    .addConverterFactory(HttpResultConverterFactory.create(new Gson()))
                    .addCallAdapterFactory(HttpResultCallAdapterFactory.create())
                    .build()
                    .create(NetApi.class);
        }
        return netApi;
    }

    /**
     * Ends the session: the stored account goes and the push alias is dropped.
     */
    public void logout() {
        // The push alias is deleted before the account cache is cleared and before exit().
        VKPushAgent.getInstance().deleteAlias(this);
        Preferences.cleanObjectCache(this, "account");
        exit();
    }
}
