package com.lorrilio.bean;

import java.io.Serializable;

/**
 * One choice of a picker or tab: the key sent to the server and the text shown.
 */
public class ConditionsResult implements Serializable {
    public String key;
    public String value;
}
