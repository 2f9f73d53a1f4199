/*
 * Gson-mapped response that carries only a customer cover image URL.
 */
package com.aldemex.xsxt.xsj.gw.data.remote.res;

import com.google.gson.annotations.SerializedName;

public class GetCusCoverImageRes {

    @SerializedName("coverImageUrl")
    public String coverImageUrl;
}
