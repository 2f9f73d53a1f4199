/*
 * Holds a settable int event code; NEW_MESSAGE (1) is the only constant defined.
 */
package com.lorrilio.view.utils.eventbus;

public class JPushEvent {
    public static final int NEW_MESSAGE = 1;
    int eventCode;

    public int  getEventCode(){
        return eventCode;
    }
    public void setEventCode(int code){
        eventCode = code;
    }
}
