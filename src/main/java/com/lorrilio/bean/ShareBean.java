/*
 * A read-only holder: with no setters, every value stays null until filled from outside. The
 * Bitmap field keeps the decoded picture in memory for as long as the bean is referenced.
 */
package com.lorrilio.bean;

import android.graphics.Bitmap;

/**
 * A mini-program share: the mini program (userName), the page (url, or a project page built from
 * projectId and proName), the share type and the cover picture.
 */
public class ShareBean {
    private String userName;
    /**
     * shareType, nowTimes and the other fields are all text; nowTimes is kept as a string, not a
     * number.
     */
    private String shareType;
    private String url;
    private String nowTimes;
    private String projectId;
    private String proName;
    private String cognitiveChannel;
    private String sysSource;
    private String title;
    private Bitmap bitmap;

    public String getUserName() {
        return userName;
    }

    public String getShareType() {
        return shareType;
    }

    public String getUrl() {
        return url;
    }

    public String getNowTimes() {
        return nowTimes;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getProName() {
        return proName;
    }

    public String getCognitiveChannel() {
        return cognitiveChannel;
    }

    public String getSysSource() {
        return sysSource;
    }

    public String getTitle() {
        return title;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
