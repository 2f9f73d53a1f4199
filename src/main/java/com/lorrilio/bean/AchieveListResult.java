package com.lorrilio.bean;

import java.util.ArrayList;

public class AchieveListResult {

    public ArrayList<AchieveList> info;

    /**
     * Non-static inner class, so creating one directly needs an enclosing AchieveListResult.
     */
    public class AchieveList{
        public String name; //客户姓名
        public String phone;//客户电话
        public String closeReason;//战败系统原因
        /**
         * Codes are strings, compared as text.
         */
        public String closeState;//状态(10保护期失效 20客户不配合 30补充期失效 40已转他人 50已入宅、已成交)
        public String houseFullname;//房间名称
        public String orderType;//扣佣状态(0未保存 10 未成交 20已补充 30正常 40签约 50 做佣 60锁客)
        public long tranTime;//成交时间
        public String tranType;//成交状态(1未成交 2已成交 -1已流失 -2已放弃)
        public String sales_name;//销售姓名
        public String sales_phone;//销售电话
        public String amount;
    }

}
