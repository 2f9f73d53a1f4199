/*
 * Request body for an H5 package, keyed by project, mobile number, version and domain, all sent as
 * strings.
 */
package com.aldemex.xsxt.xsj.gw.data.remote.req;

import com.google.gson.annotations.SerializedName;

/**
 * h5 包请求参数
 */
public class H5PackageReq {

    @SerializedName("proCode")
    public String proCode;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("version")
    public String version;
    @SerializedName("domain")
    public String domain;
}
