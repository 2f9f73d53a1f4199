/*
 * A read-only page holder: list has this page's customers as ListBean, and total counts them over
 * all pages. Every ListBean field is text, times and numbers included, so callers parse what they
 * need.
 */
package com.lorrilio.bean;

import java.util.List;

/**
 * A page of the customers others recommended to the consultant's projects, and their total.
 */
public class RecommendCustomersBean {
    /**
     * Null, not empty, until filled.
     */
    private List<ListBean> list;
    private int total;

    public List<ListBean> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    /**
     * One recommended customer; sex "1" = male, "2" = female; customerType "1" = first degree;
     * recommendStatus is a number as text.
     */
    public static class ListBean {
        private String realName;
        /**
         * realName, nickName and cstRemarkName are three separate names, and any of them may be
         * null.
         */
        private String nickName;
        private String mobile;
        /**
         * Compare as text, for example "1".equals(sex); any other value, null included, matches
         * neither listed code.
         */
        private String sex;
        private String headIcon;
        private String proName;
        private String customerType;
        /**
         * Read it with Integer.parseInt, which throws NumberFormatException on null or non-digit
         * text, so guard the call.
         */
        private String recommendStatus;
        /**
         * The six time fields are strings as received; nothing here parses or orders them.
         */
        private String recommendTime;
        private String recognitionTime;
        private String latestVisitTime;
        private String subscriptionTime;
        private String contractTime;
        private String returnTime;
        private String cstRemarkName;

        public String getRealName() {
            return realName;
        }

        public String getNickName() {
            return nickName;
        }

        public String getMobile() {
            return mobile;
        }

        public String getSex() {
            return sex;
        }

        public String getHeadIcon() {
            return headIcon;
        }

        public String getProName() {
            return proName;
        }

        public String getCustomerType() {
            return customerType;
        }

        public String getRecommendStatus() {
            return recommendStatus;
        }

        public String getRecommendTime() {
            return recommendTime;
        }

        public String getRecognitionTime() {
            return recognitionTime;
        }

        public String getLatestVisitTime() {
            return latestVisitTime;
        }

        public String getSubscriptionTime() {
            return subscriptionTime;
        }

        public String getContractTime() {
            return contractTime;
        }

        public String getReturnTime() {
            return returnTime;
        }

        public String getCstRemarkName() {
            return cstRemarkName;
        }
    }
}
