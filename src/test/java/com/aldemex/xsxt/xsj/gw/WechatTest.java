/*
 * Covers WeChat login and binding a WeChat account at login. setUp points the WeChat token URL at
 * the test server, in both the app settings and NetConst, then reaches LoginAct through
 * LoadingAct. weChatAnswers plays the WeChat app: it builds a SendAuth.Resp, bundles it with the
 * SDK's token marker and sends it to the app's package through MMessageActV2, which starts
 * WXEntryActivity. By the tests' outcomes, code li belongs to an unbound WeChat account and code
 * wang to a bound one.
 */
package com.aldemex.xsxt.xsj.gw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.widget.EditText;

import com.aldemex.xsxt.xsj.gw.wxapi.WXEntryActivity;
import com.lorrilio.httpapi.NetConst;
import com.lorrilio.login.LoginAct;
import com.lorrilio.view.act.LoadingAct;
import com.lorrilio.view.act.MainActivity;
import com.lorrilio.view.dialog.InValidDialog;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * WeChat login and binding a WeChat account at login, against the stand-in server (WeChat's token
 * service included); the test does the WeChat app's part, answering through WXEntryActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class WechatTest {

    /**
     * A consultant with no WeChat bound; a password login for it asks for binding first.
     */
    private static final String UNBOUND = "13800000002";

    private StandInServer server;
    private App app;
    private LoginAct login;

    @Before
    public void setUp() throws Exception {
        server = Flow.server();
        app = (App) RuntimeEnvironment.getApplication();
        String tokenUrl = server.baseUrl().replace("/api/", "/sns/oauth2/access_token");
        // commit writes synchronously, so the URL is stored before LoadingAct starts; NetConst is
        // set too, so both places hold the same URL.
        app.getSharedPreferences(App.SETTINGS, 0).edit().putString(App.KEY_WECHAT_TOKEN_URL, tokenUrl).commit();
        NetConst.WECHAT_TOKEN_URL = tokenUrl;
        // With no account signed in, LoadingAct goes on to LoginAct.
        login = Flow.next(Robolectric.buildActivity(LoadingAct.class).setup().get(), LoginAct.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void submit(LoginAct screen, String phone, String password) {
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.et_pwd)).setText(password);
        screen.findViewById(R.id.login_btn).performClick();
    }

    /** The WeChat app's answer to the authorization, sent to the app's WXEntryActivity as WeChat sends it. */
    private void weChatAnswers(String code, int errCode) throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The SDK's token key and value are added to the bundle as WeChat adds them.
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        // The answer arrives through WXEntryActivity, started from the login screen.
        Flow.next(login, WXEntryActivity.class);
    }

    @Test
    public void anUnboundConsultantBindsWechatAfterThePasswordLogin() throws Exception {
        submit(login, UNBOUND, "123456");
        // The unbound account's password login shows InValidDialog; its button starts WeChat
        // authorization.
        Flow.await(() -> ShadowDialog.getLatestDialog() instanceof InValidDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.login_btn).performClick();
        weChatAnswers("li", BaseResp.ErrCode.ERR_OK);
        Flow.next(login, MainActivity.class);
        assertEquals(UNBOUND, app.getAccount().phone);

        // A second password login goes straight to the main screen, which shows the binding was
        // stored.
        LoginAct again = Robolectric.buildActivity(LoginAct.class).setup().get();
        submit(again, UNBOUND, "123456");
        Flow.next(again, MainActivity.class);
    }

    @Test
    public void aBoundWechatLogsIn() throws Exception {
        login.findViewById(R.id.tv_wechat_login).performClick();
        weChatAnswers("wang", BaseResp.ErrCode.ERR_OK);
        Flow.next(login, MainActivity.class);
        assertEquals("13800000001", app.getAccount().phone);
    }

    @Test
    public void anUnboundWechatIsBoundWithPhoneAndPassword() throws Exception {
        login.findViewById(R.id.tv_wechat_login).performClick();
        weChatAnswers("li", BaseResp.ErrCode.ERR_OK);
        Flow.await(() -> ShadowToast.showedToast("该微信未绑定帐号，请输入手机号和密码绑定"));
        submit(login, UNBOUND, "123456");
        Flow.next(login, MainActivity.class);
        // The server records the unionid as u_ plus the code, here u_li, on the consultant that
        // was bound.
        assertEquals("u_li", StandInServer.str(server.consultant(UNBOUND), "unionid"));
    }

    @Test
    public void aCancelledAuthorizationStaysOnTheLoginScreen() throws Exception {
        login.findViewById(R.id.tv_wechat_login).performClick();
        // A cancelled answer carries no code: a toast shows, no screen starts and no account is
        // stored.
        weChatAnswers(null, BaseResp.ErrCode.ERR_USER_CANCEL);
        assertTrue(ShadowToast.showedToast("微信授权未完成"));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(app.getAccount());
    }
}
