/*
 * Holds a server status code and message and sorts the code into success, update-required,
 * re-login and password-error cases.
 */
package com.lorrilio.data;

import com.lorrilio.view.App;
import com.aldemex.framework.agent.VKPushAgent;

/**
 * 错误码
 */
public class ErrorBean {
    /**
     * Defaults to -1, so a code the server never set counts as failed.
     */
    public int code = -1;
    public String msg;

    /**
     * 请求成功
     */
    public boolean isSuccess() {
        return code == 100000;
    }

    /**
     * 是否需要更新.<br>
     */
    public boolean isNeedUpdate() {
        return code == 8880001;
    }

    /**
     * 完全失败
     */
    public boolean isFailed() {
        return code != 100000;
    }

    /**
     * 是否重新登录
     */
    public boolean isNeedToLogin() {
        if (code == 9990006 || code == 9990007 || code == 9990005) {
            // Clears the push alias to an empty string before returning true, so every call with
            // one of these codes has that side effect.
            VKPushAgent.getInstance().setAlias(App.getInstance().getApplicationContext(), "", null);
            return true;
        }
        return false;
    }

    /**
     * 是否密码错误
     */
    public boolean isPwdError() {
        return code == 9990007;
    }

}
