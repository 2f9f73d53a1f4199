package com.lorrilio.bean;

import java.io.Serializable;

/**
 * 存放登陆者信息
 */
public class AccountInfo implements Serializable{
    /**
     * Serializable without an explicit serialVersionUID, so adding or removing fields changes the
     * computed ID and previously serialized accounts can no longer be read.
     */
    public String phone;//手机号码
    public String name;//用户姓名
    public String sex;//性别 1为男 2为女
    public int imFlag;//im开关(0关闭，1打开）
    public String avatarUrl;//头像地址
    public String wechatQRCode;//微信二维码地址（查看图片详情需要token）
    public String accessToken;
    public String agentCode;//职级
    /**
     * Status codes are strings, not numbers.
     */
    public String sysState;//账号状态(10正常 20离职 30禁用)
    /**
     * An int, so -1 is a valid value meaning the phone is not bound.
     */
    public int isOnline;//是否在线(-1：手机未绑定,0：不在线,1在线)
    public String loginId;
    public String areaCode;//区域编码
    public String cityCode;//城市编码
    public String teamId;//团队id
    public String consultantId;
    public String pwd;
    public String unionId;
    public int userType;//用户类型(10普通 20管理员)
    public String agentName;//职级
    public String teamName;//团队名称
    public String areaName;//区域名称
    public String cityName;//城市名称
    public String wxId;
    /**
     * False unless the data sets it.
     */
    public boolean isJSX = false;//是否渴望城市用户
    public String wechatNumber;//渴望城市微信号
    public String isDisplayPublicPoolRule;
    public String refreshToken;
    public String signStatus;//签约状态（10已签约 20未签约 30待签约）
    public String proName;//房地产名称
    public String pro_code;//房地产
    public String devCode;//楼盘Code
    public String salesCtsId;//项目销售团队ID
    public String sapId;//sap人员编码
    public String receivableStatus;//收佣状态(10 未填写收佣人信息 11 已填写未上传收佣声明 12 已填写已上传收佣声明 20 审核不通过 30 待确认)
    public String autoReplyText;//系统自动回复的文案
    public String aldemexId;//当前账号ID
    public String nssId;//当前账号ID
    public int visitTransType;//收佣类型，现场还是空客 0-不知情  1-已知情 现场通知、2-已知情 空客通知
    public String user_id;//旧版接口的顾问id
    public String headpic;//旧版接口的头像地址
    public String login_agent_name;//旧版接口的职级名称
}
