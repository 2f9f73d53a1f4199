/*
 * Grid of house listings by floor and unit, read from JSON by Gson and passed between Android
 * components as a Parcelable. getAllUnitFloorList merges every unit's floors into one
 * floor-by-floor list and pads the floors a unit lacks with placeholder Items, so each unit keeps
 * its column width. filterEmptyItemFloorList then strips the placeholders and any items without a
 * houseCtsId, and getFloorRoomCount gives the widest row. Unit, Floor and Item nest as unit,
 * floor, house, and each has its own Parcel write/read pair.
 */
package com.aldemex.xsxt.xsj.gw.data.remote.res;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.aldemex.libutils.GsonUtils;
import com.aldemex.libutils.ListUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 房源信息
 */

public class HouseRes implements Parcelable {

    @SerializedName("x")
    public int x;

    @SerializedName("y")
    public int y;

    @SerializedName("floorList")
    public List<String> floorCodeList;

    @SerializedName("unitList")
    public List<Unit> unitList;

    public HouseRes() {

    }

    /**
     * Reads fields in the exact order writeToParcel writes them (x, y, floor codes, units);
     * changing one side alone corrupts every unparcelled object.
     */
    protected HouseRes(Parcel in) {
        x = in.readInt();
        y = in.readInt();
        floorCodeList = in.createStringArrayList();
        unitList = in.createTypedArrayList(Unit.CREATOR);
    }

