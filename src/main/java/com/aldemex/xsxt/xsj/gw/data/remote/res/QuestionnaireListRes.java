/*
 * Describes one questionnaire entry in a list response, as parsed by Gson. It includes the
 * embedded questionnaire detail, an open or closed status, completeness and configuration counts,
 * and whether the current user has made a selection. Each int field's allowed values are listed by
 * an IntDef.
 */
package com.aldemex.xsxt.xsj.gw.data.remote.res;

import android.support.annotation.IntDef;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 问卷列表
 */
public class QuestionnaireListRes {

    @SerializedName("id")
    public String id;                            // 问卷id

    @SerializedName("name")
    public String name;                          // 问卷名称

    @SerializedName("questionnaireInfoVo")
    public QuestionnaireDetailRes questionnaireInfoVo; // 问卷详情对象

    /**
     * Read from the JSON key "depictStatus". Its values are those in Status.
     */
    @SerializedName("depictStatus")
    public int status;                           // 问卷状态

    public static final int STATUS_OPEN_NOT_STARTED     = 1;                 //开放中, 答卷未开始
    public static final int STATUS_OPEN_ALREADY_STARTED = 2;                 //开放中, 答卷已开始
    public static final int STATUS_CLOSE                = 3;                 //关闭

    /**
     * SOURCE retention means this only guides lint. Values that Gson reads from the server are not
     * checked at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({STATUS_OPEN_NOT_STARTED, STATUS_OPEN_ALREADY_STARTED, STATUS_CLOSE})
    public @interface Status {}

    /**
     * Read from the key "wsdByCfg" and kept as a String, not a number.
     */
    @SerializedName("wsdByCfg")
    public String levelOfCompleteness;           // 完整度配置

    @SerializedName("numberDepictCfg")
    public String validConfigurationNumber;      // 配置数

    /**
     * Holds OPTION_SELECTED_YES (1) or OPTION_SELECTED_NO (0).
     */
    @SerializedName("optionSelected")
    public int optionSelected;                   // 当前用户是否选择的值

    public static final int OPTION_SELECTED_YES = 1;    //当前用户是选择的值
    public static final int OPTION_SELECTED_NO  = 0;    //当前用户是没有选择的值

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({OPTION_SELECTED_YES, OPTION_SELECTED_NO})
    public @interface OptionSelected {}
}
