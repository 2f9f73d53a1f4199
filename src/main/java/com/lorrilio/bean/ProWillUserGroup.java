/*
 * Group of count entries with a name, count string and int type.
 */
package com.lorrilio.bean;

import java.util.ArrayList;

public class ProWillUserGroup {
	public String name;
	public String cnt;
	public int type;
	public ArrayList<ProWillUserCntResult.ProWillUserCnt> lists;
}
