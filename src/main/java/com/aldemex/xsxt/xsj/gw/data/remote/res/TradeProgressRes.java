/*
 * Parses one trade record per room via Gson and converts a list of them into a two-level
 * expandable list for display. Each record becomes a parent entity, titled by room number and
 * carrying a computed status label. That parent has exactly one child holding trade info and
 * payment info copied from the record. The expected signing date is parsed and reformatted to a
 * date-only string for the child. calcStatus builds the parent's countdown label only for
 * transType "6".
 */
package com.aldemex.xsxt.xsj.gw.data.remote.res;

import android.support.annotation.IntDef;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.aldemex.libutils.ListUtils;
import com.aldemex.libutils.TimeUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class TradeProgressRes {
    @SerializedName(value = "dealDate")
    @Nullable
    public Long dealDate;

    /**
     * Raw date-time text; some values carry a fractional second, which the converter detects by
     * the presence of '.'.
     */
    @SerializedName(value = "expectSignDate")
    @Nullable
    public String expectSignDate;                             // 签约时间 - 字符串

    @SerializedName(value = "roomNumber")
    @Nullable
    public String roomNumber;

    @SerializedName(value = "transType")
    @Nullable
    public String transType;

    @SerializedName(value = "payMethodTypeName")
    @Nullable
    public String payMethodTypeName;

    @SerializedName(value = "dealPriceWithTax")
    @Nullable
    public Long dealPriceWithTax;                            // 含税房款总价

    @SerializedName(value = "downPaymentRatio")
    @Nullable
    public String downPaymentRatio;                            // 首付比例

    @SerializedName(value = "actualAmountTotal")
    @Nullable
    public Long actualAmountTotal;                          // 实付总金额

    @SerializedName(value = "mortgageAmountTotal")
    @Nullable
    public Long mortgageAmountTotal;                         // 贷款总额

    @SerializedName(value = "accumulationAmountTotal")
    @Nullable
    public Long accumulationAmountTotal;                    // 公积金贷款总额

    @SerializedName(value = "roomId")
    @Nullable
    public String roomId;

    /**
     * The level decides the row kind: DEFAULT_LEVEL (-1) is a title row and DEFAULT_LEVEL_CHILD
     * (0) is a detail row.
     */
    public static class TradeProgressEntity extends AbstractExpandableItem<TradeProgressEntity> implements MultiItemEntity {

        @Nullable
        public String title;
        @Nullable
        public TradeProgressTradeInfo tradeProgressTradeInfo;
        @Nullable
        public TradeProgressPayInfo tradeProgressPayInfo;
        @Nullable
        public String status;


        /**
         * Parent status comes from the level alone, not from whether sub-items exist.
         */
        public boolean isParent() {
            return getLevel() == DEFAULT_LEVEL;
        }

        /**
         * A level of -1 gives ITEM_TYPE_TITLE (1); any other level gives ITEM_TYPE_CHILD (2).
         */
        @Override
        public int getItemType() {
            return isParent() ? ITEM_TYPE_TITLE : ITEM_TYPE_CHILD;
        }

        public static final int DEFAULT_LEVEL       = -1;
        public static final int DEFAULT_LEVEL_CHILD = 0;
        public static final int ITEM_TYPE_TITLE     = 1;
        public static final int ITEM_TYPE_CHILD     = 2;

        @IntDef(value = {ITEM_TYPE_TITLE, ITEM_TYPE_CHILD})
        @Retention(RetentionPolicy.SOURCE)
        public @interface ItemType {
        }

        /**
         * Starts at -1, so an entity is treated as a parent until setLevel changes it.
         */
        private int level = DEFAULT_LEVEL;

        public void setLevel(@IntRange(from = DEFAULT_LEVEL) int level) {
            this.level = level;
        }

        @Override
        public int getLevel() {
            return this.level;
        }

        public static class TradeProgressTradeInfo {
            @Nullable
            public Long          dealDate;
            @Nullable
            public String        transType;
            @Nullable
            public String        transTypeName;
            @Nullable
            public String        expectSignDate;

            /**
             * "8" gives "回款", "7" gives "签约" and "6" gives "认购". Null, empty or any other code
             * gives "".
             */
            @NonNull
            public String getTransTypeStr() {
                String result = "";
                if (!TextUtils.isEmpty(this.transType)) {
                    if ("8".equals(this.transType)) {
                        result = "回款";
                    } else if ("7".equals(this.transType)) {
                        result = "签约";
                    } else if ("6".equals(this.transType)) {
                        result = "认购";
                    }
                }
                return result;
            }


            /**
             * Same codes as getTransTypeStr but with the pending next step added, for example "6"
             * gives "认购待签约". It is computed from transType; the transTypeName field is not read.
             */
            @NonNull
            public String getTransTypeName() {
                String result = "";
                if (!TextUtils.isEmpty(this.transType)) {
                    if ("8".equals(this.transType)) {
                        result = "回款";
                    } else if ("7".equals(this.transType)) {
                        result = "签约待回款";
                    } else if ("6".equals(this.transType)) {
                        result = "认购待签约";
                    }
                }
                return result;
            }
        }

        /**
         * The amount fields are copied as-is from TradeProgressRes, so a value missing in the
         * response stays null.
         */
        public static class TradeProgressPayInfo {
            @Nullable
            public String payMethodTypeName;
            @Nullable
            public Long dealPriceWithTax;
            @Nullable
            public String downPaymentRatio;
            @Nullable
            public Long actualAmountTotal;
            @Nullable
            public Long mortgageAmountTotal;
            @Nullable
            public Long accumulationAmountTotal;
        }
    }

    /**
     * Converts records in order, one parent per record. A null or empty list gives an empty list.
     * A null element would throw NullPointerException in the per-record converter, which reads its
     * fields.
     */
    @NonNull
    public static List<TradeProgressEntity> convertTradeProgressResList2TradeProgressEntityList(List<TradeProgressRes> tradeProgressResList) {
        List<TradeProgressEntity> result = new ArrayList<>();
        if (!ListUtils.isEmpty(tradeProgressResList)) {
            for (int i = 0; i < tradeProgressResList.size(); i++) {
                TradeProgressRes tradeProgressRes = tradeProgressResList.get(i);
                result.add(convertTradeProgressRes2TradeProgressEntity(tradeProgressRes));
            }
        }
        return result;
    }



    /**
     * Builds the parent first and then one child with level 0, which becomes its only sub-item.
     */
    public static TradeProgressEntity convertTradeProgressRes2TradeProgressEntity(TradeProgressRes tradeProgressRes){
        TradeProgressEntity result = new TradeProgressEntity();
        result.setLevel(TradeProgressEntity.DEFAULT_LEVEL);
        result.title = tradeProgressRes.roomNumber;
        // The status is computed from the raw expectSignDate string, not from the reformatted
        // child date.
        result.status = calcStatus(tradeProgressRes.transType, tradeProgressRes.expectSignDate);

        TradeProgressEntity childEntity = new TradeProgressEntity();
        childEntity.setLevel(TradeProgressEntity.DEFAULT_LEVEL_CHILD);

        // 交易相关
        {
            TradeProgressEntity.TradeProgressTradeInfo tradeProgressTradeInfo = new TradeProgressEntity.TradeProgressTradeInfo();
            tradeProgressTradeInfo.transType = tradeProgressRes.transType;
            // transTypeName is left unset; the getters derive labels from transType.
            tradeProgressTradeInfo.dealDate = tradeProgressRes.dealDate;
            // The pattern includes a fractional-second field only for strings that carry milliseconds.
            String expectSignDatePattern = tradeProgressRes.expectSignDate != null && tradeProgressRes.expectSignDate.contains(".")
                    ? "yyyy-MM-dd HH:mm:ss.S" : "yyyy-MM-dd HH:mm:ss";
            // Parses with the pattern chosen above and formats the result with
            // TimeUtils.DATE_FORMAT_DATE, so the child shows only the date part.
            long expectSignDateInLong = TimeUtils.getTimeInLong(tradeProgressRes.expectSignDate, new SimpleDateFormat(expectSignDatePattern, Locale.CHINESE));  // 这里有的串含有毫秒
            String expectSignDate = TimeUtils.getTime(expectSignDateInLong, TimeUtils.DATE_FORMAT_DATE);
            tradeProgressTradeInfo.expectSignDate = expectSignDate;
            childEntity.tradeProgressTradeInfo = tradeProgressTradeInfo;
        }

        // 支付相关
        {
            TradeProgressEntity.TradeProgressPayInfo tradeProgressPayInfo = new TradeProgressEntity.TradeProgressPayInfo();
                // Payment fields are copied one-to-one from the record.
                tradeProgressPayInfo.dealPriceWithTax = tradeProgressRes.dealPriceWithTax;
            tradeProgressPayInfo.payMethodTypeName = tradeProgressRes.payMethodTypeName;
            tradeProgressPayInfo.actualAmountTotal = tradeProgressRes.actualAmountTotal;
            tradeProgressPayInfo.downPaymentRatio = tradeProgressRes.downPaymentRatio;
            tradeProgressPayInfo.mortgageAmountTotal = tradeProgressRes.mortgageAmountTotal;
            tradeProgressPayInfo.accumulationAmountTotal = tradeProgressRes.accumulationAmountTotal;
            childEntity.tradeProgressPayInfo = tradeProgressPayInfo;
        }


        // 加进去
        result.addSubItem(childEntity);
        return result;
    }

    /**
     * 计算状态
     */
    @Nullable
    private static String calcStatus(@Nullable String transType, @Nullable String expectSignDateStr) {
        // A label is produced only when transType is exactly "6" and the date string is non-empty.
        if (!TextUtils.isEmpty(transType)
                && !TextUtils.isEmpty(expectSignDateStr)
                && Objects.equals(transType, "6")) {
            // Measures the distance from now in days, using a 86400000 ms unit, and casts it to
            // int. A negative span means the date has passed: -2 gives "签约逾期2天", 0 gives "今天签约", 1
            // gives "明天签约", and 4 or more falls through to null.
            int timeSpan = (int) TimeUtils.getTimeSpanByNow(expectSignDateStr, TimeUtils.DATE_FORMAT_DATE, 86400000);
            if (timeSpan < 0) {
                return "签约逾期" + Math.abs(timeSpan) + "天";
            } else if (timeSpan == 0) {
                return "今天签约";
            } else if (timeSpan == 1) {
                return "明天签约";
            } else if (timeSpan == 2) {
                return "2天后签约";
            } else if (timeSpan == 3) {
                return "3天后签约";
            }
        }

        // Null is returned for every other transType, an empty date, or a span above 3 days, so
        // the parent's status field may be null.
        return null;
    }
}
