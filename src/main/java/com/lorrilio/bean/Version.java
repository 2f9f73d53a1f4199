/*
 * Describes one app release; isNeedUpdate is true only when code is 8880001, which the field
 * comment marks as a forced update.
 */
package com.lorrilio.bean;

public class Version {
    public String id;
    public String app_code;
    public String app_name;
    public String ver_code;
    public String type;// 安卓1
    public String state;
    public int code;// 8880001强更新
 
    public String up_url;
    public String ver_content;
    public String two_pic_url;

    public boolean isNeedUpdate(){
        return code == 8880001;  // 强制更新
    }
}
