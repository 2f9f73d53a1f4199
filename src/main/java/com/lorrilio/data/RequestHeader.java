/*
 * Header fields sent with every request; the timestamp is fixed when the header object is created
 * and is part of the digest.
 */
package com.lorrilio.data;

/**
 * 文件描述：请求头<br>
 */
public class RequestHeader {
    public String timestamp = "" + System.currentTimeMillis();
    public String encoding = "utf-8";
    public int client_type = 2; //1(IOS)/2(Android)/3(PC)/4(其他)
    public String version; //调用版本
    public String login_phone; //手机号
    public String digest; // 密码加密
    public String app_code = "aldemex";
    public String push_id;
}
