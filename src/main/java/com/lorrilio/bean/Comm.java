package com.lorrilio.bean;

import java.io.Serializable;

public class Comm implements Serializable{

    /**
     * Fixed ID, so serialized Comm data stays readable while this value is unchanged.
     */
    private static final long serialVersionUID = 1750982031360010989L;

    public String    context; //内容
    public String typeCode; // 回访方式描述：1面谈,2电话,3邮件 9回调
    public String  type; //-1转出 -2转入 1注册,2到访,3成交
    public long  tranTime;
    public String fenqiName;
    public String year; //几月或几年
    /**
     * Says whether year holds a year or a month.
     */
    public boolean isYear; //true-是年 false-是月
    public String pro_name;
    public long time;
}
