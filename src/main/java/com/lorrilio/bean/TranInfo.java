/*
 * Serializable record of one transaction; tranTime is a long and amount a String, so any
 * arithmetic on amount needs parsing by the caller.
 */
package com.lorrilio.bean;

import java.io.Serializable;

public class TranInfo implements Serializable {
	private static final long serialVersionUID = -2111674267309504582L;
	public String id;
	public String businessTypeName;
	public String userName;
	public String houseName;
	public String salesName;
	public String closeReason;
	public String closeState;
	public long tranTime;
	public String transType;
	public String amount;
}
