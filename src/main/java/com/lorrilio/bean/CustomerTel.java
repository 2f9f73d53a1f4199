/*
 * Wraps the list of ContactsInfo records from one customer query.
 */
package com.lorrilio.bean;

import java.util.ArrayList;

/**
 * 客户查询单个的Bean
 */
public class CustomerTel {
    public ArrayList<ContactsInfo> info;
}
