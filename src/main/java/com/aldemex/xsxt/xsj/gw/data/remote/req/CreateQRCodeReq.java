/*
 * Request body for creating a mini-program QR code. The outer fields describe the forwarder (role,
 * WeChat ids, nickname, picture) and the target mini-program. The nested DataJsonBean holds the
 * data the code carries: customer, adviser, project, city and channel. None of the outer fields
 * has @SerializedName, so with Gson's default naming their Java names become the JSON keys. The
 * string role codes in ForwarderType and the int codes in DataJsonBean.ReferralCode share one
 * 1-to-4 order: customer, consultant, broker, manager.
 */
package com.aldemex.xsxt.xsj.gw.data.remote.req;

import android.support.annotation.IntDef;
import android.support.annotation.StringDef;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 创建小程序二维码接口请求参数
 */
public class CreateQRCodeReq {

    //类型
    public static final String TYPE_50 = "50";
    /**
     * type is a free String, and these two constants are the only values defined for it in this
     * class.
     */
    public static final String TYPE_8 = "8";

    //转发人Id
    public String forwarderId;
    //小程序唯一标识
    public String wxId;
    //类型
    public String type;
    //小程序二维码跳转连接
    public String url;
    //来源
    public String sysSource;
    //转发人角色 取值说明：1-客户 2-顾问 3-经纪人 4-经理
    public String forwarderType;

    /**
     * Role codes for forwarderType. ForwarderType below groups these four as a string annotation,
     * but the forwarderType field itself is not marked with it.
     */
    public static final String FORWARDER_TYPE_CUSTOMER = "1";
    public static final String FORWARDER_TYPE_CONSULTANT = "2";
    public static final String FORWARDER_TYPE_BROKER = "3";
    public static final String FORWARDER_TYPE_MANAGER = "4";

    @StringDef({FORWARDER_TYPE_CUSTOMER, FORWARDER_TYPE_CONSULTANT,
            FORWARDER_TYPE_BROKER, FORWARDER_TYPE_MANAGER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ForwarderType {
    }

    //小程序 appId
    public String appletAppId;
    //转发运营活动唯一编号
    public String forwardId;
    //环境
    public int domain;
    //默认环境
    public static final int DOMAIN_DEFAULT = 1;
    //转发人 unionId
    public String forwarderUnionId;
    //转发人昵称
    public String forwarderNickname;
    //转发人微信头像链接
    public String forwarderPic;
    //转发人微信 id
    public String forwarderWxId;
    //转发人业务唯一标识
    public String sourceId;
    //二维码携带的数据
    public DataJsonBean dataJson;

    /**
     * The data bundled into the QR code. Each field here has an explicit JSON key.
     * marketingChannel goes out under the capitalised key MarketingChannel, so renaming the Java
     * field leaves the JSON unchanged.
     */
    public static class DataJsonBean {

        //客户 id
        @SerializedName("id")
        public String id;
        //运营活动唯一编号
        @SerializedName("shareId")
        public String shareId;
        //顾问 ID
        @SerializedName("adviserId")
        public String adviserId;
        //项目编码
        @SerializedName("proCode")
        public String proCode;
        //项目名称
        @SerializedName("proName")
        public String proName;
        //转发人角色类型
        @SerializedName("roleType")
        public String roleType;
        //微信 id
        @SerializedName("wxId")
        public String wxId;
        //营销渠道
        @SerializedName("MarketingChannel")
        public String marketingChannel;
        //城市编码
        @SerializedName("cityCode")
        public String cityCode;

        //新增来源码
        @DataJsonBean.ReferralCode
        public int referralType;

        /**
         * Int codes 1 to 4 for referralType, in the same order as the forwarder roles. The
         * annotation may name the constants declared below it, because Java allows compile-time
         * constants to be referenced anywhere in the class.
         */
        @IntDef({REFERRAL_CODE_CUSTOMER, REFERRAL_CODE_CONSULTANT,
                REFERRAL_CODE_BROKER, REFERRAL_CODE_MANAGER})
        @Retention(RetentionPolicy.SOURCE)
        public @interface ReferralCode {

        }
        //客户
        public static final int REFERRAL_CODE_CUSTOMER = 1;
        //顾问
        public static final int REFERRAL_CODE_CONSULTANT = 2;
        //经纪人
        public static final int REFERRAL_CODE_BROKER = 3;
        //经理
        public static final int REFERRAL_CODE_MANAGER = 4;

        /**
         * A String code that sits next to the int referralType. Nothing in this class sets one
         * from the other or keeps the two in step.
         */
        public String referralCode;
    }
}
