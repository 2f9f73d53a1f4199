/*
 * Request body that updates a customer's questionnaire answers within one classification and
 * project. The nested QuestionnaireToUpdate holds one answered item. Its two static helpers turn
 * QuestionnaireDetailRes.DepictConfig items from a response into update items, one for one, so
 * items that were loaded can be sent back as updates.
 */
package com.aldemex.xsxt.xsj.gw.data.remote.req;

import com.google.gson.annotations.SerializedName;
import com.aldemex.xsxt.xsj.gw.data.remote.res.QuestionnaireDetailRes;
import com.aldemex.xsxt.xsj.gw.ui.module.depict.DepictConfigHelper;

import java.util.ArrayList;
import java.util.List;

public class EditQuestionnaireDetailReq {

    //客户id
    @SerializedName("customerId")
    public String customerId;
    //分类id
    @SerializedName("classificationId")
    public String classificationId;

    //需要更新的问卷项
    @SerializedName("listQuestionnaireToUpdate")
    public List<QuestionnaireToUpdate> questionnaireToUpdateList;
    //项目编码
    @SerializedName("proCode")
    public String proCode;

    public static class QuestionnaireToUpdate {

        public static QuestionnaireToUpdate convertDepictConfig2QuestionnaireToUpdate(
                QuestionnaireDetailRes.DepictConfig depictConfig) {
            QuestionnaireToUpdate questionnaireToUpdate
                    = new QuestionnaireToUpdate();
            // cfgId is not copied from a field. It is requested from the DepictConfigHelper
            // singleton, so that helper decides which id identifies the question item.
            questionnaireToUpdate.cfgId = DepictConfigHelper.getInstance().getCfgId(depictConfig);
            questionnaireToUpdate.id = depictConfig.id;
            questionnaireToUpdate.name = depictConfig.name;
            // optionIds, a comma-separated list of option ids, and values are copied as the same
            // String references.
            questionnaireToUpdate.optionIds = depictConfig.optionIds;
            questionnaireToUpdate.values = depictConfig.values;
            questionnaireToUpdate.required = depictConfig.required;
            questionnaireToUpdate.deleteFlag = depictConfig.deleteFlag;
            return questionnaireToUpdate;
        }

        public static List<QuestionnaireToUpdate>
        convertDepictConfigList2QuestionnaireToUpdateList(List<QuestionnaireDetailRes.DepictConfig> depictConfigs) {
            List<QuestionnaireToUpdate> questionnaireToUpdates
                    = new ArrayList<>();
            // A null list throws NullPointerException here, and an empty list gives an empty
            // ArrayList. Item order is kept, so output index i comes from input index i.
            for (QuestionnaireDetailRes.DepictConfig depictConfig : depictConfigs) {
                questionnaireToUpdates.add(
                        convertDepictConfig2QuestionnaireToUpdate(depictConfig));
            }
            return questionnaireToUpdates;
        }

        //提问项目id
        @SerializedName("cfgId")
        public String cfgId;
        //主键id
        @SerializedName("id")
        public String id;
        //提问项目标题
        @SerializedName("name")
        public String name;
        //选项 多个逗号分隔
        @SerializedName("optionIds")
        public String optionIds;
        //输入值
        @SerializedName("values")
        public String values;
        public int required;
        public String deleteFlag;
    }
}
