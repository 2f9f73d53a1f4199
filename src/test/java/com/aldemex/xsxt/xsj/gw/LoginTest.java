/*
 * Exercises the login-related screens under Robolectric, with a fresh StandInServer for every
 * test, stopped in tearDown. `loginScreen` follows the launcher to LoginAct, which is where it
 * goes when no account is stored. `submit` fills in phone and password and presses login; the
 * server's answer arrives asynchronously, so outcomes are awaited with Flow.await. The tests check
 * both the account held by App and the copy cached in Preferences under "account".
 */
package com.aldemex.xsxt.xsj.gw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

import com.lorrilio.bean.AccountInfo;
import com.lorrilio.login.LoginAct;
import com.lorrilio.prefs.Preferences;
import com.lorrilio.resetpwd.ResetPasswordActivity;
import com.lorrilio.view.act.LoadingAct;
import com.lorrilio.view.act.MainActivity;
import com.lorrilio.view.dialog.ReLoginDialog;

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
 * Log in, re-login, reset password and log out, from the launcher, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * The phone number the server knows: "123456" is its accepted password and "654321" is
     * rejected.
     */
    private static final String PHONE = "13800000001";

    private StandInServer server;
    private App app;

    @Before
    public void setUp() throws Exception {
        server = Flow.server();
        app = (App) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private LoginAct loginScreen() throws Exception {
        return Flow.next(Robolectric.buildActivity(LoadingAct.class).setup().get(), LoginAct.class);
    }

    private void submit(LoginAct login, String phone, String password) {
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        // The click runs the screen's own input checks at once, while the server's reply comes
        // later.
        login.findViewById(R.id.login_btn).performClick();
    }

    @Test
    public void logInReachesTheMainScreenAndTheNextStartSkipsLogin() throws Exception {
        LoginAct login = loginScreen();
        submit(login, PHONE, "123456");
        Flow.next(login, MainActivity.class);
        assertEquals(PHONE, app.getAccount().phone);

        // Clearing the in-memory account and rerunning onCreate imitates a fresh start. The
        // account is reloaded from the cache, and its non-null access token shows the token was
        // saved at login.
        app.setAccount(null);
        app.onCreate();
        assertNotNull(app.getAccount().accessToken);
        // With an account loaded, the launcher skips login and goes straight to MainActivity.
        Flow.next(Robolectric.buildActivity(LoadingAct.class).setup().get(), MainActivity.class);
    }

    @Test
    public void aWrongPasswordShowsTheErrorAndStays() throws Exception {
        LoginAct login = loginScreen();
        submit(login, PHONE, "654321");
        // The error toast follows the server's reply, so the test waits for it rather than reading
        // it at once.
        Flow.await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A failed login starts no screen and stores no account.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(app.getAccount());
    }

    @Test
    public void anEmptyPhoneIsRefused() throws Exception {
        LoginAct login = loginScreen();
        submit(login, "", "123456");
        // An empty phone is refused before any request is made, so the toast is already there
        // without waiting.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void theReLoginCodeSendsTheUserToLogin() throws Exception {
        // A cached account whose token the server refuses. onCreate loads it, so the launcher goes
        // to main. Main's first request then receives the re-login answer, and the app shows
        // ReLoginDialog.
        AccountInfo account = new AccountInfo();
        account.phone = PHONE;
        account.accessToken = "no-longer-valid";
        Preferences.saveObjectCache(app, "account", account);
        app.onCreate();
        MainActivity main = Flow.next(Robolectric.buildActivity(LoadingAct.class).setup().get(), MainActivity.class);

        Flow.await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ReLoginDialog));
        // Takes the first ReLoginDialog among all shown dialogs, because other dialogs may have
        // been shown as well.
        Dialog reLogin = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ReLoginDialog).findFirst().get();
        reLogin.findViewById(R.id.login_btn).performClick();
        LoginAct login = Flow.next(main, LoginAct.class);
        // The login screen comes up prefilled with the cached phone, while the account itself has
        // been cleared.
        assertEquals(PHONE, ((EditText) login.findViewById(R.id.et_phone)).getText().toString());
        assertNull(app.getAccount());
    }

    @Test
    public void resetPasswordChangesItOnTheServer() throws Exception {
        LoginAct login = loginScreen();
        login.findViewById(R.id.tv_forget_pwd).performClick();
        ResetPasswordActivity reset = Flow.next(login, ResetPasswordActivity.class);
        ((EditText) reset.findViewById(R.id.et_phone)).setText(PHONE);
        reset.findViewById(R.id.tv_get_captcha).performClick();
        // The server records each captcha it sends, keyed by phone, so the test can read back the
        // code the screen asked for.
        Flow.await(() -> server.captchas.containsKey(PHONE));
        ((EditText) reset.findViewById(R.id.et_captcha)).setText(server.captchas.get(PHONE));
        ((EditText) reset.findViewById(R.id.new_pwd_et)).setText("abc789");
        ((EditText) reset.findViewById(R.id.repeat_pwd_et)).setText("abc789");
        reset.findViewById(R.id.save_btn).performClick();

        // Saving returns to login. The old password is now refused and the new one accepted, which
        // proves the server-side change.
        LoginAct again = Flow.next(reset, LoginAct.class);
        submit(again, PHONE, "123456");
        Flow.await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        submit(again, PHONE, "abc789");
        Flow.next(again, MainActivity.class);
    }

    @Test
    public void logOutClearsTheAccount() throws Exception {
        // Flow.signIn logs in and returns the main screen. Tab 3 has to be selected before its
        // exit button can be found.
        MainActivity main = Flow.signIn();
        Flow.tab(main, 3);
        main.findViewById(R.id.btn_exit).performClick();

        Flow.next(main, LoginAct.class);
        assertNull(app.getAccount());
        // Logout clears both the in-memory account and the cached copy, so the next start goes to
        // login.
        assertNull(Preferences.getObjectCache(app, "account", AccountInfo.class));
    }
}
