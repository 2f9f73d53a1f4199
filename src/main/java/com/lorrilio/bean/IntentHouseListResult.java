/*
 * Wraps the intended-house entries in data; it is null until filled.
 */
package com.lorrilio.bean;

import java.util.ArrayList;

public class IntentHouseListResult {

	public ArrayList<IntentHouseList> data;
	
}
