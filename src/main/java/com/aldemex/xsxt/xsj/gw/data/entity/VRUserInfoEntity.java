/*
 * Maps a JSON user-info payload that holds both a business identity and a customer identity, plus
 * a currentIdentity string that tells which of the two is active. Each nested class carries its
 * own identity code, role, accid, nickname and avatar. Each also declares, through a source-only
 * StringDef, the string codes that its identity field may take.
 */
package com.aldemex.xsxt.xsj.gw.data.entity;

import android.support.annotation.StringDef;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class VRUserInfoEntity {

    //当前认证是业务 还是 客户
    @SerializedName("currentIdentity")
    public String currentId;

    /**
     * The JSON key is spelled bussiness, as are the keys inside Business; renaming these
     * SerializedName values would stop Gson from filling the fields.
     */
    @SerializedName("bussiness")
    public Business business;

    @SerializedName("customer")
    public Customer customer;

    public static class Business {

        public static final String BUSINESS_ID1 = "1";
        public static final String BUSINESS_ID2 = "2";
        public static final String BUSINESS_ID3 = "3";

        /**
         * This is a lint-only constraint: Gson writes whatever string arrives, so values other
         * than "1", "2" or "3" are not rejected at runtime.
         */
        @StringDef({BUSINESS_ID1, BUSINESS_ID2, BUSINESS_ID3})
        @Retention(RetentionPolicy.SOURCE)
        public @interface BusinessId {
        }

        //业务员身份标识
        @SerializedName("bussinessIdentity")
        public String businessId;

        //业务员角色
        @SerializedName("bussinessRole")
        public String businessRole;

        //业务员accid
        @SerializedName("bussinessAccid")
        public String businessAccId;
        //业务员昵称
        @SerializedName("bussinessNickname")
        public String businessNickname;
        //业务员头像
        @SerializedName("bussinessHeadImage")
        public String businessAvatarUrl;
    }

    //自己客户身份的信息
    public static class Customer {

        public static final String CUSTOMER_ID = "4";

        @StringDef({CUSTOMER_ID})
        @Retention(RetentionPolicy.SOURCE)
        public @interface CustomerId {
        }

        //客户身份
        @SerializedName("customerIdentity")
        public String customerId;
        //客户角色
        @SerializedName("customerRole")
        public String customerRole;

        //客户accid
        @SerializedName("customerAccid")
        public String customerAccId;
        //客户昵称
        @SerializedName("customerNickname")
        public String customerNickname;
        //客户头像
        @SerializedName("customerHeadImage")
        public String customerAvatarUrl;
    }
}
