/*
 * Collects the reply types for login: the older to-do reply reached through info, the newer
 * SaleInfo login profile with tokens and extra consultant data, and ProArr project entries. Every
 * nested class is static, Serializable and exposes public fields, so it can be created directly
 * and written with Java serialization. Of these, only SaleInfo pins its own serialVersionUID.
 */
package com.lorrilio.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class LoginResult {

    /**
     * Reply of the older login and to-do requests.
     */
    public TodoInfo info;

    /**
     * The consultant, the to-do figures of each project by project code, and the projects.
     */
    public static class TodoInfo implements Serializable {
        public SalesInfo sales_info;
        /**
         * A project absent from the map returns null from get, so callers must check before
         * reading its tixing or daofang.
         */
        public HashMap<String, ProInfo> forms;
        public ArrayList<ProArr> pro_arr;
    }

    public static class SalesInfo implements Serializable {
        public String id;
        public String sex;
        public String name;
        public String headpic;
        public String login_agent_name;
        public int im_state;
    }

    /**
     * A project's visits by week and day, and its reminders.
     */
    public static class ProInfo implements Serializable {
        /**
         * Two-level lookup: the outer key picks a group and the inner key picks one DaoFangDay.
         * Either level can be absent and return null.
         */
        public HashMap<String, HashMap<String, DaoFangDay>> daofang;
        public TiXing tixing;
    }

    /**
     * Visits of one day: the day's label and the count.
     */
    public static class DaoFangDay implements Serializable {
        public String name;
        public int cnt;
    }

    /**
     * Reminder counts: appointments, overdue follow-ups, follow-ups due.
     */
    public static class TiXing implements Serializable {
        public int yu_yue;
        public int gen_jin;
        public int dai_gen_jin;
    }

    public static class SaleInfo implements Serializable {
        /**
         * Fixing this value keeps serialized SaleInfo objects readable after the class changes, as
         * long as the fields stay compatible.
         */
        private static final long serialVersionUID = -1161788617604970543L;
        public String loginId;
        public String accessToken;
        public String refreshToken;
        public String nickName;
        public String wxId;
        public String avatarUrl;
        public String gender;
        public String mobile;
        public String realName;
        public String domain;
        public ExtraData extraData;
        public AppletKeyInfo appletKeyInfo;

        public  static class AppletKeyInfo implements Serializable{
            /**
             * These annotations make Gson read and write the JSON keys sessionKey, openId and
             * unionId into these snake_case fields. Renaming a field keeps the mapping, but
             * changing an annotation value breaks it.
             */
            @SerializedName("sessionKey")
            public String session_key;
            @SerializedName("openId")
            public String openid;
            @SerializedName("unionId")
            public String unionid;
        }

        public static class ExtraData implements Serializable {
            /**
             * userType is an int, so it reads 0 when no value was supplied, while the string
             * fields read null.
             */
            public int userType;
            public String consultantId;
            public String gender;
            public String wxNo;
            public String autoReplyText;
            public String forcedState;
            public String wechatQRCode;
            public String consultantAvatarUrl;
        }
    }

    public static class ProArr implements Serializable {
        /**
         * pro_code and proCode are separate fields, and nothing copies one into the other, so code
         * must read whichever one was filled.
         */
        public String pro_code;
        public String pro_name;
        public String agentCode;
        public String agentName; // 经纪人名称
        public String proCode;
        public String name;
        public int isOnline;
        public String nssId;
        //组织架构
        public String areaCode;
        public String cityCode;
        public String text;
        public String cityName;
        public String areaName;
        public String devCode;
        public String devName;
        public String teamId;
        public String teamName;
        public String salesCtsId;       //销售号
        public String receivableStatus; //应收状态 
        public String signStatus;   // 电子签章状态
        public String isOpenSaveCust;   // 是否开启自定义客户
        public String sapId;
        public String aldemexId;
        public String isDisplayPublicPoolRule;//是否显示“自动流入公共池规则”功能开关
        /**
         * The two int flags default to 0 when not supplied, unlike the String flags above, which
         * stay null.
         */
        public int hiddenRuleStatus;
        public int visitTransType; //到访转申购
    }
}
