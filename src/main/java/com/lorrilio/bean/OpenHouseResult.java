/*
 * Response shape for a list of open-house entries, each holding user fields and three nested
 * records of state, name and a long time.
 */
package com.lorrilio.bean;

import java.util.ArrayList;

public class OpenHouseResult {
	
	public class HouseOpearte {
		public String state;
		public String name;
		public long time;
	}
	
	public class OpenHouse{
		public String user_id;
		public String name;
		public String phone;
		
		public HouseOpearte rg;
		public HouseOpearte qd;
		public HouseOpearte xf;
	}
	public ArrayList<OpenHouse> info;
}
