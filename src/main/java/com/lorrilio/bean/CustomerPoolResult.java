/*
 * Response wrapper for a customer pool listing: info holds the page of customers and a count kept
 * as a string.
 */
package com.lorrilio.bean;

import java.util.ArrayList;

public class CustomerPoolResult {
    public CustomerPoolInfo info;
    /**
     * Non-static inner class, so creating one directly needs an enclosing CustomerPoolResult
     * instance.
     */
    public class CustomerPoolInfo{
        public ArrayList<CustomerInfo> content;
        public String num;
    }
}
