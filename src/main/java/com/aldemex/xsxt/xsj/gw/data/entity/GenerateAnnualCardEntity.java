/*
 * Holds JSON data for an annual card: counts and amounts arrive as strings, the JSON key
 * background fills bgUrl, and level is a primitive that stays 0 when the key is absent.
 */
package com.aldemex.xsxt.xsj.gw.data.entity;

import com.google.gson.annotations.SerializedName;

public class GenerateAnnualCardEntity {

    @SerializedName("subscribeCount")
    public String subscribeCount;
    @SerializedName("subscribeMoney")
    public String subscribeMoney;
    @SerializedName("totalAwardOrder")
    public String totalAwardOrder;
    @SerializedName("background")
    public String bgUrl;
    @SerializedName("level")
    public int level;
    public static final int LEVEL7 = 7;
}
