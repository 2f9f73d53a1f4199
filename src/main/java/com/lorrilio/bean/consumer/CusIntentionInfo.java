/*
 * Holds one customer intention record as plain fields, one getter and setter pair each, and is
 * Serializable so it can travel inside CustomerDetailResult.Product, which holds one as a nested
 * field.
 */
package com.lorrilio.bean.consumer;

import java.io.Serializable;

/**
 * No accessor validates or converts: each setter stores its argument as given, null included, and
 * each getter returns the stored field unchanged.
 */
public class CusIntentionInfo implements Serializable {

    /**
     * addrInfo : string
     * ageGroup : 0
     * custId : string
     * customerImpress : string
     * id : string
     * jobType : string
     * name : string
     * proCode : string
     * sex : 0
     * transStatus : string
     * userState : string
     * visitStatus : string
     */

    private String addrInfo;
    /**
     * Declared as a primitive int, so an ageGroup that is never set reads as 0 rather than null
     * and cannot be told apart from a real 0.
     */
    private int ageGroup;
    private String custId;
    private String customerImpress;
    private String id;
    private String jobType;
    private String name;
    private String proCode;
    /**
     * Also a primitive int with a default of 0, unlike CustomerDetailResult.CustomerInfo, which
     * keeps sex as a String.
     */
    private int sex;
    private String transStatus;
    private String userState;
    private String visitStatus;

    public String getAddrInfo() {
        return addrInfo;
    }

    public void setAddrInfo(String addrInfo) {
        this.addrInfo = addrInfo;
    }

    public int getAgeGroup() {
        return ageGroup;
    }

    public void setAgeGroup(int ageGroup) {
        this.ageGroup = ageGroup;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getCustomerImpress() {
        return customerImpress;
    }

    public void setCustomerImpress(String customerImpress) {
        this.customerImpress = customerImpress;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJobType() {
        return jobType;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProCode() {
        return proCode;
    }

    public void setProCode(String proCode) {
        this.proCode = proCode;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getTransStatus() {
        return transStatus;
    }

    public void setTransStatus(String transStatus) {
        this.transStatus = transStatus;
    }

    public String getUserState() {
        return userState;
    }

    public void setUserState(String userState) {
        this.userState = userState;
    }

    public String getVisitStatus() {
        return visitStatus;
    }

    public void setVisitStatus(String visitStatus) {
        this.visitStatus = visitStatus;
    }
}
