/*
 * Read-only; time is text as received and is not parsed or ordered here.
 */
package com.lorrilio.bean;

/**
 * A system notice of the older notice list: when it came and what it says.
 */
public class SysMessage {
    private String time;
    private String text;

    public String getTime() {
        return time;
    }

    public String getText() {
        return text;
    }
}
