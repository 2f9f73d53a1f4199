/*
 * Holds a questionnaire as parsed by Gson: an id, a name and a list of depiction configs, each
 * carrying its options. DepictConfig and DepictCfgOption implement Parcelable so they can be
 * placed in a Bundle or Intent; each constructor reads fields in exactly the order its
 * writeToParcel writes them. DepictCfgOption also extends AbstractExpandableItem and carries
 * level, head and tail flags used when options are shown as an expandable list. The selected
 * answers of a config are the comma-separated ids in optionIds. getOptionValue turns them into the
 * matching option values joined by " / ".
 */
package com.aldemex.xsxt.xsj.gw.data.remote.res;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.IntDef;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringDef;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.google.gson.annotations.SerializedName;
import com.aldemex.libutils.ListUtils;
import com.aldemex.libutils.StringUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class QuestionnaireDetailRes {
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    /**
     * Nullable: the response may omit the config list.
     */
    @SerializedName("listDepictCfg")
    @Nullable
    public List<DepictConfig> depictConfigList;

    /**
     * One question in the questionnaire, with its answer format, flags and options.
     */
    public static class DepictConfig implements Parcelable {

        @SerializedName("cusDepictId")
        public String cusDepictId;
        @SerializedName("customerType")
        public String customerType;
        @SerializedName("deleteFlag")
        public String deleteFlag;
        @SerializedName("format")
        public String format;
        @SerializedName("id")
        public String id;
        @SerializedName("listDepictCfgOption")
        public List<DepictCfgOption> depictCfgOptionList;
        @SerializedName("name")
        public String name;
        /**
         * Comma-separated ids of the chosen options, split by getOptionIdList and matched against
         * depictCfgOptionList in getOptionValue.
         */
        @SerializedName("optionIds")
        public String optionIds;
        @SerializedName("housingType")
        public String housingType;
        @SerializedName("values")
        public String values;
        /**
         * Holds REQUIRED_YES or REQUIRED_NO.
         */
        @SerializedName("required")
        public int required;
        /**
         * Holds SHOW_IMPRESS_YES or SHOW_IMPRESS_NO.
         */
        @SerializedName("showImpress")
        public int showImpress;
        @SerializedName("strJson")
        public String strJson;

        /**
         * 把 {@link QuestionnaireDetailRes.DepictConfig#optionIds} 1,2 这2个数字代表的是{@link DepictConfig#depictCfgOptionList}中的哪些值
         * @see QuestionnaireDetailRes.DepictConfig#getOptionValue()
         */
        @NonNull
        public List<String> getOptionIdList() {
            // Splits optionIds on DEFAULT_SEPARATOR_OPTION_IDS (a comma), so "1,2" yields the two
            // ids "1" and "2".
            return StringUtils.unpack(optionIds, DEFAULT_SEPARATOR_OPTION_IDS);
        }

        /**
         * Walks the options in list order and keeps the value of each option whose id occurs in
         * optionIds, then joins the kept values with " / ". For example, options 1=A, 2=B, 3=C
         * with optionIds "3,1" give "A / C": the output follows the option list order, not the
         * order in optionIds.
         */
        public String getOptionValue() {
            List<String> optionValueList = new ArrayList<>();
            // With a null or empty option list, nothing is collected and an empty list is passed
            // to pack.
            if (!ListUtils.isEmpty(this.depictCfgOptionList)) {
                for (int i = 0; i < this.depictCfgOptionList.size(); i++) {
                    String optionId = this.depictCfgOptionList.get(i).id;
                    String optionValue = this.depictCfgOptionList.get(i).value;
                    // getOptionIdList() runs again for every option, so optionIds is split once
                    // per option.
                    if (getOptionIdList().contains(optionId)) {
                        optionValueList.add(optionValue);
                    }
                }
            }
            return StringUtils.pack(optionValueList, DEFAULT_SEPARATOR_VALUES);
        }


        public static final int SHOW_IMPRESS_YES = 1;
        public static final int SHOW_IMPRESS_NO = 0;

        @Retention(RetentionPolicy.SOURCE)
        @IntDef({SHOW_IMPRESS_YES, SHOW_IMPRESS_NO})
        public @interface ShowImpress {
        }

        public static final int REQUIRED_YES = 1;
        public static final int REQUIRED_NO = 0;

        @Retention(RetentionPolicy.SOURCE)
        @IntDef({REQUIRED_YES, REQUIRED_NO})
        public @interface Required {
        }

        /**
         * Answer-format codes are strings because format arrives as a string. They are compared
         * against that field.
         */
        public static final String FORMAT_TYPE_SINGLE = "1";
        public static final String FORMAT_TYPE_MULTI = "2";
        public static final String FORMAT_TYPE_DATE = "3";
        public static final String FORMAT_TYPE_INPUT_TEXT = "4";
        public static final String FORMAT_TYPE_INPUT_NUMBER = "5";
        public static final String FORMAT_TYPE_SELECT_MULTI = "6";
        public static final String FORMAT_TYPE_SELECT_SINGLE = "7";
        public static final String FORMAT_TYPE_REGION_SELECT = "8";

        @Retention(RetentionPolicy.SOURCE)
        @StringDef({FORMAT_TYPE_SINGLE, FORMAT_TYPE_MULTI, FORMAT_TYPE_DATE, FORMAT_TYPE_INPUT_TEXT,
                FORMAT_TYPE_INPUT_NUMBER, FORMAT_TYPE_SELECT_MULTI, FORMAT_TYPE_SELECT_SINGLE, FORMAT_TYPE_REGION_SELECT})
        public @interface FormatType {
        }

        /**
         * Values of deleteFlag.
         */
        public static final String DELETE_YES = "1";
        public static final String DELETE_NO = "0";

        @Retention(RetentionPolicy.SOURCE)
        @StringDef({DELETE_YES, DELETE_NO})
        public @interface DeleteFlag {
        }

        /**
         * The comma separates optionIds; " / " joins the values in getOptionValue.
         */
        public static final String DEFAULT_SEPARATOR_OPTION_IDS = ",";
        public static final String DEFAULT_SEPARATOR_VALUES = " / ";

        /**
         * Reads the fields in exactly the order writeToParcel writes them. Adding or reordering a
         * field in one method without the other breaks every field after it.
         */
        protected DepictConfig(Parcel in) {
            cusDepictId = in.readString();
            customerType = in.readString();
            deleteFlag = in.readString();
            format = in.readString();
            id = in.readString();
            // Pairs with writeTypedList in writeToParcel; each option is rebuilt through
            // DepictCfgOption.CREATOR.
            depictCfgOptionList = in.createTypedArrayList(DepictCfgOption.CREATOR);
            name = in.readString();
            optionIds = in.readString();
            housingType = in.readString();
            values = in.readString();
            required = in.readInt();
            showImpress = in.readInt();
            strJson = in.readString();
        }

        /**
         * Parcelable factory; it must stay public static and be named CREATOR for the Android
         * framework to find it.
         */
        public static final Creator<DepictConfig> CREATOR = new Creator<DepictConfig>() {
            @Override
            public DepictConfig createFromParcel(Parcel in) {
                return new DepictConfig(in);
            }

            @Override
            public DepictConfig[] newArray(int size) {
                return new DepictConfig[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(cusDepictId);
            dest.writeString(customerType);
            dest.writeString(deleteFlag);
            dest.writeString(format);
            dest.writeString(id);
            dest.writeTypedList(depictCfgOptionList);
            dest.writeString(name);
            dest.writeString(optionIds);
            dest.writeString(housingType);
            dest.writeString(values);
            dest.writeInt(required);
            dest.writeInt(showImpress);
            dest.writeString(strJson);
        }

        /**
         * 画像的选项
         */
        public static class DepictCfgOption extends AbstractExpandableItem<DepictCfgOption> implements Parcelable {

            @SerializedName("depictCfgId")
            public String depictCfgId;
            @SerializedName("id")
            public String id;
            @SerializedName(value = "format")
            public String format;
            /**
             * PARENT_ID_ROOT ("-1") marks a top-level option. isParent does not look at this
             * field.
             */
            @SerializedName(value = "parentId")
            public String parentId;//如果是parentId为-1说明是parent
            @SerializedName(value = "parentTitleName")
            public String parentTitleName;
            /**
             * Boxed, so it stays null when the JSON omits it. It is not written to the parcel.
             */
            @SerializedName(value = "required")
            public Integer required;
            @SerializedName(value = "value")
            public String value;

            /**
             * Not annotated and not written to the parcel, so it is lost after a parcel round
             * trip.
             */
            public DepictConfig relatedDepictConfig;

            public static final String PARENT_ID_ROOT = "-1";

            /**
             * An option counts as a parent only when it has sub-items attached, whatever its
             * parentId says.
             */
            public boolean isParent() {
                List<DepictCfgOption> subList = getSubItems();
                return !ListUtils.isEmpty(subList);
            }


            /**
             * Reads six strings in the same order as writeToParcel. required, relatedDepictConfig,
             * level, head and tail are not restored and keep their defaults.
             */
            protected DepictCfgOption(Parcel in) {
                depictCfgId = in.readString();
                id = in.readString();
                format = in.readString();
                parentId = in.readString();
                parentTitleName = in.readString();
                value = in.readString();
            }

            public static final Creator<DepictCfgOption> CREATOR = new Creator<DepictCfgOption>() {
                @Override
                public DepictCfgOption createFromParcel(Parcel in) {
                    return new DepictCfgOption(in);
                }

                @Override
                public DepictCfgOption[] newArray(int size) {
                    return new DepictCfgOption[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Writes only the six string fields. The order here must match the Parcel
                // constructor.
                dest.writeString(depictCfgId);
                dest.writeString(id);
                dest.writeString(format);
                dest.writeString(parentId);
                dest.writeString(parentTitleName);
                dest.writeString(value);
            }

            /**
             * -1 is the top level, and a newly created option starts there.
             */
            public static final int DEFAULT_LEVEL = -1;
            private int level = DEFAULT_LEVEL;

            /**
             * Accepts -1 or higher, per the IntRange annotation.
             */
            public void setLevel(@IntRange(from = DEFAULT_LEVEL) int level) {
                this.level = level;
            }

            /**
             * Returns the locally stored level set through setLevel.
             */
            @Override
            public int getLevel() {
                return this.level;
            }

            /**
             * Head and tail flags are only stored here; callers set and read them.
             */
            private boolean head = false;

            public void setHead(boolean head) {
                this.head = head;
            }

            public boolean isHead() {
                return head;
            }

            private boolean tail = false;

            public void setTail(boolean tail) {
                this.tail = tail;
            }

            public boolean isTail() {
                return tail;
            }
        }
    }
}
