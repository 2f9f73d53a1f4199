/*
 * An immutable event: both fields are set once in the constructor.
 */
package com.lorrilio.bean;

/**
 * Posted on the EventBus when the chat connection changes (20, 21) or a chat partner's nick name
 * (1), project (10) or city (22) arrives; value is the new text.
 */
public class IMEvent {
    private int type;
    private String value;

    /**
     * Nothing checks type against the listed codes, so any int is accepted.
     */
    public IMEvent(int type, String value) {
        this.type = type;
        this.value = value;
    }

    public int getType() {
        return type;
    }
}
