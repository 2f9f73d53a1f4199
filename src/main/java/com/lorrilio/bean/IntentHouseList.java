/*
 * Holds one intended-house entry (id, type and house name) as public strings.
 */
package com.lorrilio.bean;

import java.io.Serializable;

public class IntentHouseList implements Serializable{
	private static final long serialVersionUID = -4416073320523285283L;
	public String id;
	public String type;
	public String houseName;
}
