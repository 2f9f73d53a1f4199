/*
 * Filter and sort criteria for fetching customer lists, shared by the home-page groups, the
 * follow-up groups and the to-do overdue lists. What type means depends on the screen. For
 * example, 5 is recognition customers on the home page but the not-visited deep-profile group on
 * follow-up. Only keyword carries @SerializedName; the other fields go out under their Java names.
 * Unset int fields are still sent as 0. For type, 0 means the not-visited home-page group, and -1
 * asks for all customers. For timeLostFlag, 0 means not about to expire.
 */
package com.aldemex.xsxt.xsj.gw.data.remote.req;

import android.support.annotation.IntDef;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class CustomerListReq {

    //默认逾期天数
    public static final String DEFAULT_OVERDUE = "3";

    //全部客户
    public static final int TYPE_HOME_PAGE_ALL = -1;
    /**
     * Home-page group codes for type. They are not numbered in order: 0 is not visited, 1 is
     * visited, and 3 and 4 split customers into new and old.
     */
    public static final int TYPE_HOME_PAGE_CUSTOMER_VISITED_ALREADY = 1;//已到访
    public static final int TYPE_HOME_PAGE_CUSTOMER_VISITED_NEW = 3;    //新客
    public static final int TYPE_HOME_PAGE_CUSTOMER_VISITED_OLD = 4;    //老客
    public static final int TYPE_HOME_PAGE_CUSTOMER_VISITED_NONE = 0;   //未到访
    public static final int TYPE_HOME_PAGE_CUSTOMER_RECOGNIZE = 5;  //认筹客户
    public static final int TYPE_HOME_PAGE_CUSTOMER_SUBSCRIBE = 6;  //认购客户
    public static final int TYPE_HOME_PAGE_CUSTOMER_SIGNED = 7;  //签约客户
    public static final int TYPE_HOME_PAGE_CUSTOMER_RETURNED_MONEY = 8;  //回款客户
    /**
     * 14 equals TYPE_OVERDUE_ALREADY, so the home-page expired group and the to-do already-overdue
     * list send the same code.
     */
    public static final int TYPE_HOME_PAGE_CUSTOMER_OVERDUE = 14; //过期
    public static final int TYPE_HOME_PAGE_CUSTOMER_INVALID = 15; //无效

    //跟进界面待深化分组客户
    public static final int TYPE_FOLLOW_UP_WAIT_DEPICT_NOT_VISITED = 5;	//未到访
    /**
     * The follow-up deep-profile groups reuse 5 to 8, which are also the home-page codes for
     * recognition, subscription, signed and returned-money customers. The number alone does not
     * tell which meaning was meant.
     */
    public static final int TYPE_FOLLOW_UP_WAIT_DEPICT_VISITED = 6;		//已到访
    public static final int TYPE_FOLLOW_UP_WAIT_DEPICT_SUBSCRIBED = 7;	//已认购
    public static final int TYPE_FOLLOW_UP_WAIT_DEPICT_SIGNED = 8;		//已签约

    //待办-即将逾期-13
    public static final int TYPE_OVERDUE_WILL = 13;
    //待办-已经逾期-14
    public static final int TYPE_OVERDUE_ALREADY = 14;

    //跟进界面待处理分组客户
    public static final int TYPE_FOLLOW_UP_WAIT_RECOMMEND = 1;	//待推荐
    /**
     * The follow-up pending groups use 1 to 4. Codes 1, 3 and 4 clash with the home-page codes for
     * visited, new and old customers.
     */
    public static final int TYPE_FOLLOW_UP_WAIT_SHARE_TOOKEEN = 2;	//口令分享
    public static final int TYPE_FOLLOW_UP_WAIT_MANAGER_DISTRIBUTION = 3;	//经理分配
    public static final int TYPE_FOLLOW_UP_WAIT_ROB_CUSTOMER = 4;	//客户公海


    /**
     * Groups the two timeLostFlag values: 0 means the customer is not about to expire and 1 means
     * the customer is.
     */
    @IntDef({TIME_LOST_FLAG_NO, TIME_LOST_FLAG_YES})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TimeLostFlag {

    }

    //	是否是快过期客户 0-不是 1-是
    public static final int TIME_LOST_FLAG_NO = 0;
    public static final int TIME_LOST_FLAG_YES = 1;

    //用户类型
    public int userType;
    //分组类型
    public int type;
    //到访状态，多选时为逗号分隔的编号
    public String visitStatus;
    //交易状态
    public int transStatus;
    //排序类型
    public int orderType;
    //用户id
    public String userId;

    //排序方式
    public int orderStyle;

    //状态
    public int status;
    //列表类型
    public String listType;

    public String id;

    //标签
    public String tag;

    //关键字
    @SerializedName("keyWord")
    public String keyword;
    //来源渠道
    public List<String> sourceChannel;
    //认知渠道
    public List<String> cognitiveChannel;

    //客户意向等级
    public String intentionLevel;

    //逾期天数
    public String overDay;
    //资料完整度
    public int dataIntegrity;

    /**
     * order is a String that sits next to the int fields orderType and orderStyle. This class
     * defines no codes for any of the three.
     */
    public String order;
    //到访类型
    public String visitType;
    //组织机构专用  -组织机构ID
    public String teamId;
    //组织机构专用 -分销中心ID
    public String agentCode;

    //项目编码
    public String proCode;
    //顾问ID
    public String consultantId;

    //是否是快过期客户
    public int timeLostFlag;

    /**
     * sort is another free-form String. If it is left null, Gson by default leaves it out of the
     * JSON.
     */
    public String sort;
}
