/*
 * Immutable holder of one boolean, fixed at construction and read through getMsg.
 */
package com.lorrilio.bean;

public class ShowHistoryMsg {
    private boolean mMsg;

    public ShowHistoryMsg(boolean msg) {
        mMsg = msg;
    }

    public boolean getMsg() {
        return mMsg;
    }
}
