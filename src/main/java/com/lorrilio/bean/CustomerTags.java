/*
 * Builds the fixed set of customer tag entries for display or selection.
 */
package com.lorrilio.bean;

import java.util.ArrayList;

public class CustomerTags {

    public ArrayList<Tags> tags_list;

    /**
     * Each call replaces tags_list with a new list of 11 entries in a fixed order, so lists
     * returned earlier are not updated by later calls.
     */
    public ArrayList<Tags> getTag_list(){
        tags_list = new ArrayList<>();
        tags_list.add(new Tags("name", false, true, true));
        tags_list.add(new Tags("sex", true, false, true));
        tags_list.add(new Tags("age", true, true, true));
        tags_list.add(new Tags("m_7", true, true, true));
        tags_list.add(new Tags("m_28", true, false, true));
        tags_list.add(new Tags("live_addr", true, true, true));
        tags_list.add(new Tags("work_addr", true, false, true));
        tags_list.add(new Tags("m_1", false, true, true));
        tags_list.add(new Tags("m_2", false, true, true));
        tags_list.add(new Tags("m_3", true, true, true));
        tags_list.add(new Tags("m_5", true, true, true));
        return tags_list;
    }
}
