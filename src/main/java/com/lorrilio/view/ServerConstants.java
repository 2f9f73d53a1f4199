/*
 * Holds two string key names, for a notify type and an open address.
 */
package com.lorrilio.view;

public class ServerConstants {
	
	public static final String Key_Notify_Type = "notify_type";
	public static final String Key_Open_Addr = "openAddr";
}
