/*
 * Wraps one intended unit type's details, namely id, name, area, facing and floor strings. It also
 * holds a WillUser with a total string and three customer lists, total_1 to total_3.
 */
package com.lorrilio.bean;

import java.util.ArrayList;

/**
 * 意向楼盘详情
 */
public class IntentHouseDetailResult {
    public IntentHouseDetail info;

    public class IntentHouseDetail {
        public String id;
        public String house_name;// 户型名称 3室2厅一厨2卫
        public String house_area;// 面积
        public String house_face;// 朝向
        public String house_type;// 楼层
        public WillUser user_will;// 意向人列表 (总数，意向级别列表 0，1，2)
    }

    public class WillUser {
        public String total;
        public ArrayList<IntentHousCustomer> total_1;// 1说明该用户对应该户型第一次选择
        public ArrayList<IntentHousCustomer> total_2;
        public ArrayList<IntentHousCustomer> total_3;
    }


}
