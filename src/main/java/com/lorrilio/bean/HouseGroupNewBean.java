/*
 * Builds a floor-by-floor room layout from HouseGroupItem lists. Each addFloor call turns one
 * floor's items into RoomInfo objects numbered by position, copying the codes, id and state, then
 * appends the floor. maxRoomCount is not set here.
 */
package com.lorrilio.bean;

import java.util.ArrayList;

/**
 * 楼盘组团的新结构
 */
public class HouseGroupNewBean {
    public int maxRoomCount;
    public ArrayList<Floors> floors;

    public void addFloor(String floorName, ArrayList<HouseGroupInfo.HouseGroupItem> items, int floorIndex) {
        // The floors list is created on first use, so a new bean needs no setup before addFloor.
        if (floors == null) floors = new ArrayList<Floors>(20);
        Floors floors = new Floors(floorName, floorIndex);
        // A null item list still adds an empty floor.
        int count = items == null ? 0 : items.size();
        for (int i = 0; i < count; i++) {
            HouseGroupInfo.HouseGroupItem item = items.get(i);
            RoomInfo info = new RoomInfo(i);
            info.floorCode = item.floor_code;
            info.houseId = item.id;
            info.roomCode = item.room_code;
            info.houseState = item.house_state;
            // x equals the room's index; for example, the third item gets roomIndex 2 and x 2.
            info.x = i;
            floors.roomInfos.add(info);
        }
        floors.roomInfos.trimToSize();
        // The local floors shadows the field, hence this.floors when appending.
        this.floors.add(floors);
    }


    public class Floors {
        public int floorIndex;
        public String floorName;
        public ArrayList<RoomInfo> roomInfos;

        public Floors(String floorName, int floorIndex) {
            this.floorName = floorName;
            roomInfos = new ArrayList<RoomInfo>(16);
            this.floorIndex = floorIndex;
        }
    }

    public class RoomInfo {
        public int roomIndex;
        public String houseId;
        public String floorCode;
        public String roomCode;
        public int x;
        public String houseState;

        public RoomInfo(int roomIndex) {
            this.roomIndex = roomIndex;
        }
    }
}
