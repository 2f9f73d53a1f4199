/*
 * Holds the session in memory for the process: onCreate restores the account and to-do data from
 * preferences, the getters read them and exit clears them. The push id is fetched on first request
 * and cached.
 */
package com.lorrilio.view;

import com.aldemex.framework.app.BaseApplication;
import com.lorrilio.bean.AccountInfo;
import com.lorrilio.bean.LoginResult;
import com.lorrilio.prefs.Preferences;
import com.lorrilio.view.uuid.PushIdUtil;

/**
 * The session as the older screens see it: the logged-in account, its to-do data and the push id.
 * The running Application is com.aldemex.xsxt.xsj.gw.App, which extends this class.
 */
public class App extends BaseApplication {

    /**
     * Public and also read through getters; within this class only onCreate and exit write them.
     */
    public AccountInfo account;
    public LoginResult.TodoInfo todo;
    private String uuid;

    public static App getInstance() {
        return (App) BaseApplication.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The account and to-do data saved at login, so that a started app skips the login.
        account = Preferences.getObjectCache(this, "account", AccountInfo.class);
        todo = Preferences.getObjectCache(this, "todo", LoginResult.TodoInfo.class);
    }

    /**
     * Null when nobody is logged in.
     */
    public AccountInfo getAccount() {
        return account;
    }

    public LoginResult.TodoInfo getTodoInfo() {
        return todo;
    }

    /**
     * The code of the project the consultant works on now.
     */
    public String getProCode() {
        // Null when logged out, instead of throwing.
        return account == null ? null : account.pro_code;
    }

    public String getUuid() {
        // A null from initPushId leaves uuid unset, so the next call tries again.
        if (uuid == null) {
            uuid = PushIdUtil.initPushId(this);
        }
        return uuid;
    }

    /**
     * Ends the session in memory; the callers clear the stored data themselves.
     */
    public void exit() {
        account = null;
        todo = null;
    }
}
