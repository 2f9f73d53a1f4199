/*
 * Wraps a list of CustomerInfo records in its info field.
 */
package com.lorrilio.bean;

import java.util.ArrayList;

public class CustomerResult {
    public ArrayList<CustomerInfo> info;
}
