/*
 * Read-only; parentCode refers to code, not id, so link a city to its province by comparing those
 * two strings with equals.
 */
package com.lorrilio.bean;

/**
 * A province or city of the household-register picker; a city's parentCode is its province's code.
 */
public class NssProvinceCity {
    private String id;
    private String code;
    private String parentCode;
    private String name;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getParentCode() {
        return parentCode;
    }

    public String getName() {
        return name;
    }
}
