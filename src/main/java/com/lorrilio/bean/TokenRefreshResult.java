/*
 * Read-only; both tokens stay null until filled, so check them before storing them over the old
 * pair.
 */
package com.lorrilio.bean;

/**
 * Reply of renewing the session: the new access and refresh tokens.
 */
public class TokenRefreshResult {
    private String accessToken;
    private String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
