/*
 * Response from editing a customer, holding an identity key, a hint type whose value 1 is named
 * HINT_TYPE_ALERT, and a flag saying whether follow-up is needed.
 */
package com.aldemex.xsxt.xsj.gw.data.remote.res;

import com.google.gson.annotations.SerializedName;

/**
 * 编辑客户返回信息
 */

public class EditCustomerRes {

    public static final int HINT_TYPE_ALERT = 1;
    @SerializedName("key")
    public String customerIdentity;

    @SerializedName("type")
    public int hintType;

    @SerializedName("needFollow")
    public boolean needFollow;
}
