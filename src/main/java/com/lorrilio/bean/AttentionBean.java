/*
 * A read-only reply; active stays 0, not followed, until it is filled.
 */
package com.lorrilio.bean;

/**
 * Reply of following or unfollowing: active 1 = followed, 0 = not followed.
 */
public class AttentionBean {
    private int active;

    public int getActive() {
        return active;
    }
}
