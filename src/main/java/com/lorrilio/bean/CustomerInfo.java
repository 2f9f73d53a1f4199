/*
 * Customer record used in lists and detail screens, with helpers that turn its coded string fields
 * into display text and status checks. Most string fields hold numeric codes drawn from the
 * constant groups below, and the nested @StringDef annotations tie each group to the fields that
 * take it. The list-level fields type and pageType are usually filled by setPageType after
 * loading, and getTimeStr and the is…Customer checks read them. copyFrom overwrites public String
 * fields by name from a map, and clone gives a shallow copy.
 */
package com.lorrilio.bean;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringDef;
import android.text.TextUtils;

import com.aldemex.libutils.ListUtils;
import com.aldemex.libutils.TimeUtils;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class CustomerInfo implements Serializable, Cloneable {
    /**
     * Fixed so that Java serialization of stored or passed instances stays compatible; changing it
     * makes earlier serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = 4998684072711954041L;
    //id
    public String id;
    public String rectime;
    public String title;
    public String name;
    public String cardId;
    @CardType
    public String cardType;
    @CustomerType
    public String customerType = CUSTOMER_TYPE_PERSONAL;
    public String companyName;
    public String businessLicense;
    public String legalPerson;
    @Nullable
    public String invalidReason;
    @Nullable
    public String invalidRemark;
    @Deprecated
    public String addVisitRecType;
    public String appointmentType;
    /**
     * Category code for the list the record came from; isNewCustomer checks 1–4,
     * isWaitDoneDepictCustomer checks 5–8, and getTimeStr treats 13, 14 and 15 specially.
     */
    public int type;
    public String cognitivePathwayValue;
    public String sourcePathwayValue;
    public String sourceChannel;
    @Sex
    public String sex;
    public String birthday;
    @AgeType
    public String age;
    public String phone;
    public String appointTime;
    public String appointContext;
    public String addrInfo;
    public String content;
    public String order_text;
    public String order_date;
    public String yuyue_text;
    public String yuyue_date;
    public String last_daofang_time;
    public String wsd;
    public String level;
    public String headpic;
    public String jointHome;
    public String m_13;
    public String m_14;
    public String m_1;
    public String dataIntegrity;
    public String overdue;
    public String orderDate;
    public String m_31;
    public boolean isSelect;
    public String referrerType;
    public String referrerName;
    public String referrerMobile;
    public String firstContactName;
    public String firstContactMobile;
    public String custLabel;
    public String customerImpression;
    public String num5;
    public String num6;
    public String num7;
    public String num8;
    public String userState;
    public boolean isHidePhone;
    public String viewTime;
    public String custTime;
    public String lostTime;
    public String daoFangTag;

    //list page the item belongs to, used by getTimeStr()
    public int pageType;
    public String isProtect;
    public String transStatus;
    public String tranTypeTag;
    public String intentionLevel;
    public String visitStatus;
    public String birthplacCity;
    public String birthplacCityName;
    public String birthplacProvince;
    public String birthplacProvinceName;
    public String cognitiveChannel;
    public String addSource;
    public String visitStatusMsg;
    public String housingType;
    public String isHouseQualify;
    public String stateTime;
    public String stateName;
    public String yuyueType;
    @IsLove
    @Nullable
    public String isLove;
    @Nullable
    public Integer overdueRemainDay;

    //transaction status
    public static final String TRANS_STATUS_IDENTIFICATION = "5";
    public static final String TRANS_STATUS_SUBSCRIPTION = "6";
    public static final String TRANS_STATUS_SIGNED = "7";
    public static final String TRANS_STATUS_OUTSTANDING = "8";

    //visit status
    public static final String VISIT_STATUS_RECOMMEND = "1";
    public static final String VISIT_STATUS_INCOMING = "2";
    public static final String VISIT_STATUS_VISITED_NEW = "3";
    public static final String VISIT_STATUS_VISITED_OLD = "4";

    public static final String IS_LOVE_YES = "1";
    public static final String IS_LOVE_NO = "0";

    //intention level
    public static final String INTENTION_LEVEL_UNKNOWN = "-1";
    public static final String INTENTION_LEVEL_INVALID = "-2";
    public static final String INTENTION_LEVEL_A = "4";//A
    public static final String INTENTION_LEVEL_B = "3";//B
    public static final String INTENTION_LEVEL_C = "2";//C
    public static final String INTENTION_LEVEL_D = "1";//D

    //card type
    @CardType
    public static final String CARD_TYPE_ID = "1";
    @CardType
    public static final String CARD_TYPE_ID_ARMY = "2";
    @CardType
    public static final String CARD_TYPE_PASSPORT = "3";
    @CardType
    public static final String CARD_TYPE_ACCOUNT = "4";
    @CardType
    public static final String CARD_TYPE_PASSPORT_TAIWAN = "5";
    @CardType
    public static final String CARD_TYPE_ID_TAIWAN = "6";
    @CardType
    public static final String CARD_TYPE_ID_HK_MACAO = "7";
    @CardType
    public static final String CARD_TYPE_ORGANIZATION_CODE = "9";
    @CardType
    public static final String CARD_TYPE_TAX_REGISTRATION_CODE = "10";
    @CardType
    public static final String CARD_TYPE_OTHER = "11";

    @IsHouseQualify
    public static final String IS_HOUSE_QUALIFY_YES = "1";
    @IsHouseQualify
    public static final String IS_HOUSE_QUALIFY_NO = "0";

    //age range
    @AgeType
    public static final String AGE_TYPE1 = "1";//10-20
    @AgeType
    public static final String AGE_TYPE2 = "2";//20-30
    @AgeType
    public static final String AGE_TYPE3 = "3";//30-40
    @AgeType
    public static final String AGE_TYPE4 = "4";//40-50
    @AgeType
    public static final String AGE_TYPE5 = "5";//50-60
    @AgeType
    public static final String AGE_TYPE6 = "6";

    @Sex
    public static final String SEX_MALE = "1";
    @Sex
    public static final String SEX_FEMALE = "2";

    @CustomerType
    public static final String CUSTOMER_TYPE_PERSONAL = "1";
    @CustomerType
    public static final String CUSTOMER_TYPE_ENTERPRISE = "2";
    /**
     * Both codes joined by a comma; getCustomerTypeName has no case for it and returns "".
     */
    @CustomerType
    public static final String CUSTOMER_TYPE_PERSONAL_AND_ENTERPRISE = "1,2";


    /**
     * True for type codes 1 through 4 only; type stays 0 unless set, so an unset record is neither
     * new nor waiting.
     */
    public boolean isNewCustomer() {
        return type == 1 || type == 2 || type == 3 || type == 4;
    }

    public boolean isWaitDoneDepictCustomer() {
        return type == 5 || type == 6 || type == 7 || type == 8;
    }

    /**
     * Compares against literals equal to VISIT_STATUS_RECOMMEND and VISIT_STATUS_INCOMING; a null
     * or other visitStatus gives false here and in isVisit.
     */
    public boolean isNotVisit() {
        return Objects.equals("1", this.visitStatus)
                || Objects.equals("2", this.visitStatus);
    }

    public boolean isVisit() {
        return Objects.equals("3", this.visitStatus)
                || Objects.equals("4", this.visitStatus);
    }

    public boolean isOverdue() {
        // Null and negative values count as overdue; for example -1 gives true, while 0 gives
        // false, so the last remaining day is not overdue.
        return overdueRemainDay == null || overdueRemainDay < 0;
    }

    public boolean isInvalid() {
        return Objects.equals(intentionLevel, INTENTION_LEVEL_INVALID);
    }

    /**
     * Identification (code 5) is left out, so it returns false, even though getStatusName gives
     * that code its own label.
     */
    public boolean isTransaction() {
        return Objects.equals(TRANS_STATUS_SUBSCRIPTION, transStatus)
                || Objects.equals(TRANS_STATUS_SIGNED, transStatus)
                || Objects.equals(TRANS_STATUS_OUTSTANDING, transStatus);
    }

    /**
     * Transaction status takes precedence over visit status.
     */
    public String getStatusName() {
        // Branch order sets precedence: with transStatus "7" and visitStatus "3" the signed label
        // comes back, and the visit checks are reached only when no transaction code matches.
        if (TRANS_STATUS_OUTSTANDING.equals(transStatus)) {
            return "\u56de\u6b3e";
        } else if (TRANS_STATUS_SIGNED.equals(transStatus)) {
            return "\u7b7e\u7ea6";
        } else if (TRANS_STATUS_SUBSCRIPTION.equals(transStatus)) {
            return "\u8ba4\u8d2d";
        } else if (TRANS_STATUS_IDENTIFICATION.equals(transStatus)) {
            return "\u8ba4\u7b79";
        } else if (VISIT_STATUS_VISITED_NEW.equals(visitStatus)
                || VISIT_STATUS_VISITED_OLD.equals(visitStatus)) {
            return "\u5230\u8bbf";
        } else if (VISIT_STATUS_RECOMMEND.equals(visitStatus)
                || VISIT_STATUS_INCOMING.equals(visitStatus)) {
            return "\u672a\u5230\u8bbf";
        }
        // Reached when neither status matches a known code, including when both are null.
        return "";
    }

    @NonNull
    public String getCustomerTypeName() {
        // The emptiness check is needed because switching on a null String throws a
        // NullPointerException; the mappers below guard the same way.
        if (!TextUtils.isEmpty(customerType)) {
            switch (customerType) {
                case CUSTOMER_TYPE_PERSONAL:
                    return "\u4e2a\u4eba";
                case CUSTOMER_TYPE_ENTERPRISE:
                    return "\u4f01\u4e1a";
            }
        }
        return "";
    }

    @NonNull
    public String getHousingTypeName() {
        if (!TextUtils.isEmpty(housingType)) {
            switch (housingType) {
                // Housing codes are compared as literal strings; any other code, including a
                // differently cased one, falls through to "".
                case "PC000001":
                    return "\u4f4f\u5b85";
                case "PC000010":
                    return "\u5546\u4e1a";
                case "PC000014":
                    return "\u529e\u516c";

            }
        }
        return "";
    }

    @NonNull
    public String getIsHouseQualifyName() {
        if (!TextUtils.isEmpty(isHouseQualify)) {
            switch (isHouseQualify) {
                case IS_HOUSE_QUALIFY_YES:
                    return "\u6709";
                case IS_HOUSE_QUALIFY_NO:
                    return "\u65e0";
            }
        }
        return "";
    }

    @NonNull
    public String getCardTypeName() {
        if (!TextUtils.isEmpty(cardType)) {
            switch (cardType) {
                case CARD_TYPE_ID:
                    return "\u8eab\u4efd\u8bc1";
                case CARD_TYPE_ID_ARMY:
                    return "\u519b\u5b98\u8bc1";
                case CARD_TYPE_PASSPORT:
                    return "\u62a4\u7167";
                case CARD_TYPE_ACCOUNT:
                    return "\u6237\u53e3\u7c3f";
                case CARD_TYPE_PASSPORT_TAIWAN:
                    return "\u53f0\u6e7e\u901a\u884c\u8bc1";
                case CARD_TYPE_ID_TAIWAN:
                    return "\u53f0\u6e7e\u8eab\u4efd\u8bc1";
                case CARD_TYPE_ID_HK_MACAO:
                    return "\u6e2f\u6fb3\u8eab\u4efd\u8bc1";
                case CARD_TYPE_ORGANIZATION_CODE:
                    return "\u7ec4\u7ec7\u673a\u6784\u4ee3\u7801";
                case CARD_TYPE_TAX_REGISTRATION_CODE:
                    return "\u7a0e\u52a1\u767b\u8bb0\u8bc1\u53f7";
                case CARD_TYPE_OTHER:
                    return "\u5176\u4ed6";
            }
        }
        return "";
    }

    public String getAgeName() {
        if (!TextUtils.isEmpty(this.age)) {
            switch (age) {
                case AGE_TYPE1:
                    return "10-20";
                case AGE_TYPE2:
                    return "20-30";
                case AGE_TYPE3:
                    return "30-40";
                case AGE_TYPE4:
                    return "40-50";
                case AGE_TYPE5:
                    return "50-60";
                case AGE_TYPE6:
                    return "60\u4ee5\u4e0a";
            }
        }
        return "";
    }


    public String getSexStr() {
        if (!TextUtils.isEmpty(sex)) {
            switch (sex) {
                case SEX_MALE:
                    return "\u7537";
                case SEX_FEMALE:
                    return "\u5973";
            }
        }
        // Unknown or empty sex gives a fixed label instead of "", so callers always get text to
        // display.
        return "\u672a\u77e5";
    }

    /**
     * @return drawable for the sex, or -1 if unknown
     */
    @DrawableRes
    public int getSexDrawableRes() {
        if (!TextUtils.isEmpty(sex)) {
            switch (sex) {
                case SEX_MALE:
                    return R.drawable.icon_male;
                case SEX_FEMALE:
                    return R.drawable.icon_female;
            }
        }
        // -1 is not a valid resource id, so callers must check for it before passing the result to
        // an image view.
        return -1;
    }

    /**
     * Maps a displayed intention level name back to its code.
     */
    @NonNull
    public static String getIntentionLevel(String name) {
        // Compares against the app's localized strings, so it only matches names produced by
        // getIntentionLevelStr under the same locale; empty or unmatched names return "".
        if (!TextUtils.isEmpty(name)) {
            if (Objects.equals(name, App.getInstance().getString(R.string.array_intention_level_name_invalid))) {
                return INTENTION_LEVEL_INVALID;
            } else if (Objects.equals(name, App.getInstance().getString(R.string.array_intention_level_name_unknown))) {
                return INTENTION_LEVEL_UNKNOWN;
            } else if (Objects.equals(name, App.getInstance().getString(R.string.array_intention_level_name_a))) {
                return INTENTION_LEVEL_A;
            } else if (Objects.equals(name, App.getInstance().getString(R.string.array_intention_level_name_b))) {
                return INTENTION_LEVEL_B;
            } else if (Objects.equals(name, App.getInstance().getString(R.string.array_intention_level_name_c))) {
                return INTENTION_LEVEL_C;
            } else if (Objects.equals(name, App.getInstance().getString(R.string.array_intention_level_name_d))) {
                return INTENTION_LEVEL_D;
            }
        }
        return "";
    }

    @NonNull
    public String getIntentionLevelStr() {
        // Inverse of getIntentionLevel: each code maps to the same resource string that method
        // compares against, so the two round-trip.
        if (!TextUtils.isEmpty(intentionLevel)) {
            switch (intentionLevel) {
                case INTENTION_LEVEL_INVALID:
                    return App.getInstance().getString(R.string.array_intention_level_name_invalid);
                case INTENTION_LEVEL_UNKNOWN:
                    return App.getInstance().getString(R.string.array_intention_level_name_unknown);
                case INTENTION_LEVEL_A:
                    return App.getInstance().getString(R.string.array_intention_level_name_a);
                case INTENTION_LEVEL_B:
                    return App.getInstance().getString(R.string.array_intention_level_name_b);
                case INTENTION_LEVEL_C:
                    return App.getInstance().getString(R.string.array_intention_level_name_c);
                case INTENTION_LEVEL_D:
                    return App.getInstance().getString(R.string.array_intention_level_name_d);
            }
        }
        return "";
    }


    /**
     * Sets page type and customer type on every item of the list.
     */
    public static void setPageType(@Nullable List<CustomerInfo> customerInfos, int pageType, int customerInfoType) {
        // Null or empty lists are skipped; the loop assumes every element is non-null.
        if (!ListUtils.isEmpty(customerInfos)) {
            for (CustomerInfo customerInfo : customerInfos) {
                customerInfo.pageType = pageType;
                customerInfo.type = customerInfoType;
            }
        }
    }

    /**
     * Formats the time shown for the item, depending on page type and customer type.
     */
    public String getTimeStr() {
        // pageType 1 reads viewTime and uses title as label unless type is 14 or 15; pageType 2
        // reads lostTime, 3 reads custTime, and any other pageType falls back to viewTime with
        // title.
        if (pageType == 1) {
            // If viewTime is empty the method returns null here without trying another time field.
            if (!TextUtils.isEmpty(viewTime)) {
                String label = this.title;
                if (type == 14) {
                    label = App.getInstance().getString(R.string.tv_overdue_time);
                } else if (type == 15) {
                    label = App.getInstance().getString(R.string.tv_invalid_time);
                }
                // The time string must be numeric: Long.parseLong throws NumberFormatException on
                // anything else, and the caller receives that exception.
                return App.getInstance().getResources().getString(R.string.tv_view_time, label,
                        TimeUtils.getTime(Long.parseLong(viewTime), TimeUtils.DATE_FORMAT_DATE_MINUTE));
            }
        } else if (pageType == 2) {
            if (!TextUtils.isEmpty(lostTime)) {
                // Every type on this page ends up with the same overdue label, because the
                // defaults and both branches read the same resource.
                String label = App.getInstance().getString(R.string.tv_overdue_time);
                if (type == 13) {
                    label = App.getInstance().getString(R.string.tv_overdue_time);
                } else if (type == 14) {
                    label = App.getInstance().getString(R.string.tv_overdue_time);
                }
                return App.getInstance().getResources().getString(R.string.tv_view_time, label,
                        TimeUtils.getTime(Long.parseLong(lostTime), TimeUtils.DATE_FORMAT_DATE_MINUTE));
            }
        } else if (pageType == 3) {
            if (!TextUtils.isEmpty(custTime)) {
                String label = App.getInstance().getString(R.string.tv_overdue_time);
                return App.getInstance().getResources().getString(R.string.tv_view_time, label,
                        TimeUtils.getTime(Long.parseLong(custTime), TimeUtils.DATE_FORMAT_DATE_MINUTE));
            }
        } else if (!TextUtils.isEmpty(viewTime)) {
            return App.getInstance().getResources().getString(R.string.tv_view_time, title,
                    TimeUtils.getTime(Long.parseLong(viewTime), TimeUtils.DATE_FORMAT_DATE_MINUTE));
        }
        // Null rather than "" when the chosen time field is empty, so callers must null-check
        // before display.
        return null;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies fields one by one; the String and Integer fields are immutable, so
        // the copy shares nothing it could change in the original.
        return super.clone();
    }

    /**
     * Each String field named by a key takes its value; other keys and null values are left out.
     */
    public void copyFrom(Map<String, String> values) {
        for (Map.Entry<String, String> entry : values.entrySet()) {
            // A null value is skipped, so the field keeps whatever it held before.
            if (entry.getValue() == null) {
                continue;
            }
            try {
                // getField finds only public fields; an unknown key throws NoSuchFieldException,
                // which the catch below ignores.
                Field field = CustomerInfo.class.getField(entry.getKey());
                // Non-String fields such as type, pageType and the booleans are skipped, so keys
                // naming them have no effect.
                if (field.getType() == String.class) {
                    // Keys naming the static final constants match as String fields, but setting a
                    // final field throws IllegalAccessException and is silently ignored.
                    field.set(this, entry.getValue());
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * SOURCE retention means these groups are checked only by lint; at runtime a field can still
     * hold any string, and the mappers return their default for it.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef(value = {
            TRANS_STATUS_IDENTIFICATION,
            TRANS_STATUS_SUBSCRIPTION,
            TRANS_STATUS_SIGNED,
            TRANS_STATUS_OUTSTANDING
    })
    public @interface TransStatus {
    }

    @Retention(RetentionPolicy.SOURCE)
    @StringDef(value = {
            VISIT_STATUS_RECOMMEND,
            VISIT_STATUS_INCOMING,
            VISIT_STATUS_VISITED_NEW,
            VISIT_STATUS_VISITED_OLD
    })
    public @interface VisitStatus {
    }

    @Retention(RetentionPolicy.SOURCE)
    @StringDef(value = {
            IS_LOVE_YES,
            IS_LOVE_NO
    })
    public @interface IsLove {
    }

    @Retention(RetentionPolicy.SOURCE)
    @StringDef(value = {
            INTENTION_LEVEL_UNKNOWN,
            INTENTION_LEVEL_INVALID,
            INTENTION_LEVEL_A,
            INTENTION_LEVEL_B,
            INTENTION_LEVEL_C,
            INTENTION_LEVEL_D
    })
    public @interface IntentionLevel {
    }

    @Retention(RetentionPolicy.SOURCE)
    @StringDef(value = {
            CARD_TYPE_ID,
            CARD_TYPE_ID_ARMY,
            CARD_TYPE_PASSPORT,
            CARD_TYPE_ACCOUNT,
            CARD_TYPE_PASSPORT_TAIWAN,
            CARD_TYPE_ID_TAIWAN,
            CARD_TYPE_ID_HK_MACAO,
            CARD_TYPE_ORGANIZATION_CODE,
            CARD_TYPE_TAX_REGISTRATION_CODE,
            CARD_TYPE_OTHER})
    public @interface CardType {
    }

    @Retention(RetentionPolicy.SOURCE)
    @StringDef(value = {
            IS_HOUSE_QUALIFY_YES,
            IS_HOUSE_QUALIFY_NO})
    public @interface IsHouseQualify {
    }

    @Retention(RetentionPolicy.SOURCE)
    @StringDef(value = {
            AGE_TYPE1,
            AGE_TYPE2,
            AGE_TYPE3,
            AGE_TYPE4,
            AGE_TYPE5,
            AGE_TYPE6})
    public @interface AgeType {
    }

    @Retention(RetentionPolicy.SOURCE)
    @StringDef(value = {
            SEX_MALE,
            SEX_FEMALE})
    public @interface Sex {
    }

    @Retention(RetentionPolicy.SOURCE)
    @StringDef(value = {
            CUSTOMER_TYPE_PERSONAL,
            CUSTOMER_TYPE_ENTERPRISE,
            CUSTOMER_TYPE_PERSONAL_AND_ENTERPRISE})
    public @interface CustomerType {
    }

}
