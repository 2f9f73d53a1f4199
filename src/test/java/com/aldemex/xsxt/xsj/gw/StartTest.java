/*
 * Checks both ways the loading screen can go. With no cached account it leads to the login screen
 * with the phone field shown. With an account saved under the "account" key it leads to
 * MainActivity, whose tab host must hold the home, customer, house and mine fragments in that
 * order.
 */
package com.aldemex.xsxt.xsj.gw;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentTabHost;

import com.aldemex.xsxt.xsj.gw.ui.module.customer.CustomerFragment;
import com.aldemex.xsxt.xsj.gw.ui.module.house.HouseFragment;
import com.lorrilio.bean.AccountInfo;
import com.lorrilio.login.LoginAct;
import com.lorrilio.prefs.Preferences;
import com.lorrilio.view.act.LoadingAct;
import com.lorrilio.view.act.MainActivity;
import com.lorrilio.view.frg.HomePageFragment;
import com.lorrilio.view.frg.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void withoutAStoredAccountTheLoginScreenShows() throws Exception {
        LoadingAct loading = Robolectric.buildActivity(LoadingAct.class).setup().get();
        // Flow.next takes the activity LoadingAct started, which must be LoginAct.
        LoginAct login = Flow.next(loading, LoginAct.class);
        assertTrue(login.findViewById(R.id.et_phone).isShown());
    }

    @Test
    public void withAStoredAccountTheMainScreenShowsItsFourTabs() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        AccountInfo account = new AccountInfo();
        account.phone = "13800000001";
        account.consultantId = "C1001";
        account.pro_code = "P001";
        Preferences.saveObjectCache(app, "account", account);
        // The application was already created before the account was saved, so onCreate is run
        // again to read it.
        app.onCreate();

        MainActivity main = Flow.next(Robolectric.buildActivity(LoadingAct.class).setup().get(), MainActivity.class);
        FragmentTabHost tabs = main.findViewById(android.R.id.tabhost);
        Class<?>[] fragments = {HomePageFragment.class, CustomerFragment.class, HouseFragment.class, MineFragment.class};
        for (int i = 0; i < fragments.length; i++) {
            tabs.setCurrentTab(i);
            // Switching tabs commits the fragment asynchronously, so pending transactions are run
            // first; otherwise the tag lookup could come back empty.
            main.getSupportFragmentManager().executePendingTransactions();
            assertTrue(fragments[i].isInstance(main.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag())));
        }
    }
}
