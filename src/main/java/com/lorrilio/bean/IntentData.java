/*
 * Holds one unit-type filter option: a name and a select flag.
 */
package com.lorrilio.bean;

/**
 * 客户意向下 意向户型筛选
 */
public class IntentData {
    public IntentData(){

    }
    public boolean isSelect;
    public String name;
}
