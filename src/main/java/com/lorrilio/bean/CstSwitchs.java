/*
 * Server switch that is true when clicks come too often.
 */
package com.lorrilio.bean;

import com.google.gson.annotations.SerializedName;

public class CstSwitchs {

    /**
     * tooKeen :
     * true-点击太频繁
     * false-点击频较低
     */
    @SerializedName("tooKeen")
    public boolean tooKeen;

}
