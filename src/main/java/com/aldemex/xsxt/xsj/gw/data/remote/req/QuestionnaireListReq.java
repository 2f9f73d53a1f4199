/*
 * Gson request body for a customer's questionnaire list. The constructor fills all three fields,
 * and customerId goes out under the JSON key custId rather than its field name.
 */
package com.aldemex.xsxt.xsj.gw.data.remote.req;

import com.google.gson.annotations.SerializedName;

public class QuestionnaireListReq {

    @SerializedName("custId")
    public String customerId;

    @SerializedName("customerType")
    public String customerType;

    @SerializedName("proCode")
    public String proCode;

    public QuestionnaireListReq(String customerId, String customerType, String proCode) {
        this.customerId = customerId;
        this.customerType = customerType;
        this.proCode = proCode ;
    }
}
