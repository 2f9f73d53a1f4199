/*
 * Gson request body for one questionnaire's detail. It is built in one step from a customer id and
 * a classification id, which the constructor stores as given.
 */
package com.aldemex.xsxt.xsj.gw.data.remote.req;

import com.google.gson.annotations.SerializedName;

public class QuestionnaireDetailReq {

    @SerializedName("customerId")
    public String customerId;

    @SerializedName("classificationId")
    public String classificationId;

    public QuestionnaireDetailReq(String customerId, String classificationId) {
        this.customerId = customerId;
        this.classificationId = classificationId;
    }
}
