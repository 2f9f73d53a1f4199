/*
 * Public fields with no logic; it is Serializable, so it can go into a Bundle or an Intent extra.
 */
package com.lorrilio.bean;

import java.io.Serializable;

/**
 * One choice of a picker or tab: the key sent to the server, the text shown, a count shown beside
 * it when above 0, and its status (2 = frozen, not selectable).
 */
public class ConditionsResult implements Serializable {
    public String key;
    public String value;
    public int count;
    public int status;
}
