/*
 * Read-only except isPush, whose setter lets the stored switch be updated in place.
 */
package com.lorrilio.bean;

/**
 * One message group: its type, latest text and time, unread count, and whether pushes of the type
 * are switched off (isPush 1).
 */
public class GroupMessageBean {
    private int type;
    private String typeName;
    /**
     * Holds the message text, not an Android Context.
     */
    private String context;
    private String createDate;
    private int isRead;
    /**
     * Per the class comment 1 means pushes are off, so 0, the default, means they are on.
     */
    private int isPush;
    private int num;

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getContext() {
        return context;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getIsRead() {
        return isRead;
    }

    public int getIsPush() {
        return isPush;
    }

    public void setIsPush(int isPush) {
        this.isPush = isPush;
    }

    public int getNum() {
        return num;
    }
}
