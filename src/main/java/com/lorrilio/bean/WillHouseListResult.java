/*
 * Holds a building's room grid as a list of maps from keys to lists of string maps, plus an xy
 * integer map, and can empty it. clear works bottom-up through each room map, each list, each
 * outer map and the outer list, then drops info. A null info makes clear do nothing.
 */
package com.lorrilio.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 组团列表 结果bean
 */
public class WillHouseListResult {

    public WillHouseList info;

    public void clear() {
        if (info != null) {
            if (info.xy != null) {
                info.xy.clear();
                info.xy = null;
            }

            if (info.data != null) {
                for (HashMap<String, ArrayList<HashMap<String, String>>> itemHashMap : info.data) {
                    Iterator<String> iterator = itemHashMap.keySet().iterator();
                    while (iterator.hasNext()) {
                        ArrayList<HashMap<String, String>> itemLists = itemHashMap.get(iterator.next());
                        if (itemLists != null) {
                            // Maps are cleared in place, so any other code still holding them sees
                            // them empty; their values must be read before clear runs.
                            for (HashMap<String, String> itemHashMap1 : itemLists) {
                                itemHashMap1.clear();
                            }
                            itemLists.clear();
                        }
                    }
                    itemHashMap.clear();
                }
                info.data.clear();
            }
            info = null;
        }
    }

    public class WillHouseList {
        // 楼盘组团的楼栋
        public ArrayList<HashMap<String, ArrayList<HashMap<String, String>>>> data;
        public HashMap<String, Integer> xy;


    }
}
