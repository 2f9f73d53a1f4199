/*
 * Server flag telling whether ad clicks have gone over the limit.
 */
package com.lorrilio.bean;

public class AdsIsShow {

    /**
     * true:点击次数过多
     * false:点击次数正常
     */
    public boolean flag;
}
