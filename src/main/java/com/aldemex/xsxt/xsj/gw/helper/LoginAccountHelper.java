/*
 * A singleton that reports login state from the account object held by App. hasLogin requires an
 * account plus a non-empty refresh token, access token and login id; if any one is missing, the
 * user counts as logged out.
 */
package com.aldemex.xsxt.xsj.gw.helper;

import android.text.TextUtils;

import com.aldemex.xsxt.xsj.gw.App;

public class LoginAccountHelper {
    private static volatile LoginAccountHelper sInstance;

    private LoginAccountHelper() { }

    public static LoginAccountHelper getInstance() {
        if (sInstance == null) {
            synchronized (LoginAccountHelper.class) {
                if (sInstance == null) {
                    sInstance = new LoginAccountHelper();
                }
            }
        }

        return sInstance;
    }

    public boolean hasLogin() {
        // getAccount() is read again for each check, so every test sees whatever account App
        // returns at that moment.
        return App.getInstance().getAccount() != null
                && !TextUtils.isEmpty(App.getInstance().getAccount().refreshToken)
                && !TextUtils.isEmpty(App.getInstance().getAccount().accessToken)
                && !TextUtils.isEmpty(App.getInstance().getAccount().loginId);
    }

    public void clear() {

    }

    public void loginSuc() {

    }
}
