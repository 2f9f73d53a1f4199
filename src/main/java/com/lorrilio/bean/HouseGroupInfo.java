/*
 * Holds a building's room grid as a list of maps from keys to HouseGroupItem lists, plus an xy map
 * of integers, and can empty it. clear empties the xy map, then every list inside each map, each
 * map, and the outer list, and finally drops info. A null info makes clear do nothing.
 */
package com.lorrilio.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class HouseGroupInfo {
    public HouseGroup info;

    public void clear() {
        if (info != null) {
            if (info.xy != null) {
                info.xy.clear();
                info.xy = null;
            }

            if (info.data != null) {
                for (HashMap<String, ArrayList<HouseGroupItem>> itemHashMap : info.data) {
                    Iterator<String> iterator = itemHashMap.keySet().iterator();
                    while (iterator.hasNext()) {
                        ArrayList<HouseGroupItem> itemLists = itemHashMap.get(iterator.next());
                        if (itemLists != null) {
                            for (HouseGroupItem houseGroupItem : itemLists) {

                            }
                            // Lists are emptied in place, so any other holder of the same list
                            // also sees it empty.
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

    public class HouseGroup {
        public ArrayList<HashMap<String, ArrayList<HouseGroupItem>>> data;
        public HashMap<String, Integer> xy;

    }

    public class HouseGroupItem {
        public String house_state;
        public String id;
        public String floor_code;
        public String room_code;

    }

}
