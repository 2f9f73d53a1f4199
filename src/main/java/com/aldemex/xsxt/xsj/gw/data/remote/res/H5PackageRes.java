/*
 * Gson-mapped description of one H5 static package version: identity, version bounds, range
 * limits, audit fields and its download location. The class holds plain fields only and has no
 * logic. JSON keys that are missing leave ints at 0, booleans false and the String and Long fields
 * null, because Gson builds it through the implicit no-argument constructor.
 */
package com.aldemex.xsxt.xsj.gw.data.remote.res;

import com.google.gson.annotations.SerializedName;

/**
 * H5包
 */

public class H5PackageRes {

    // 版本id
    @SerializedName("id")
    public String id;

    // 应用分组
    @SerializedName("appCode")
    public String appCode;

    // 版本限制后的最低版本
    @SerializedName("lowestVersion")
    public String lowestVersion;

    // 版本号
    @SerializedName("version")
    public String version;

    // 版本类型
    @SerializedName("versionType")
    public int versionType;

    // 限制范围
    @SerializedName("rangeType")
    public String rangeType;

    // 限制码集合
    @SerializedName("rangeCode")
    public String rangeCode;

    // 限制名集合
    @SerializedName("rangeName")
    public String rangeName;

    // 操作系统
    @SerializedName("os")
    public String os;

    // 描述
    @SerializedName("desc")
    public String desc;

    // 创建人
    @SerializedName("createUser")
    public String createUser;

    // 创建ip
    @SerializedName("createIp")
    public String createIp;

    // 创建时间
    @SerializedName("createDate")
    public Long createDate;

    // 最近修改人
    @SerializedName("updateUser")
    public String updateUser;

    // 最近修改ip
    @SerializedName("updateIp")
    public String updateIp;

    // 最近修改时间
    @SerializedName("updateDate")
    public Long updateDate;

    // 逻辑删除标识
    @SerializedName("deleteFlag")
    public int deleteFlag;

    // 是否报警
    @SerializedName("warningFlag")
    public int warningFlag;

    // 是否强制更新
    @SerializedName("isForceUpdate")
    public boolean isForceUpdate;

    // 静态文件下载路径
    @SerializedName("downloadUrl")
    public String downloadUrl;

    /**
     * Read from the key foreUpdate as an int, separately from the boolean isForceUpdate; nothing
     * in the class ties the two together.
     */
    @SerializedName("foreUpdate")
    public int foreUpdate;

    // domain
    @SerializedName("domain")
    public String domain;
}
