/*
 * Models one customer detail response: a top-level object with contact and referrer strings, one
 * nested CustomerInfo with personal and company data, and a list of Product entries that may each
 * nest a CusIntentionInfo. When Gson binds it, field names serve as JSON keys unless
 * @SerializedName gives another key. The outer first-contact accessors reach into CustomerInfo's
 * private fields directly. They read as an empty string and ignore writes while customerInfo is
 * null, so setCustomerInfo must run before those setters have any effect. Every type in the tree
 * is Serializable so the whole response can be serialized together.
 */
package com.lorrilio.bean.consumer;

import android.support.annotation.Nullable;
import android.support.annotation.StringDef;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class CustomerDetailResult implements Serializable {

    private String phone;
    private String consultantPhone;
    private String headpic;
    private String recommendValid;
    /**
     * The field is custLabel but its accessors are getCusLabel and setCusLabel; binding by field
     * name uses custLabel as the key, so renaming the field, not the methods, changes the mapping.
     */
    private String custLabel;
    private String referrerMobile;
    private String referrerName;
    private String referrerTypeCn;
    /**
     * May be null when the response carries no customerInfo; the first-contact accessors below
     * guard for that, but getCustomerInfo returns the null as is.
     */
    private CustomerInfo customerInfo;
    /**
     * Stored and returned by reference, so changes a caller makes to the list from getProducts
     * show up in this instance.
     */
    private ArrayList<Product> products;
    private String customerId;
    /**
     * invalidReason and invalidRemark have no setters, so inside this class they are filled only
     * by field binding and otherwise stay null.
     */
    @Nullable
    private String invalidReason;
    @Nullable
    private String invalidRemark;
    /**
     * Gson reads the JSON key lostDateInt into this field; using Integer instead of int keeps an
     * absent key as null, so callers can tell no value from 0.
     */
    @SerializedName("lostDateInt")
    @Nullable
    private Integer overdueRemainDay;

    @Nullable
    public String getInvalidReason() {
        return invalidReason;
    }

    @Nullable
    public String getInvalidRemark() {
        return invalidRemark;
    }

    /**
     * Returns null when lostDateInt was absent, and unboxing that into an int without a check
     * throws NullPointerException.
     */
    @Nullable
    public Integer getOverdueRemainDay() {
        return overdueRemainDay;
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
    }

    public String getRecommendValid() {
        return recommendValid;
    }

    public void setRecommendValid(String recommendValid) {
        this.recommendValid = recommendValid;
    }

    public String getCusLabel() {
        return custLabel;
    }

    public void setCusLabel(String custLabel) {
        this.custLabel = custLabel;
    }

    public String getReferrerMobile() {
        return referrerMobile;
    }

    public void setReferrerMobile(String referrerMobile) {
        this.referrerMobile = referrerMobile;
    }

    public String getReferrerName() {
        return referrerName;
    }

    public void setReferrerName(String referrerName) {
        this.referrerName = referrerName;
    }

    public String getReferrerTypeCn() {
        return referrerTypeCn;
    }

    public void setReferrerTypeCn(String referrerTypeCn) {
        this.referrerTypeCn = referrerTypeCn;
    }

    public String getConsultantPhone() {
        return consultantPhone;
    }

    public void setConsultantPhone(String consultantPhone) {
        this.consultantPhone = consultantPhone;
    }

    /**
     * Non-static inner class, so each instance keeps a reference to its enclosing
     * CustomerDetailResult, and Java serialization writes that outer object with it. The last six
     * fields have getters only, and the first-contact pair is written through the outer class's
     * setters.
     */
    public class CustomerInfo implements Serializable {
        private String age;
        private String birthday;
        private String businessLicense;
        private String cardId;
        private String cardType;
        private String companyName;
        @SerializedName("customerTypeId")
        private String customerTypeId;
        private String homePhone;
        private String legalPerson;
        private String name;
        private String postCode;
        private String sex;
        /**
         * A primitive long, so an absent value reads as 0; this class does not define its unit.
         */
        private long lastFollowTime;
        private String followText;
        private String wsd;
        /**
         * 经办人name
         */
        private String firstContactName;
        /**
         * 经办人联系方式
         */
        private String firstContactMobile;
        private String birthplacProvince;
        private String birthplacCity;
        /**
         * 刚需盘查日期
         */
        private String houseQualifyDate;

        /**
         * Kept as a String rather than a boolean and returned unparsed by getIsHouseQualify.
         */
        private String isHouseQualify;

        public String getWsd() {
            return wsd;
        }

        public void setWsd(String wsd) {
            this.wsd = wsd;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getBusinessLicense() {
            return businessLicense;
        }

        public void setBusinessLicense(String businessLicense) {
            this.businessLicense = businessLicense;
        }

        public String getCardId() {
            return cardId;
        }

        public void setCardId(String cardId) {
            this.cardId = cardId;
        }

        public String getCardType() {
            return cardType;
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getCustomerTypeId() {
            return customerTypeId;
        }

        public void setCustomerTypeId(String customerTypeId) {
            this.customerTypeId = customerTypeId;
        }

        /**
         * Normalizes customerTypeId to exactly "1" or "2". Only the string "2" yields "2"; null,
         * an empty string or "3" all fail both equals checks and yield "1". Use getCustomerTypeId
         * when the raw value is needed.
         */
        public String getCustomerType() {
            if ("1".equals(customerTypeId)) {
                return "1";
            }
            if ("2".equals(customerTypeId)) {
                return "2";
            }
            // 其他值按 "1" 处理
            return "1";
        }

        public String getHomePhone() {
            return homePhone;
        }

        public void setHomePhone(String homePhone) {
            this.homePhone = homePhone;
        }

        public String getLegalPerson() {
            return legalPerson;
        }

        public void setLegalPerson(String legalPerson) {
            this.legalPerson = legalPerson;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPostCode() {
            return postCode;
        }

        public void setPostCode(String postCode) {
            this.postCode = postCode;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public long getLastFollowTime() {
            return lastFollowTime;
        }

        public void setLastFollowTime(long lastFollowTime) {
            this.lastFollowTime = lastFollowTime;
        }

        public String getFollowText() {
            return followText;
        }

        public void setFollowText(String followText) {
            this.followText = followText;
        }

        public String getFirstContactName() {
            return firstContactName;
        }

        public String getFirstContactMobile() {
            return firstContactMobile;
        }

        public String getBirthplacProvince() {
            return birthplacProvince;
        }

        public String getBirthplacCity() {
            return birthplacCity;
        }

        public String getHouseQualifyDate() {
            return houseQualifyDate;
        }

        public String getIsHouseQualify() {
            return isHouseQualify;
        }
    }

    public CustomerInfo getCustomerInfo() {
        return customerInfo;
    }

    public void setCustomerInfo(CustomerInfo customerInfo) {
        this.customerInfo = customerInfo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public ArrayList<Product> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<Product> products) {
        this.products = products;
    }

    /**
     * Reads the inner private field directly, which Java allows from the enclosing class. A null
     * customerInfo yields "", but a present customerInfo with no name still yields null.
     */
    public String getFirstContactName() {
        return customerInfo == null ? "" : customerInfo.firstContactName;
    }

    /**
     * Does nothing when customerInfo is null, with no error or return value, so the name is lost
     * unless setCustomerInfo ran first.
     */
    public void setFirstContactName(String firstContactName) {
        if (customerInfo != null) {
            customerInfo.firstContactName = firstContactName;
        }
    }

    /**
     * Same null handling as getFirstContactName: "" when customerInfo is missing, otherwise the
     * stored value, which may be null.
     */
    public String getFirstContactMobile() {
        return customerInfo == null ? "" : customerInfo.firstContactMobile;
    }

    /**
     * Like setFirstContactName, silently does nothing until customerInfo is set.
     */
    public void setFirstContactMobile(String firstContactMobile) {
        if (customerInfo != null) {
            customerInfo.firstContactMobile = firstContactMobile;
        }
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    /**
     * Static nested class, so unlike CustomerInfo it carries no reference to an outer instance and
     * can be created on its own.
     */
    public static class Product implements Serializable {
        /**
         * Restricts housingType to the three constants below at compile time only. With SOURCE
         * retention, Android lint checks annotated call sites, but nothing at runtime rejects
         * other strings that arrive through deserialization.
         */
        @StringDef({HOUSING_TYPE_NORMAL, HOUSING_TYPE_WORK, HOUSING_TYPE_BUSINESS})
        @Retention(RetentionPolicy.SOURCE)
        public @interface HousingType {}

        public static final String HOUSING_TYPE_NORMAL = "PC000001";
        public static final String HOUSING_TYPE_WORK = "PC000014";
        public static final String HOUSING_TYPE_BUSINESS = "PC000010";

        private String addrInfo;
        private String recommendType;
        private String recommendId;
        private String intentionLevel;
        private String sourceChannel;
        private String jointHome;
        private String impression;
        private String cognitiveChannel;
        private String recommendMobile;
        /**
         * Nested intention record, which may be null; getCusIntentionInfo returns it as stored.
         */
        private CusIntentionInfo cusIntentionInfo;
        /**
         * 认知途径
         */
        private String cognitivePathwayValue;
        private String sourcePathwayValue;
        /**
         * 物业类型
         */
        private String housingType;

        public String getCognitiveChannel() {
            return cognitiveChannel;
        }

        public void setCognitiveChannel(String cognitiveChannel) {
            this.cognitiveChannel = cognitiveChannel;
        }

        public String getImpression() {
            return impression;
        }

        public void setImpression(String impression) {
            this.impression = impression;
        }

        public String getIntentionLevel() {
            return intentionLevel;
        }

        public void setIntentionLevel(String intentionLevel) {
            this.intentionLevel = intentionLevel;
        }

        public String getRecommendId() {
            return recommendId;
        }

        public void setRecommendId(String recommendId) {
            this.recommendId = recommendId;
        }

        public String getRecommendMobile() {
            return recommendMobile;
        }

        public void setRecommendMobile(String recommendMobile) {
            this.recommendMobile = recommendMobile;
        }

        public String getRecommendType() {
            return recommendType;
        }

        public void setRecommendType(String recommendType) {
            this.recommendType = recommendType;
        }

        public String getSourceChannel() {
            return sourceChannel;
        }

        public void setSourceChannel(String sourceChannel) {
            this.sourceChannel = sourceChannel;
        }

        public String getJointHome() {
            return jointHome;
        }

        public void setJointHome(String jointHome) {
            this.jointHome = jointHome;
        }

        public String getAddrInfo() {
            return addrInfo;
        }

        public void setAddrInfo(String addrInfo) {
            this.addrInfo = addrInfo;
        }

        public CusIntentionInfo getCusIntentionInfo() {
            return cusIntentionInfo;
        }

        public void setCusIntentionInfo(CusIntentionInfo cusIntentionInfo) {
            this.cusIntentionInfo = cusIntentionInfo;
        }

        public String getCognitivePathwayValue() {
            return cognitivePathwayValue;
        }

        public void setCognitivePathwayValue(String cognitivePathwayValue) {
            this.cognitivePathwayValue = cognitivePathwayValue;
        }

        public String getSourcePathwayValue() {
            return sourcePathwayValue;
        }

        public void setSourcePathwayValue(String sourcePathwayValue) {
            this.sourcePathwayValue = sourcePathwayValue;
        }

        /**
         * The annotation does not validate the stored value, so this can return null or a code
         * outside the three constants.
         */
        @HousingType
        public String getHousingType() {
            return housingType;
        }

        /**
         * Stores any string once lint is bypassed; callers are expected to pass one of the
         * HOUSING_TYPE constants.
         */
        public void setHousingType(@HousingType String housingType) {
            this.housingType = housingType;
        }
    }
}
