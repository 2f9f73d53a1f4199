/*
 * Runs the application class under Robolectric and checks its startup. Both singleton accessors
 * must return the manifest's app, and at first there is no account and the host comes from
 * resources. A stored account and a host override are then picked up by a second onCreate.
 * Finally, logout clears the account so that a later onCreate finds none.
 */
package com.aldemex.xsxt.xsj.gw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.aldemex.framework.app.BaseApplication;
import com.lorrilio.bean.AccountInfo;
import com.lorrilio.httpapi.NetConst;
import com.lorrilio.prefs.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startsFromTheManifestAndLoadsTheStoredAccount() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, BaseApplication.getInstance());
        assertSame(app, com.lorrilio.view.App.getInstance());
        assertNull(app.getAccount());
        assertEquals(app.getString(R.string.default_host), NetConst.HOST);

        AccountInfo stored = new AccountInfo();
        stored.phone = "13800000000";
        stored.pro_code = "P001";
        // The account and host are written before onCreate is called again, since start-up is what
        // reads them. commit rather than apply makes the host write finish before that call.
        Preferences.saveObjectCache(app, "account", stored);
        app.getSharedPreferences(App.SETTINGS, 0).edit().putString(App.KEY_HOST, "http://127.0.0.1:9/api/").commit();
        app.onCreate();

        assertEquals("13800000000", app.getAccount().phone);
        assertEquals("P001", app.getProCode());
        assertEquals("http://127.0.0.1:9/api/", NetConst.HOST);

        app.logout();
        assertNull(app.getAccount());
        // A start after logout must not bring the account back, so logout has to clear the stored
        // copy as well as the one in memory.
        app.onCreate();
        assertNull(app.getAccount());
    }
}
