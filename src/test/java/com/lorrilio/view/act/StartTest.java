package com.lorrilio.view.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;

import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.CustomerFragment;
import com.aldemex.xsxt.xsj.gw.ui.module.house.HouseFragment;
import com.lorrilio.bean.AccountInfo;
import com.lorrilio.login.LoginAct;
import com.lorrilio.prefs.Preferences;
import com.lorrilio.view.frg.HomePageFragment;
import com.lorrilio.view.frg.MineFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * The start: the splash opens the login screen without a stored account, and the main screen with its
 * four tabs with one.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private StandInServer server;
    private App app;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0, "stubs/standin/data.json");
        app = (App) RuntimeEnvironment.getApplication();
        app.getSharedPreferences(App.SETTINGS, 0).edit().putString(App.KEY_HOST, server.baseUrl()).commit();
        app.onCreate();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Runs the splash until it has opened the next screen (it waits two seconds).
     */
    private Intent nextScreenFromSplash() throws Exception {
        Robolectric.buildActivity(LoadingAct.class).setup();
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(next);
        return next;
    }

    @Test
    public void withoutAccountTheLoginScreenShows() throws Exception {
        Intent next = nextScreenFromSplash();
        assertEquals(LoginAct.class.getName(), next.getComponent().getClassName());
        LoginAct login = Robolectric.buildActivity(LoginAct.class, next).setup().get();
        assertTrue(login.findViewById(R.id.et_phone).isShown());
        assertTrue(login.findViewById(R.id.et_pwd).isShown());
        assertTrue(login.findViewById(R.id.login_btn).isShown());
    }

    @Test
    public void withAccountTheMainScreenShowsItsFourTabs() throws Exception {
        AccountInfo account = new AccountInfo();
        account.phone = "13800000000";
        account.pro_code = "P001";
        account.consultantId = "C001";
        account.accessToken = "token";
        account.refreshToken = "refresh";
        account.loginId = "L001";
        Preferences.saveObjectCache(app, "account", account);
        app.setAccount(account);

        Intent next = nextScreenFromSplash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        FragmentTabHost tabHost = main.findViewById(android.R.id.tabhost);
        assertEquals(4, tabHost.getTabWidget().getTabCount());
        Class<?>[] tabs = {HomePageFragment.class, CustomerFragment.class, HouseFragment.class, MineFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            tabHost.setCurrentTab(i);
            shadowOf(Looper.getMainLooper()).idle();
            Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag());
            assertNotNull(fragment);
            assertEquals(tabs[i], fragment.getClass());
        }
    }
}
