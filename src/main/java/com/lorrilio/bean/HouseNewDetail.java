/*
 * Models the newer house detail: a wrapper whose data field holds the house name and state plus
 * three sections for base figures, people involved and transaction details. All section classes
 * are non-static inner classes, so each must be created through an instance of its enclosing
 * class, for example detail.new BaseInfoBean(). BaseInfoBean and TransInfoBean also offer methods
 * that return the matching field's name as a literal string alongside the value getters.
 */
package com.lorrilio.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 房源详情(新)
 */

public class HouseNewDetail implements Serializable {

    /**
     * Null until filled; every accessor below is reached through it.
     */
    public Detail data;

    public class Detail implements Serializable {
        private static final double serialVersionUID = -7.112673037940188E18;

        private String houseName;           // 房源名称
        /**
         * A numeric code kept apart from houseStateName; nothing here keeps the two in step.
         */
        private int houseState;             // 房源状态码
        private String houseStateName;        // 房源状态名称
        /**
         * The three section references are null until set, so a reader must check each one before
         * use.
         */
        private BaseInfoBean baseInfo;        // 基础信息
        private OtherInfoBean otherInfo;      // 其他信息
        private TransInfoBean transInfo;      // 成交信息

        public String getHouseName() {
            return houseName;
        }

        public void setHouseName(String houseName) {
            this.houseName = houseName;
        }

        public int getHouseState() {
            return houseState;
        }

        public void setHouseState(int houseState) {
            this.houseState = houseState;
        }

        public String getHouseStateName() {
            return houseStateName;
        }

        public void setHouseStateName(String houseStateName) {
            this.houseStateName = houseStateName;
        }

        public BaseInfoBean getBaseInfo() {
            return baseInfo;
        }

        public void setBaseInfo(BaseInfoBean baseInfo) {
            this.baseInfo = baseInfo;
        }

        public OtherInfoBean getOtherInfo() {
            return otherInfo;
        }

        public void setOtherInfo(OtherInfoBean otherInfo) {
            this.otherInfo = otherInfo;
        }

        public TransInfoBean getTransInfo() {
            return transInfo;
        }

        public void setTransInfo(TransInfoBean transInfo) {
            this.transInfo = transInfo;
        }

        /**
         * Areas and prices are doubles, so values such as 89.5 keep their fraction; unset fields
         * read 0.0.
         */
        public class BaseInfoBean implements Serializable {
            private double houseArea;     // 户型面积
            private double roomArea;      // 套内面积
            private double staPriceWithTax;     // 总价
            private double staUnitPriceWithTax; // 单价

            public double getHouseArea() {
                return houseArea;
            }

            public void setHouseArea(double houseArea) {
                this.houseArea = houseArea;
            }

            public double getRoomArea() {
                return roomArea;
            }

            public void setRoomArea(double roomArea) {
                this.roomArea = roomArea;
            }

            public double getStaPriceWithTax() {
                return staPriceWithTax;
            }

            public void setStaPriceWithTax(double staPriceWithTax) {
                this.staPriceWithTax = staPriceWithTax;
            }

            public double getStaUnitPriceWithTax() {
                return staUnitPriceWithTax;
            }

            public void setStaUnitPriceWithTax(double staUnitPriceWithTax) {
                this.staUnitPriceWithTax = staUnitPriceWithTax;
            }

            /**
             * These name getters return string literals that must match the field names exactly,
             * so renaming a field without updating its literal leaves the two out of step. This
             * one ends in Name while the other three end in Nam, so callers must use each spelling
             * as written.
             */
            public String getHouseAreaName(){
                return "houseArea";
            }

            public String getRoomAreaNam(){
                return "roomArea";
            }

            public String getStaPriceWithTaxNam(){
                return "staPriceWithTax";
            }

            public String getStaUnitPriceWithTaxNam(){
                return "staUnitPriceWithTax";
            }
        }

        public class OtherInfoBean implements Serializable {
            /**
             * Each list is null until set. The setters store the caller's list itself, so later
             * edits to that list show through the getter.
             */
            private List<AgentInfosBean> agentInfos;        // 经纪人信息
            private List<ConsultantInfosBean> consultantInfos;  // 购房顾问
            private List<CustomerInfosBean> customerInfos;      // 客户信息


