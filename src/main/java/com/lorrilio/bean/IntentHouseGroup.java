/*
 * Pairs a count string with the customers listed under one intended unit type.
 */
package com.lorrilio.bean;

import java.util.ArrayList;

public class IntentHouseGroup {
    public String num;// 大意向户型的数量
    public ArrayList<IntentHousCustomer> lists;// 当前意向户型下面的人数组

}
