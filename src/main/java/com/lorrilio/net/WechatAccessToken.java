/*
 * Two ids read only through getters; no code in the class assigns the fields, so they stay null
 * unless filled from outside.
 */
package com.lorrilio.net;

/**
 * WeChat's reply to exchanging a login code: the user's ids for this app (openid) and across the
 * maker's apps (unionid).
 */
public class WechatAccessToken {
    private String openid;
    private String unionid;

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }
}
