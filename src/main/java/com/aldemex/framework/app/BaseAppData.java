/*
 * Keeps a lazily created singleton that holds the login token and the OSS credentials in memory,
 * backed by SharePreferenceHelper under fixed keys. Setters write both the field and the stored
 * copy. Getters return the field, but when it is null or empty they reload it from storage first,
 * so a fresh instance still returns what an earlier one stored. clearUserInfo overwrites the OSS
 * values with empty strings and leaves the token untouched.
 */
package com.aldemex.framework.app;

import android.text.TextUtils;

import com.aldemex.framework.util.SharePreferenceHelper;

/**
 * app连接OSS等的的关键配置信息
 */
public class BaseAppData {

    private static BaseAppData instance = null;

    private String loginInfo;

    private String mPassword;

    private String mToken;

    private String mUserName;

    private boolean isLogin = false;
    private String mUserSFid = "";
    private String mLoginId = "";
    private String mOssAccessKey;
    private String mOssAccessSecret;
    private String mOssToken;
    private String mBucketName;
    private String mBucketUrl;
    private String mExpiration;

    private BaseAppData() {
        isLogin = false;
    }

    /**
     * Creates the instance on the first call; later calls return that same object.
     */
    public static final BaseAppData getInstance() {

        if (null == instance) {
            instance = new BaseAppData();
        }
        return instance;
    }

    /**
     * Writes the fields first, then stores each value under its key. The expiration key is spelled
     * EXPRIATION, and getExpiration reads that same spelling, so renaming it in only one place
     * would make stored expirations unreadable.
     */
    public void setOssInfo(String ossAccessKey, String ossAccessSecret, String ossToken,
                           String bucketName, String bucketUrl,String expiration) {
        mOssAccessKey = ossAccessKey;
        mOssAccessSecret = ossAccessSecret;
        mOssToken = ossToken;
        mBucketName = bucketName;
        mBucketUrl = bucketUrl;
        mExpiration=expiration;

        SharePreferenceHelper.putString(BaseApplication.getInstance(),"OSS_KEY",ossAccessKey);
        SharePreferenceHelper.putString(BaseApplication.getInstance(),"OSS_SECRET", ossAccessSecret);
        SharePreferenceHelper.putString(BaseApplication.getInstance(), "OSS_TOKEN", ossToken);
        SharePreferenceHelper.putString(BaseApplication.getInstance(), "OSS_BUCKET_NAME", bucketName);
        SharePreferenceHelper.putString(BaseApplication.getInstance(), "OSS_BUCKET_URL", bucketUrl);
        SharePreferenceHelper.putString(BaseApplication.getInstance(), "EXPRIATION", expiration);
    }

    public String getOssAccessKey() {
        // An empty string counts as missing, just like null, so a field that holds "" is looked up
        // in storage again on every call.
        if(TextUtils.isEmpty(mOssAccessKey))
            mOssAccessKey = SharePreferenceHelper.getString(BaseApplication.getInstance(),"OSS_KEY");

        return mOssAccessKey;

    }

    public String getOssAccessSecret() {
        if(TextUtils.isEmpty(mOssAccessSecret))
            mOssAccessSecret = SharePreferenceHelper.getString(BaseApplication.getInstance(), "OSS_SECRET");

        return mOssAccessSecret;

    }

    public String getOssAccessToken() {
        if(TextUtils.isEmpty(mOssToken))
            mOssToken = SharePreferenceHelper.getString(BaseApplication.getInstance(), "OSS_TOKEN");

        return mOssToken;

    }

    public String getOssBucketName() {
        if(TextUtils.isEmpty(mBucketName))
            mBucketName = SharePreferenceHelper.getString(BaseApplication.getInstance(), "OSS_BUCKET_NAME");

        return mBucketName;
    }
    public String getOssBucketUrl() {
        if(TextUtils.isEmpty(mBucketUrl))
            mBucketUrl = SharePreferenceHelper.getString(BaseApplication.getInstance(), "OSS_BUCKET_URL");

        return mBucketUrl;
    }

    /**
     * Unlike the OSS values, the token is stored on its own under TOKEN and is not reset by
     * clearUserInfo.
     */
    public void setToken(String token){
        mToken = token;
        SharePreferenceHelper.putString(BaseApplication.getInstance(), "TOKEN", token);
    }

    public String getToken(){
        if(TextUtils.isEmpty(mToken))
            mToken = SharePreferenceHelper.getString(BaseApplication.getInstance(), "TOKEN");

        return mToken;
    }
    public String getExpiration(){
        if(TextUtils.isEmpty(mExpiration))
            mExpiration = SharePreferenceHelper.getString(BaseApplication.getInstance(), "EXPRIATION");

        return mExpiration;
    }

    /**
     * 清除变量中和本地保存的OSS信息
     * @param isCall 未使用
     */
    public void clearUserInfo(boolean isCall) {
        // All six OSS fields, expiration included, and their stored copies become empty strings.
        this.setOssInfo("","","","","","");
    }
}
