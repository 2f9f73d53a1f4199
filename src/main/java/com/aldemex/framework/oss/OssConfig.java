/*
 * Read-only holder for the storage bucket, key directory prefix, endpoint domain, host and
 * temporary credentials with their expiration and token.
 */
package com.aldemex.framework.oss;

public class OssConfig {

    private String bucket;
    /**
     * Prefixed to every key that OssUtils builds, so it normally ends with a slash.
     */
    private String dir;
    private String domain;
    private String host;
    private String accessKeyId;
    private String accessKeySecret;
    private String expiration;
    private String securityToken;

    public String getBucket() {
        return bucket;
    }

    public String getDir() {
        return dir;
    }

    public String getDomain() {
        return domain;
    }

    public String getHost() {
        return host;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getExpiration() {
        return expiration;
    }

    public String getSecurityToken() {
        return securityToken;
    }
}
