/*
 * Builds a floor-by-floor room layout from raw string maps, with intent counts for each room. Each
 * addFloor call turns one floor's maps into RoomInfo objects indexed by position. It reads
 * floor_code, id and room_code, and parses the consecutive keys total_1, total_2 and so on into
 * intentTotal. The floor is appended only after every room parses.
 */
package com.lorrilio.bean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *组团新结构
 */
public class WillHouseListNewBean {
    public int maxRoomCount;
    public ArrayList<Floors> floors;

    /**
     * 添加一楼
     *
     * @param floorName 楼层名称
     * @param items     户型
     */
    public void addFloor(String floorName, ArrayList<HashMap<String, String>> items, int floorIndex) {
        if(floors==null) floors=new ArrayList<Floors>(20);
        Floors floors=new Floors(floorName,floorIndex);
        int count=items==null?0:items.size();
        // number of total_N keys, counted once per floor
        int x=0;
        for(int i=0;i<count;i++){
            HashMap<String, String> item = items.get(i);
            RoomInfo info=new RoomInfo(i);
            info.floorCode=item.get("floor_code");
            info.houseId=item.get("id");
            info.roomCode=item.get("room_code");
            info.x=i;
            // The key count is probed on the first item only, so keys total_1 to total_3 give x =
            // 3 for every room. If an item has none, x stays 0 and the next item is probed.
            if(x==0){
                while(item.containsKey("total_"+(x +1))){
                    x++;
                }
            }
            info.intentTotal=new int[x];
            for(int j=0;j<x;j++){
                // A missing or non-numeric total key on a later item makes parseInt throw, and the
                // floor is never added.
                info.intentTotal[j]=Integer.parseInt(item.get("total_"+(j + 1)));
            }
            floors.roomInfos.add(info);
        }
        floors.roomInfos.trimToSize();
        this.floors.add(floors);
    }

    public class Floors{
        public int floorIndex;
        public String floorName;
        public ArrayList<RoomInfo> roomInfos;
        public Floors(String floorName,int floorIndex){
            this.floorName=floorName;
            roomInfos=new ArrayList<RoomInfo>(16);
            this.floorIndex=floorIndex;
        }
    }

    public class RoomInfo{
        public int roomIndex;
        public String houseId;
        public String floorCode;
        public String roomCode;
        public int x;
        public int[] intentTotal;
        public RoomInfo(int roomIndex){
            this.roomIndex=roomIndex;
        }
    }
}
