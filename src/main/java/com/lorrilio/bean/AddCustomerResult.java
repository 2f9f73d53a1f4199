/*
 * Reply to adding a customer: the new customer id, any per-product failures with messages, and two
 * JSON fields renamed through Gson.
 */
package com.lorrilio.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AddCustomerResult {

    private String custId;
    private ArrayList<CustomerResult> failList;
    @SerializedName("type")//会产生线索类型 0新线索 1 重新申请线索,该返回值，目前接口不执行处理
    public int hintType;
    @SerializedName("key")//接口唯一标识
    public String customerIdentity;

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    /**
     * Despite the name, getList and setList read and write failList, which stays null when the
     * reply carries none.
     */
    public ArrayList<CustomerResult> getList() {
        return failList;
    }

    public void setList(ArrayList<CustomerResult> list) {
        this.failList = list;
    }

    /**
     * One failed product, identified by prodCode, with its message.
     */
    public class CustomerResult{
        private String msg;
        private String prodCode;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getProdCode() {
            return prodCode;
        }

        public void setProdCode(String prodCode) {
            this.prodCode = prodCode;
        }
    }
}
