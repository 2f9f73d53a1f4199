/*
 * Response whose info nests a map of keys to lists of maps, each inner map pointing to one
 * Serializable count entry.
 */
package com.lorrilio.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ProWillUserCntResult {

	public class ProWillUserCnt implements Serializable{
		private static final long serialVersionUID = 3831898230585564694L;
		public String agent_name;
		public String agent_code;
		public String pro_code;
		public String cnt;
		public String sales_name;
		public String sales_phone;
		public String rencou_cnt;
	}

	/**
	 * The class gives no meaning to either level of keys; callers must walk map, then list, then
	 * map to reach a ProWillUserCnt.
	 */
	public HashMap<String, ArrayList<HashMap<String,ProWillUserCnt>>> info;
}
