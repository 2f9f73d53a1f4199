/*
 * A Serializable page holder; serializing it also requires CustomerInfo to be Serializable, or it
 * throws NotSerializableException.
 */
package com.lorrilio.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of the consultant's prospected customers and their total.
 */
public class ShareCustomerListResult implements Serializable {
    /**
     * Null until filled.
     */
    private ArrayList<CustomerInfo> list;
    private int total;

    public ArrayList<CustomerInfo> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }
}
