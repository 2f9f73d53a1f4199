/*
 * Holds one filter option's name with its select and up flags.
 */
package com.lorrilio.bean;

/**
 * 客户筛选筛选类
 */

public class CustomerFilter {
    public String name;
    public boolean isSelect;
    public boolean isUp;
}
