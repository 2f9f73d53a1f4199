/*
 * Serializable row model with a key, line flags, single or list values and an attached profile.
 */
package com.lorrilio.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Tags implements Serializable {
    public String key;
    public boolean isTopLine;// 是否在头部显示横线
    public boolean isBomLine;// 是否在尾部显示横线
    public boolean isHisTagShow;
    public String value;
    public ArrayList<String> values;

    public SYSDictResult.PersonalProfile file;

    public ArrayList<String> keys_list;

    public Tags(String key, boolean isTopLine, boolean isBomLine, boolean isHisTagShow) {
        this.key = key;
        this.isTopLine = isTopLine;
        this.isBomLine = isBomLine;
        this.isHisTagShow = isHisTagShow;
    }
    /**
     * Leaves isBomLine and isHisTagShow false and value null.
     */
    public Tags(String key, boolean isTopLine) {
        this.key = key;
        this.isTopLine = isTopLine;
    }
    /**
     * Sets value, while isBomLine and isHisTagShow stay false.
     */
    public Tags(String key, boolean isTopLine, String value) {
        this.key = key;
        this.isTopLine = isTopLine;
        this.value = value;
    }
}
