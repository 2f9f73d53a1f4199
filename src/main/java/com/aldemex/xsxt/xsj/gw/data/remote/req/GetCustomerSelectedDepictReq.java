/*
 * Request body naming a customer, the customer type as a string and a project code, each under its
 * own JSON key.
 */
package com.aldemex.xsxt.xsj.gw.data.remote.req;

import com.google.gson.annotations.SerializedName;

public class GetCustomerSelectedDepictReq {

    @SerializedName("customerType")
    public String customerType;
    @SerializedName("proCode")
    public String proCode;
    @SerializedName("customerId")
    public String customerId;
}
