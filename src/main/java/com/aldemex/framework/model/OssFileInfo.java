/*
 * Holder that ties a local file path to its OSS object key and bucket name. The constructor sets
 * all three values, and the class has no setters.
 */
package com.aldemex.framework.model;

public class OssFileInfo {
    private String localPath;
    private String ossKey;
    private String bucketName;

    public OssFileInfo(String localPath, String ossKey, String bucketName) {
        this.localPath = localPath;
        this.ossKey = ossKey;
        this.bucketName = bucketName;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getOssKey() {
        return ossKey;
    }

    public String getBucketName() {
        return bucketName;
    }
}
