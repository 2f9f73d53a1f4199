/*
 * Read-only holders: the outer class has no fields and only nests DataBean for a project and
 * AgentInfo for its agent entries. Some flags come as text and others as ints, so each needs its
 * own kind of check.
 */
package com.lorrilio.bean;

import java.util.List;

/**
 * The projects of the logged-in consultant: DataBean is one project, with its agencies and teams.
 */
public class ProListBean {

    /**
     * One project with its area and city codes and names, its status flags and its agent list.
     */
    public static class DataBean {
        private String proCode;
        private String name;
        private String areaCode;
        private String areaName;
        private String cityCode;
        private String cityName;
        private String citySapId;
        private String aldemexId;
        /**
         * signStatus and receivableStatus are strings; compare them with equals, not ==.
         */
        private String signStatus;
        private String receivableStatus;
        /**
         * hiddenRuleStatus, isOnline and visitTransType are ints and default to 0 when absent.
         */
        private int hiddenRuleStatus;
        /**
         * isOpenSaveCust and isDisplayPublicPoolRule are text flags, null until filled.
         */
        private String isOpenSaveCust;
        private String isDisplayPublicPoolRule;
        private String nssId;
        private int isOnline;
        private int visitTransType;
        /**
         * Null, not empty, until filled; guard before looping.
         */
        private List<AgentInfo> agentInfoList;

        public String getProCode() {
            return proCode;
        }

        public String getName() {
            return name;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public String getAreaName() {
            return areaName;
        }

        public String getCityCode() {
            return cityCode;
        }

        public String getCityName() {
            return cityName;
        }

        public String getCitySapId() {
            return citySapId;
        }

        public String getAldemexId() {
            return aldemexId;
        }

        public String getSignStatus() {
            return signStatus;
        }

        public String getReceivableStatus() {
            return receivableStatus;
        }

        public int getHiddenRuleStatus() {
            return hiddenRuleStatus;
        }

        public String getIsOpenSaveCust() {
            return isOpenSaveCust;
        }

        public String getIsDisplayPublicPoolRule() {
            return isDisplayPublicPoolRule;
        }

        public String getNssId() {
            return nssId;
        }

        public int getIsOnline() {
            return isOnline;
        }

        public int getVisitTransType() {
            return visitTransType;
        }

        public List<AgentInfo> getAgentInfoList() {
            return agentInfoList;
        }
    }

    /**
     * One entry of agentInfoList, pairing an agent code and name with a team id and name.
     */
    public static class AgentInfo {
        private String agentCode;
        private String teamId;
        private String agentName;
        private String teamName;

        public String getAgentCode() {
            return agentCode;
        }

        public String getTeamId() {
            return teamId;
        }

        public String getAgentName() {
            return agentName;
        }

        public String getTeamName() {
            return teamName;
        }
    }
}
