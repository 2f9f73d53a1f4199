/*
 * A read-only wrapper; getExtra returns null when extra was never filled, so check it before
 * calling getCustomerId.
 */
package com.lorrilio.bean;

/**
 * A customer notice as an H5 page hands it over: the customer sits in extra.
 */
public class JpushCustomerBean {
    private Extra extra;

    public Extra getExtra() {
        return extra;
    }

    public static class Extra {
        private String customerId;

        public String getCustomerId() {
            return customerId;
        }
    }
}
