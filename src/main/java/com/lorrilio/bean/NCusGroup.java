/*
 * Read-only; list is null rather than empty until filled, and total counts all matches, not just
 * this page.
 */
package com.lorrilio.bean;

import java.util.List;

/**
 * A page of the advanced screening result and the total number of matching customers.
 */
public class NCusGroup {
    private List<CustomerInfo> list;
    private int total;

    public List<CustomerInfo> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }
}
