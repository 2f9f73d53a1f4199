/*
 * List of discount options, each with name, value, type strings and a selection flag.
 */
package com.lorrilio.bean;

import java.util.ArrayList;

public class ProDiscountResult {
	public class ProDiscount{
		public String name;
		public String value;
		public String type;
		public boolean isSelect;
	}
	public ArrayList<ProDiscount> info;
}
