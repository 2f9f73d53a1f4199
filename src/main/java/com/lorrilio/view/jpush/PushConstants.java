/*
 * Three string constants naming push address keys for consultants, personal customers and agency
 * customers.
 */
package com.lorrilio.view.jpush;

public class PushConstants {
    public final static String CONS_SYNC_ADDR = "cons_sync_addr";   //推的消减的顾问传的顾问号
    public final static String CONS_CUS_ADDR = "cons_cus_addr";     //推的消减的个人客户,传的个人报备
    public final static String MAN_CUS_ADDR = "man_cus_addr";       //推的消减的中介客户，传的中介公司报备
}
