/*
 * Request body, built only through its two-argument constructor, that pairs a customer id, sent as
 * custId, with a city code.
 */
package com.aldemex.xsxt.xsj.gw.data.remote.req;

import com.google.gson.annotations.SerializedName;

public class GetCustomerCityVisitAndTransReq {
    @SerializedName("custId")
    public String customerId;
    @SerializedName("cityCode")
    public String cityCode;

    public GetCustomerCityVisitAndTransReq(String customerId, String cityCode) {
        this.customerId = customerId;
        this.cityCode = cityCode;
    }
}
