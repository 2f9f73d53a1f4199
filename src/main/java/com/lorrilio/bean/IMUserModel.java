package com.lorrilio.bean;

/**
 * A chat user as the chat helpers look it up (IMUserUtils.getUserInfo).
 */
public class IMUserModel {
}
