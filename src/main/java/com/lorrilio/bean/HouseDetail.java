/*
 * Holds a house's details as public string fields inside info, with its transaction entries in the
 * trans list. Detail is a non-static inner class, so creating one requires a HouseDetail instance.
 */
package com.lorrilio.bean;

import java.util.ArrayList;

public class HouseDetail {

	public Detail info;
	
	
	public class Detail {
		public String houseArea;
		public String houseFace;
		public String houseName;
		public String housePrice; // 取引単価
		public String houseRemark;
		public String houseState;
		public String houseStateName;
		public String houseType; // 户型名称
		public String id;
		public String roomArea;
		public String totalPrice;
		public ArrayList<TranInfo> trans;

	}

}
