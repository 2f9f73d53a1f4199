/*
 * Serializable phone contact; the constructor sets only name and phone, leaving headpic null and
 * isSelect false until set.
 */
package com.lorrilio.bean;

import java.io.Serializable;

public class ContactsInfo  implements Serializable{
	private static final long serialVersionUID = 4998156781945754718L;

	public String name;
	public String phone;
	public String headpic;
	public boolean isSelect;//是否选中

	public ContactsInfo(final String name, final String phone) {
		this.name = name;
		this.phone = phone;
	}
}
