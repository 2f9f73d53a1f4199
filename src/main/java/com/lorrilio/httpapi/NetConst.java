package com.lorrilio.httpapi;

@Deprecated
public class NetConst {

    /**
     * Public and not final, so it can be reassigned at runtime.
     */
    public static String HOST = "https://app-server.example/api/";

    /**
     * WeChat's token service (a login code for the user's openid and unionid), set by App at start.
     */
    public static String WECHAT_TOKEN_URL;

    /**
     * The actions of the older form-post requests; each is served under its own name.
     */
    public enum URL_TARGET {
        LOGIN, TODO_INFO, MODIFY_PWD, CHECK_VERSION, URL_API_ROUTE, GET_OSS_CONFIG,
        SYS_DICT, UP_FILE, SALE_QA, EDIT_SALES_INFO, GET_SALES_YE_JI, GET_TRANS_LIST,
        REFERSH_SYS_NOTIF, USER_LIST, ATTENTION_USER_LIST, FIND_USER_BY_KEY_WORD, FIND_USER_COND, POOL_USER_LIST,
        POOL_USER_LIST_NEW, GRAB_USER, GET_CUS_STU_NEW, CUS_CLASS, SET_USER_FOCUS, HAS_USER,
        ADD_ONE_USER, ADD_MATCH_USER, USER_DETAIL, EDIT_USER_INFO, GET_USER_TEL, COMM_LIST,
        ADD_REC, SET_YUYUE_DATA, PRO_DISCOUNT, GET_SALES_OPEN, WILL_HOUSE_STRU, WILL_HOUSE_LIST,
        HOUSE_GROUP_LIST, GET_WILL_HOUSE_LIST, SET_USER_WILL_HOUSE, WILL_HOUSE_INFO, HOUSE_DETAIL
    }

    public static String getUrl(URL_TARGET target) {
        return HOST + "legacy/" + target.name();
    }
}
