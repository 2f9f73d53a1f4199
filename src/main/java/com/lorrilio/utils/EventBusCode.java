/*
 * Integer constants 1 to 6, each distinct, that name popup, speech, follow-up and touch events for
 * messages matched by code.
 */
package com.lorrilio.utils;

@Deprecated
public class EventBusCode {

    //弹窗结束
    public static final int POSTEROVER = 1;
    //语音合成结束
    public static final int VOICE_COMPILE = 2;
    //启动快捷跟进消息处理
    public static final int SHORTCUT_FOLLOW_UP = 3;
    //清除快捷跟进
    public static final int CLEAR_FOLLOW_UP = 4;

    //按下事件
    public static final int DOWN = 5;
    //移动事件
    public static final int MOVE = 6;
}
