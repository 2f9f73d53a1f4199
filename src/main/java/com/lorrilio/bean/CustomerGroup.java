/*
 * Wraps group info: a num string and a list of groups, each with type, cnt and name strings.
 */
package com.lorrilio.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CustomerGroup {
    public GroupInfo info;

    public class GroupInfo {
        public String num;
        public ArrayList<Group> content;
    }

    public class Group implements Serializable{
        public String type;
        public String cnt;
        public String name;
    }


}
