/*
 * Carries sales performance figures: counts and amounts for new customers, visits, subscriptions
 * and contracts, plus three conversion figures between consecutive stages. Every field is an int
 * with a plain getter and setter, so amounts hold whole numbers only. Nothing here computes the
 * conversion values from the counts; they are stored exactly as supplied.
 */
package com.lorrilio.bean;

/**
 * 销量(业绩情况)
 */

public class HomeYjBean {

    /**
     * An int amount tops out at Integer.MAX_VALUE (2147483647), so a larger total cannot be held
     * in this field.
     */
    private int contractAmount;   // 合同金额

    private int contractNum;  // 合同数

    private int newCustNum;   // 新客量

    /**
     * Stored as an int, so any fraction is dropped before the value reaches this bean. Nothing
     * checks it against newCustNum or visitCustNum.
     */
    private int newToVisitPercent;    // 新客与到访转化

    private int subToContractPercent; // 认购与合同转化

    private int subscriptionAmount;   // 认购金额

    private int subscriptionNum;      // 认购数

    private int visitCustNum;      // 到访客户

    private int visitToSubPercent; // 到访与认购转化

    public int getContractAmount() {
        return this.contractAmount;
    }

    public void setContractAmount(int contractAmount) {
        this.contractAmount = contractAmount;
    }

    public int getContractNum() {
        return this.contractNum;
    }

    public void setContractNum(int contractNum) {
        this.contractNum = contractNum;
    }

    public int getNewCustNum() {
        return this.newCustNum;
    }

    public void setNewCustNum(int newCustNum) {
        this.newCustNum = newCustNum;
    }

    public int getNewToVisitPercent() {
        return this.newToVisitPercent;
    }

    public void setNewToVisitPercent(int newToVisitPercent) {
        this.newToVisitPercent = newToVisitPercent;
    }

    public int getSubToContractPercent() {
        return this.subToContractPercent;
    }

    public void setSubToContractPercent(int subToContractPercent) {
        this.subToContractPercent = subToContractPercent;
    }

    public int getSubscriptionAmount() {
        return this.subscriptionAmount;
    }

    public void setSubscriptionAmount(int subscriptionAmount) {
        this.subscriptionAmount = subscriptionAmount;
    }

    public int getSubscriptionNum() {
        return this.subscriptionNum;
    }

    public void setSubscriptionNum(int subscriptionNum) {
        this.subscriptionNum = subscriptionNum;
    }

    public int getVisitCustNum() {
        return this.visitCustNum;
    }

    public void setVisitCustNum(int visitCustNum) {
        this.visitCustNum = visitCustNum;
    }

    public int getVisitToSubPercent() {
        return this.visitToSubPercent;
    }

    public void setVisitToSubPercent(int visitToSubPercent) {
        this.visitToSubPercent = visitToSubPercent;
    }
}
