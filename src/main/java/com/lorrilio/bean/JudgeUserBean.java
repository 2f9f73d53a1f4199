/*
 * Carries a validation reply: the recommenders found, the per-project validation entries and an
 * overall result string. The types are plain holders, except that ValidateProInfoList.getShowMsg
 * turns one entry into multi-line display text. Both nested classes are non-static inner classes,
 * so they are created through a JudgeUserBean instance.
 */
package com.lorrilio.bean;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 查询改报备唯一性bean
 */

public class JudgeUserBean {
    /**
     * Both lists are null until their setters run, so callers must check for null as well as for
     * emptiness.
     */
    private ArrayList<RecommendInfoListRespVo> recommendInfoListRespVo;     // 推荐人
    private ArrayList<ValidateProInfoList> validateProInfoList;             // 是否校验成功
    /**
     * Kept as a string, not a boolean, so callers compare its text; it is null until set.
     */
    private String validateResult;                                          // 是否通过

    public ArrayList<RecommendInfoListRespVo> getRecommendInfoListRespVo() {
        return recommendInfoListRespVo;
    }

    public void setRecommendInfoListRespVo(ArrayList<RecommendInfoListRespVo> recommendInfoListRespVo) {
        this.recommendInfoListRespVo = recommendInfoListRespVo;
    }

    public ArrayList<ValidateProInfoList> getValidateProInfoList() {
        return validateProInfoList;
    }

    public void setValidateProInfoList(ArrayList<ValidateProInfoList> validateProInfoList) {
        this.validateProInfoList = validateProInfoList;
    }

    public String getValidateResult() {
        return validateResult;
    }

    public void setValidateResult(String validateResult) {
        this.validateResult = validateResult;
    }

    public class RecommendInfoListRespVo {
        private String proCode;
        private String recommendId;
        private String recommendName;

        public String getProCode() {
            return proCode;
        }

        public void setProCode(String proCode) {
            this.proCode = proCode;
        }

        public String getRecommendId() {
            return recommendId;
        }

        public void setRecommendId(String recommendId) {
            this.recommendId = recommendId;
        }

        public String getRecommendName() {
            return recommendName;
        }

        public void setRecommendName(String recommendName) {
            this.recommendName = recommendName;
        }
    }

    public class ValidateProInfoList {
        private String code;
        private String proCode;
        private String status;
        private String consultantName;
        private String createTime;
        private String lastFollowTime;
        private String lastVisitTime;
        private String teamName;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getProCode() {
            return proCode;
        }

        public void setProCode(String proCode) {
            this.proCode = proCode;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getConsultantName() {
            return consultantName;
        }

        public void setConsultantName(String consultantName) {
            this.consultantName = consultantName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getLastFollowTime() {
            return lastFollowTime;
        }

        public void setLastFollowTime(String lastFollowTime) {
            this.lastFollowTime = lastFollowTime;
        }

        public String getLastVisitTime() {
            return lastVisitTime;
        }

        public void setLastVisitTime(String lastVisitTime) {
            this.lastVisitTime = lastVisitTime;
        }

        public String getTeamName() {
            return teamName;
        }

        public void setTeamName(String teamName) {
            this.teamName = teamName;
        }

        /**
         * Builds the text from five fields, in a fixed order: consultant, team, creation time,
         * last follow-up and last visit. Fields that TextUtils.isEmpty reports as null or
         * zero-length are skipped. code, proCode and status never appear in the text.
         */
        public String getShowMsg() {
            StringBuilder sb = new StringBuilder();

            // Each present field adds one labelled line ending in a newline. For example, with
            // only consultantName and lastVisitTime set, the result has two lines: consultant
            // first, then last visit.
            if (!TextUtils.isEmpty(consultantName)) {
                sb.append("所属顾问:" + consultantName + "\n");
            }
            if (!TextUtils.isEmpty(teamName)) {
                sb.append("所属团队:" + teamName + "\n");
            }
            if (!TextUtils.isEmpty(createTime)) {
                sb.append("客户添加时间:" + createTime + "\n");
            }
            if (!TextUtils.isEmpty(lastFollowTime)) {
                sb.append("最后跟进时间:"+lastFollowTime+"\n");
            }
            if (!TextUtils.isEmpty(lastVisitTime)) {
                sb.append("最后到访时间:" + lastVisitTime + "\n");
            }


            // Returns the builder's text as is, trailing newline included. When all five fields
            // are empty it returns an empty string, not null.
            return sb.toString();
        }
    }
}
