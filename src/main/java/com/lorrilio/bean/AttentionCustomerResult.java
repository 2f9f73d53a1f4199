/*
 * Reply with counts of customers following the project and the sales person, plus the customer
 * list.
 */
package com.lorrilio.bean;

import java.util.ArrayList;

public class AttentionCustomerResult {

    public AttentionCustomer info;

    public class AttentionCustomer{
        public int pro_love_cnt;//楼盘关注客户
        public int sales_love_cnt;//sales关注客户
        public ArrayList<CustomerInfo> list;//客户列表
    }
}
