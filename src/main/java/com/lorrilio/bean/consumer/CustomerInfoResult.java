/*
 * A read-only page holder; list is null rather than empty until filled, and total counts all
 * matches, not only this page.
 */
package com.lorrilio.bean.consumer;

import com.lorrilio.bean.CustomerInfo;

import java.util.List;

/**
 * A page of the hidden-number customers matching a keyword, and their total.
 */
public class CustomerInfoResult {
    private List<CustomerInfo> list;
    private int total;

    public List<CustomerInfo> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }
}
