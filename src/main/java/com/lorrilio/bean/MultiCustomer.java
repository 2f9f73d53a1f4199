/*
 * Holds paging and filter parameters for a customer list request, and is marked deprecated.
 */
package com.lorrilio.bean;

import java.io.Serializable;

@Deprecated
public class MultiCustomer implements Serializable {
    public String op;
    /**
     * agent_code and the two dates start as empty strings rather than null, while the other
     * strings start as null.
     */
    public String agent_code = "";
    public String pro_code;
    public String tag;
    public int start;
    public int count;
    public String start_date = "";
    public String end_date = "";
}
