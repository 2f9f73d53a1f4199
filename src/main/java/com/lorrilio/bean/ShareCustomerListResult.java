package com.lorrilio.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the consultant's prospected customers and their total.
 */
public class ShareCustomerListResult implements Serializable {
    private List<CustomerInfo> list;
    private int total;

    public List<CustomerInfo> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }
}
