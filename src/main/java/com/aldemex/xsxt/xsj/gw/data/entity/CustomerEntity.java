/*
 * Maps a customer JSON payload and converts it into the CustomerInfo type used elsewhere.
 */
package com.aldemex.xsxt.xsj.gw.data.entity;

import com.lorrilio.bean.CustomerInfo;
import com.google.gson.annotations.SerializedName;

public class CustomerEntity {

    @SerializedName("customerName")
    public String customerName;
    @SerializedName("customerId")
    public String customerId;
    @SerializedName("proCode")
    public String proCode;
    @SerializedName("customerAvatar")
    public String customerAvatar;

    /**
     * Copies the id, the name and the avatar (into headpic); proCode is not carried over, and a
     * null entity throws NullPointerException.
     */
    public static CustomerInfo customerEntity2CustomerInfo(CustomerEntity entity) {
        CustomerInfo customerInfo = new CustomerInfo();
        customerInfo.id = entity.customerId;
        customerInfo.name = entity.customerName;
        customerInfo.headpic = entity.customerAvatar;
        return customerInfo;
    }
}
