/*
 * Shared string keys and int codes: search parameter names, city and project name keys, a
 * package-qualified broadcast action for new chat messages, a user-id extra key and chat type
 * values.
 */
package com.lorrilio.view;

/**
 * 常量。
 */
public class Constats {

	/* 意向楼盘搜索传递的参数 */
	public final static String INPUT = "input";
	public final static String NAME = "name";
	public final static String PROJECT_NAME = "projectName";
	public final static String NICK_NAME = "nickName";

	public final static String CITY = "city";
	public final static String CITY_NAME = "cityName";

	public final static String GET_PROJECT_NAME = "getProjectName";
	public final static String GET_NICK_NAME = "getNickName";

	public final static String BROADCAST_IM_NEW_MESSAGE = "com.lorrilio.view.im_new_message";
	  
	public final static String EXTRA_USER_ID = "userId";
	public static final String EXTRA_CHAT_TYPE = "chatType";
	/**
	 * The chat types 1, 2 and 3 are distinct, so one int tells single, group and chat-room chats
	 * apart.
	 */
	public static final int CHATTYPE_SINGLE = 1;
	public static final int CHATTYPE_GROUP = 2;
	public static final int CHATTYPE_CHATROOM = 3;
}
