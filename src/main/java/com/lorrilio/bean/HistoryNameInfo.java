/*
 * Read-only; key holds the old value itself, not a lookup key.
 */
package com.lorrilio.bean;

import java.io.Serializable;

/**
 * One field of a customer's earlier profile: key is the value it held.
 */
public class HistoryNameInfo implements Serializable {
    private String key;

    public String getKey() {
        return key;
    }
}
