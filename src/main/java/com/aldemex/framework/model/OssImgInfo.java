/*
 * Holds one stored image's URL, storage key, bucket name and modification-time text, and sorts
 * newest first by comparing the time text.
 */
package com.aldemex.framework.model;

import java.io.Serializable;

/**
 * OSS图片
 *
 */
public class OssImgInfo implements Serializable,Comparable<OssImgInfo>{

    private String url;//oss图片路径
    private String ossKey;//图片oss key
    private String bucketName;//图片所属的库名
    private String modifTime;//修改时间

    public OssImgInfo(String url, String ossKey, String bucketName, String modifTime) {
        this.url = url;
        this.ossKey = ossKey;
        this.bucketName = bucketName;
        this.modifTime = modifTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getOssKey() {
        return ossKey;
    }

    public void setOssKey(String ossKey) {
        this.ossKey = ossKey;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getModifTime() {
        // A null time becomes the empty string, so compareTo never calls a method on null.
        return modifTime==null?"":modifTime;
    }

    @Override
    public String toString() {
        return "OssImgInfo{" +
                "url='" + url + '\'' +
                ", ossKey='" + ossKey + '\'' +
                ", bucketName='" + bucketName + '\'' +
                '}';
    }

    @Override
    public int compareTo(OssImgInfo ossImgInfo) {
        // The other item's time is compared with this one's, which reverses the natural order. For
        // "1" against "2" this returns a positive value, so the "2" item sorts first. The strings
        // are compared character by character, and empty times sort last.
        return ossImgInfo.getModifTime().compareTo(getModifTime());
    }
}
