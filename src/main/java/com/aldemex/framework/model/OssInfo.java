/*
 * Gson model of the OSS configuration reply. The outer object's info field maps to OssInfoData,
 * whose fields take their JSON keys from @SerializedName rather than from the field names. Every
 * value, Expiration included, is a String and stays null when its key is missing from the reply.
 */
package com.aldemex.framework.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the OSS configuration request: info holds the temporary (STS) credentials and the bucket.
 */
public class OssInfo {
    /**
     * Null when the reply carries no info object, so getInfo() callers must check before reading
     * the credentials.
     */
    private OssInfoData info;

    public OssInfoData getInfo() {
        return info;
    }

    public static class OssInfoData {
        @SerializedName("AccessKeyId")
        private String accessKeyId;
        @SerializedName("AccessKeySecret")
        private String accessKeySecret;
        @SerializedName("SecurityToken")
        private String securityToken;
        @SerializedName("OSSBucketName")
        private String OSSBucketName;
        @SerializedName("OSSBucketURL")
        private String OSSBucketURL;
        @SerializedName("Expiration")
        private String expiration;

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public String getSecurityToken() {
            return securityToken;
        }

        public String getOSSBucketName() {
            return OSSBucketName;
        }

        public String getOSSBucketURL() {
            return OSSBucketURL;
        }

        public String getExpiration() {
            return expiration;
        }
    }
}
