/*
 * Holds one customer linked to an intended house as four public string fields.
 */
package com.lorrilio.bean;

import java.io.Serializable;

public class IntentHousCustomer implements Serializable {

	public String id;
	public String m_13;
	public String name;
	public String addsource;

}
