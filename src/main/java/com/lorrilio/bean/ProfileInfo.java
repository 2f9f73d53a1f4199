/*
 * Plain holder of profile type, name, value and flag strings.
 */
package com.lorrilio.bean;

public class ProfileInfo {
	public String type;
	public String name;
	public String value;
	public String customerType;
	public String must;
}
