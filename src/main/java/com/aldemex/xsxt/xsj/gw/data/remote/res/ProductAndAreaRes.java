/*
 * Parses a product-and-area response (product type codes plus areas) and holds static lookup
 * tables that turn house status names into numeric codes and back, and product type codes into
 * display names. The static block fills all three maps once, when the class loads, and the three
 * static getters only read them. So the getters can be called at any time without setup.
 */
package com.aldemex.xsxt.xsj.gw.data.remote.res;

import android.annotation.SuppressLint;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProductAndAreaRes {

    // 待售
    public static final String HOUSE_STATUS_NAME1 = "待售";
    public static final int HOUSE_STATUS1 = 1;
    // 我的已售
    public static final String HOUSE_STATUS_NAME2 = "我的已售";
    /**
     * Status codes are 1, 4 and 5, not consecutive. Lookups go through the maps below, so a new
     * status needs a constant plus an entry in both maps.
     */
    public static final int HOUSE_STATUS2 = 4;
    // 其他已售
    public static final String HOUSE_STATUS_NAME3 = "其他已售";
    public static final int HOUSE_STATUS3 = 5;

    // 产品类型编码
    public static final String HOUSE_TYPE1 = "PC000001";
    /**
     * The static block repeats these codes as string literals rather than using the constants, so
     * a changed code has to be edited in both places.
     */
    public static final String HOUSE_TYPE10 = "PC200001";
    public static final String HOUSE_TYPE11 = "PC310000"; //公寓
    public static final String HOUSE_TYPE2 = "PC000010";
    public static final String HOUSE_TYPE3 = "PC000014";
    public static final String HOUSE_TYPE4 = "PC000021";
    public static final String HOUSE_TYPE5 = "PC000028";
    public static final String HOUSE_TYPE6 = "PC000031";
    public static final String HOUSE_TYPE7 = "PC000039";
    public static final String HOUSE_TYPE8 = "PC004407";
    public static final String HOUSE_TYPE9 = "PC006099";


    /**
     * Maps a status display name to its code. It is read only by getHouseStatus.
     */
    private static Map<String, Integer> mHouseStatusMap;
    /**
     * Reverse of mHouseStatusMap, keyed by boxed Integer. It is read only by getHouseStatusName.
     */
    @SuppressLint("UseSparseArrays")
    private static Map<Integer, String> mHouseStatusNameMap;
    /**
     * LinkedHashMap keeps insertion order, so iterating it yields the type codes in the order
     * listed below.
     */
    private static Map<String, String> mHouseTypeMap;

    static {
        // Both status maps are built from the same three constant pairs, so each name-to-code
        // entry has a matching code-to-name entry.
        mHouseStatusMap = new HashMap<>();
        mHouseStatusMap.put(HOUSE_STATUS_NAME1, HOUSE_STATUS1);
        mHouseStatusMap.put(HOUSE_STATUS_NAME2, HOUSE_STATUS2);
        mHouseStatusMap.put(HOUSE_STATUS_NAME3, HOUSE_STATUS3);

        mHouseStatusNameMap = new HashMap<>();
        mHouseStatusNameMap.put(HOUSE_STATUS1, HOUSE_STATUS_NAME1);
        mHouseStatusNameMap.put(HOUSE_STATUS2, HOUSE_STATUS_NAME2);
        mHouseStatusNameMap.put(HOUSE_STATUS3, HOUSE_STATUS_NAME3);

        mHouseTypeMap = new LinkedHashMap<>();
        mHouseTypeMap.put("PC000001", "住宅");
        mHouseTypeMap.put("PC000010", "商业");
        mHouseTypeMap.put("PC000014", "办公");
        mHouseTypeMap.put("PC000021", "酒店");
        mHouseTypeMap.put("PC000028", "车位");
        mHouseTypeMap.put("PC000031", "配套");
        mHouseTypeMap.put("PC000039", "其他");
        mHouseTypeMap.put("PC004407", "工业");
        mHouseTypeMap.put("PC006099", "物流");
        mHouseTypeMap.put("PC200001", "回迁");
        mHouseTypeMap.put("PC310000", "公寓");
    }

    /**
     * Returns -1 for null, empty or unknown names. For example, "待售" gives 1 and "其他已售" gives 5.
     */
    public static int getHouseStatus(@Nullable String houseStatusName) {
        if (!TextUtils.isEmpty(houseStatusName)) {
            Integer status = mHouseStatusMap.get(houseStatusName);
            return status == null ? -1 : status;
        }
        return -1;
    }

    public static String getHouseStatusName(int houseStatus) {
        // Only -1 is turned into "-". Any other code missing from the map, such as 2, returns
        // null, while 4 returns "我的已售".
        return houseStatus == -1 ? "-" : mHouseStatusNameMap.get(houseStatus);
    }

    public static String getHouseTypeName(@Nullable String houseTypeCode) {
        // Null or empty gives "-". A non-empty code not in the map, such as "PC999999", returns
        // null.
        if(!TextUtils.isEmpty(houseTypeCode)){
            return mHouseTypeMap.get(houseTypeCode);
        }
        return "-";
    }

    /**
     * 房源类型列表
     */
    @Nullable
    @SerializedName("productTypeList")
    public List<String> houseTypeList;

    /**
     * 面积列表
     */
    @Nullable
    @SerializedName("areaList")
    public List<Double> areaList;
}