            public List<AgentInfosBean> getAgentInfos() {
                return agentInfos;
            }

            public void setAgentInfos(List<AgentInfosBean> agentInfos) {
                this.agentInfos = agentInfos;
            }

            public List<ConsultantInfosBean> getConsultantInfos() {
                return consultantInfos;
            }

            public void setConsultantInfos(List<ConsultantInfosBean> consultantInfos) {
                this.consultantInfos = consultantInfos;
            }

            public List<CustomerInfosBean> getCustomerInfos() {
                return customerInfos;
            }

            public void setCustomerInfos(List<CustomerInfosBean> customerInfos) {
                this.customerInfos = customerInfos;
            }

            public class AgentInfosBean implements Serializable {
                private String agentName;     // 经纪人名称

                public String getAgentName() {
                    return agentName;
                }

                public void setAgentName(String agentName) {
                    this.agentName = agentName;
                }
            }

            public class ConsultantInfosBean implements Serializable {
                private String consultantName;   // 购房顾问名称
                private String teamName;           // 所属团队

                /**
                 * getTreamName and setTreamName are the accessors for teamName; there is no
                 * getTeamName.
                 */
                public String getTreamName() {
                    return teamName;
                }

                public void setTreamName(String teamName) {
                    this.teamName = teamName;
                }

                public String getConsultantName() {
                    return consultantName;
                }

                public void setConsultantName(String consultantName) {
                    this.consultantName = consultantName;
                }
            }

            public class CustomerInfosBean implements Serializable {
                /**
                 * Name and phone are free strings with no format check.
                 */
                private String customerName;
                private String customerPhone;

                public String getCustomerPhone() {
                    return customerPhone;
                }

                public void setCustomerPhone(String customerPhone) {
                    this.customerPhone = customerPhone;
                }

                public String getCustomerName() {
                    return customerName;
                }

                public void setCustomerName(String customerName) {
                    this.customerName = customerName;
                }
            }
        }

        /**
         * Prices are doubles, while the three times are kept as strings in whatever format was
         * supplied, so comparing or sorting them needs parsing by the caller.
         */
        public class TransInfoBean implements Serializable {
            private double dealPriceWithTax;    // 成交总价
            private double dealUnitWithTax;     // 成交单价
            private String moneyBackTime;       // 回款时间
            private String orderTime;           // 下单时间
            private String signedTime;          // 网签时间

            public double getDealPriceWithTax() {
                return dealPriceWithTax;
            }

            /**
             * Takes an int and widens it into the double field, so a value set here has no
             * fractional part; for example 1250000 is stored as 1250000.0. The getter still
             * returns a double.
             */
            public void setDealPriceWithTax(int dealPriceWithTax) {
                this.dealPriceWithTax = dealPriceWithTax;
            }

            public double getDealUnitWithTax() {
                return dealUnitWithTax;
            }

            /**
             * Same int-to-double widening as setDealPriceWithTax, so a unit price set here is
             * always whole.
             */
            public void setDealUnitWithTax(int dealUnitWithTax) {
                this.dealUnitWithTax = dealUnitWithTax;
            }

            public String getMoneyBackTime() {
                return moneyBackTime;
            }

            public void setMoneyBackTime(String moneyBackTime) {
                this.moneyBackTime = moneyBackTime;
            }

            public String getOrderTime() {
                return orderTime;
            }

            public void setOrderTime(String orderTime) {
                this.orderTime = orderTime;
            }

            public String getSignedTime() {
                return signedTime;
            }

            public void setSignedTime(String signedTime) {
                this.signedTime = signedTime;
            }

            /**
             * As in BaseInfoBean, each literal matches its field's name and must change with it.
             */
            public String getDealPriceWithTaxNam(){
                return "dealPriceWithTax";
            }

            public String getDealUnitWithTaxNam(){
                return "dealUnitWithTax";
            }

            public String getMoneyBackTimeNam(){
                return "moneyBackTime";
            }

            public String getOrderTimeNam(){
                return "orderTime";
            }

            public String getSignedTimeNam(){
                return "signedTime";
            }
        }
    }

}