    public static final Creator<HouseRes> CREATOR = new Creator<HouseRes>() {
        @Override
        public HouseRes createFromParcel(Parcel in) {
            return new HouseRes(in);
        }

        @Override
        public HouseRes[] newArray(int size) {
            return new HouseRes[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(x);
        dest.writeInt(y);
        dest.writeStringList(floorCodeList);
        dest.writeTypedList(unitList);
    }

    /**
     * Example: floorCodeList [1,2,3]; unit A has floors 1 and 2 with two houses each, unit B
     * floors 1 to 3 with one house each. A's width is 2, so floor 3 first gets two placeholders,
     * then floors 1 and 2 get A's houses; B adds one house to each floor. Result: floor 1 [A,A,B],
     * floor 2 [A,A,B], floor 3 [empty,empty,B]. An empty floorCodeList returns an empty list even
     * when units exist.
     */
    public List<Floor> getAllUnitFloorList() {
        List<Floor> resultFloorList = new ArrayList<>();

        if (ListUtils.isEmpty(floorCodeList)) {
            return resultFloorList;
        }

        // Insertion order keeps the result in floorCodeList order, and codes found only in units
        // are appended after it in the order they are met.
        LinkedHashMap<String, List<Item>> linkedMap = new LinkedHashMap<>();
        for (int i = 0; i < floorCodeList.size(); i++) {
            linkedMap.put(floorCodeList.get(i), new ArrayList<Item>());
        }

        // Units are read from the list deepList returns, not from unitList itself; house lists
        // taken from it can become map values and be appended to by later units.
        List<Unit> deepCopyUnitList = GsonUtils.deepList(unitList, Unit.class);
        if (!ListUtils.isEmpty(deepCopyUnitList)) {
            for (Unit unit : deepCopyUnitList) {

                if (ListUtils.isEmpty(unit.floorList)) {
                    continue;
                }

                // Width is taken from the unit's first floor only and used as the number of
                // placeholders for every floor this unit lacks.
                int roomCount = unit.floorList.get(0).houseList.size();
                // 创建 roomCount 个空间的房间出来
                List<HouseRes.Item> unitItemList = new ArrayList<>();
                for (int i = 0; i < roomCount; i++) {
                    // These same Item instances are added to each missing floor of this unit; a
                    // placeholder has no houseCtsId, so isEmpty reports true for it.
                    Item emptyItem = new Item();
                    unitItemList.add(emptyItem);
                }

                // 剩余没有赋值的楼层集合
                List<String> residueFloorCodeList = new ArrayList<>();
                boolean isSearch = true;
                // Collects the codes from floorCodeList that this unit has no floor for.
                for (int i = 0; i < floorCodeList.size(); i++) {
                    String code = floorCodeList.get(i);
                    isSearch = true;
                    for (int j = 0; j < unit.floorList.size(); j++) {
                        if (code.equals(unit.floorList.get(j).floorCode)) {
                            isSearch = false;
                            break;
                        }
                    }

                    if (isSearch) {
                        residueFloorCodeList.add(code);
                    }
                }

                // 将剩余的 floorList 添加一个空房源集合
                for (String code : residueFloorCodeList) {
                    // Placeholders go in before this unit's real houses are added, so each unit
                    // fills the same column positions on every floor as units are visited in
                    // order.
                    List<Item> itemList = linkedMap.get(code);

                    if (itemList == null) {
                        itemList = new ArrayList<>();
                    }

                    itemList.addAll(unitItemList);
                }

                // 将原有的添加进集合中
                for (int i = 0; i < unit.floorList.size(); i++) {
                    String floorCode = unit.floorList.get(i).floorCode;
                    List<Item> houseList = unit.floorList.get(i).houseList;
                    // Known codes get this unit's houses appended; an unknown code starts its
                    // entry with the unit's own houseList object, so later units append into that
                    // list.
                    if (linkedMap.containsKey(floorCode)) {
                        List<Item> itemList = linkedMap.get(floorCode);
                        if (itemList == null) {
                            itemList = new ArrayList<>();
                        }

                        itemList.addAll(houseList);
                    } else {
                        linkedMap.put(floorCode, houseList);
                    }
                }
            }
        }

        // One Floor per map entry; its houseList is the map's list, not a copy.
        for (Map.Entry<String, List<HouseRes.Item>> entry : linkedMap.entrySet()) {
            Floor floor = new Floor();
            floor.floorCode = entry.getKey();
            floor.houseList = entry.getValue();
            resultFloorList.add(floor);
        }

        return resultFloorList;
    }

    /**
     * One building unit: its code and the floors it holds, parcelled as code then floor list.
     */
    public static class Unit implements Parcelable {

        /**
         * 单元编码
         */
        @SerializedName("unitCode")
        public String unitCode;

        @SerializedName("floorList")
        public List<Floor> floorList;

        protected Unit(Parcel in) {
            unitCode = in.readString();
            floorList = in.createTypedArrayList(Floor.CREATOR);
        }

        public Unit() {

        }

        public static final Creator<Unit> CREATOR = new Creator<Unit>() {
            @Override
            public Unit createFromParcel(Parcel in) {
                return new Unit(in);
            }

            @Override
            public Unit[] newArray(int size) {
                return new Unit[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(unitCode);
            dest.writeTypedList(floorList);
        }
    }

    /**
     * One floor: its code and the houses on it, parcelled as code then house list.
     */
    public static class Floor implements Parcelable {
        /**
         * 楼层编码
         */
        @SerializedName("floorCode")
        public String floorCode;

        @SerializedName("houseList")
        public List<Item> houseList;

        protected Floor(Parcel in) {
            floorCode = in.readString();
            houseList = in.createTypedArrayList(Item.CREATOR);
        }

        public Floor() {

        }

        public static final Creator<Floor> CREATOR = new Creator<Floor>() {
            @Override
            public Floor createFromParcel(Parcel in) {
                return new Floor(in);
            }

            @Override
            public Floor[] newArray(int size) {
                return new Floor[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(floorCode);
            dest.writeTypedList(houseList);
        }
    }

    /**
     * Removes null and empty items in place from each floor's houseList, so the passed floors are
     * changed too; the returned list holds the same Floor objects, null floors included. Null or
     * empty input gives an empty list.
     */
    public static List<Floor> filterEmptyItemFloorList(List<Floor> allUnitFloorList) {
        List<Floor> resultFloorList = new ArrayList<>();
        if (ListUtils.isEmpty(allUnitFloorList)) {
            return resultFloorList;
        }

        for (Floor floor : allUnitFloorList) {
            if (floor != null) {
                List<Item> itemList = floor.houseList;
                List<Item> delItemList = new ArrayList<>();
                for (Item item : itemList) {
                    if (item == null || item.isEmpty()) {
                        delItemList.add(item);
                    }
                }

                itemList.removeAll(delItemList);
            }

            resultFloorList.add(floor);
        }

        return resultFloorList;
    }

    /**
     * Returns the largest houseList size among non-null floors, e.g. sizes 3, 5 and 2 give 5; null
     * or empty input gives 0.
     */
    public static int getFloorRoomCount(List<Floor> allUnitFloorList) {
        int roomCount = 0;

        if (ListUtils.isEmpty(allUnitFloorList)) {
            return roomCount;
        }

        for (Floor floor : allUnitFloorList) {
            if (floor != null) {
                int temp = floor.houseList.size();
                if (temp > roomCount) {
                    roomCount = temp;
                }
            }
        }

        return roomCount;
    }

    public static class Item implements Parcelable {

        /**
         * 主键id
         */
        @SerializedName("id")
        public long id;

        /**
         * 房号
         */
        @SerializedName("roomCode")
        public String roomCode;

        /**
         * 楼层
         */
        @SerializedName("floorCode")
        public String floorCode;

        /**
         * 房源状态
         */
        @SerializedName("houseStatus")
        public int houseStatus;

        /**
         * 认筹房源id
         */
        @SerializedName("houseCtsId")
        public String houseCtsId;

        protected Item(Parcel in) {
            id = in.readLong();
            roomCode = in.readString();
            floorCode = in.readString();
            houseStatus = in.readInt();
            houseCtsId = in.readString();
        }

        public Item() {

        }

        /**
         * True when houseCtsId is null or "", which covers the placeholders built in
         * getAllUnitFloorList.
         */
        public boolean isEmpty() {
            return TextUtils.isEmpty(houseCtsId);
        }

        public static final Creator<Item> CREATOR = new Creator<Item>() {
            @Override
            public Item createFromParcel(Parcel in) {
                return new Item(in);
            }

            @Override
            public Item[] newArray(int size) {
                return new Item[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Write order must match the Parcel constructor: id, roomCode, floorCode, houseStatus,
         * houseCtsId.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeString(roomCode);
            dest.writeString(floorCode);
            dest.writeInt(houseStatus);
            dest.writeString(houseCtsId);
        }
    }
}
