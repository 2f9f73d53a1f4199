/*
 * Holds one visit or trade event for a customer in a project and turns it into display pieces: a
 * background drawable, a short label, a title and a formatted time. Each getter switches on
 * visitTransType. Code 4 is a visit and codes 5 to 8 are the four trade stages. Any other value is
 * treated as a visit for the background and the title, but as a trade for the label.
 */
package com.aldemex.xsxt.xsj.gw.data.remote.req;

import android.support.annotation.DrawableRes;
import android.support.annotation.IntDef;

import com.aldemex.libutils.TimeUtils;
import com.aldemex.xsxt.xsj.gw.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GetCutomerCityVisitAndTransRes {
    /**
     * There are no Gson annotations here, so under default naming the JSON keys must match the
     * field names proCode, proName, visitTransType and visitTransTime.
     */
    public String proCode;
    public String proName;
    //4-到访 5-认筹 6-认购 7-签约 8-回款
    public int visitTransType;
    /**
     * Event time as a long, passed unchanged to TimeUtils.getTime for display.
     */
    public long visitTransTime;

    //认筹 认购 签约 回款
    public static final int VISIT_TRANS_TYPE_IDENTIFICATION = 5;
    public static final int VISIT_TRANS_TYPE_SUBSCRIPTION = 6;
    public static final int VISIT_TRANS_TYPE_SIGNED = 7;
    public static final int VISIT_TRANS_TYPE_OUTSTANDING = 8;
    //到访
    public static final int VISIT_TRANS_TYPE_VISIT = 4;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({VISIT_TRANS_TYPE_VISIT, VISIT_TRANS_TYPE_IDENTIFICATION,
            VISIT_TRANS_TYPE_SUBSCRIPTION, VISIT_TRANS_TYPE_SIGNED,
            VISIT_TRANS_TYPE_OUTSTANDING})
    public @interface VisitTransType {

    }

    @DrawableRes
    public int getBackgroundDrawableRes() {
        // The four trade codes share round_red7. Visit and any unknown code fall through to
        // round_red3. For example, 6 gives round_red7, while 4 or 0 gives round_red3.
        switch (visitTransType){
            case VISIT_TRANS_TYPE_IDENTIFICATION:
            case VISIT_TRANS_TYPE_SUBSCRIPTION:
            case VISIT_TRANS_TYPE_SIGNED:
            case VISIT_TRANS_TYPE_OUTSTANDING:
                return R.drawable.round_red7;

            case  VISIT_TRANS_TYPE_VISIT:
            default:
                return R.drawable.round_red3;
        }
    }

    public String getVisitTransTypeStr() {
        // Only 4 gives the visit label. Codes 5 to 8 and every unknown value, such as 0 when the
        // field was never filled, give the trade label.
        switch (visitTransType) {
            case VISIT_TRANS_TYPE_VISIT:
                return "到访";
            case VISIT_TRANS_TYPE_IDENTIFICATION:
            case VISIT_TRANS_TYPE_SUBSCRIPTION:
            case VISIT_TRANS_TYPE_SIGNED:
            case VISIT_TRANS_TYPE_OUTSTANDING:
            default:
                return "交易";
        }

    }

    public String getProName() {
        // Starts empty so that unknown types get no prefix. The first switch only picks the stage
        // word, and the second decides whether to prefix it.
        String visitTransTypeStr = "";
        switch (visitTransType) {
            case VISIT_TRANS_TYPE_IDENTIFICATION:
                visitTransTypeStr = "认筹";
                break;
            case VISIT_TRANS_TYPE_SUBSCRIPTION:
                visitTransTypeStr = "认购";
                break;
            case VISIT_TRANS_TYPE_SIGNED:
                visitTransTypeStr = "签约";
                break;
            case VISIT_TRANS_TYPE_OUTSTANDING:
                visitTransTypeStr = "回款";
                break;
        }
        switch (visitTransType) {
            case VISIT_TRANS_TYPE_IDENTIFICATION:
            case VISIT_TRANS_TYPE_SUBSCRIPTION:
            case VISIT_TRANS_TYPE_SIGNED:
            case VISIT_TRANS_TYPE_OUTSTANDING:
                // For example, type 7 with proName "A" gives "签约-A", while type 4 gives just "A".
                // A null proName becomes the text "null" after the prefix but is returned as null
                // for the other types.
                return visitTransTypeStr + "-" + proName;
            default:
                return proName;
        }
    }

    public String getVisitTransTimeStr() {
        // Formats visitTransTime with TimeUtils' date-to-minute pattern; the conversion itself
        // happens inside TimeUtils.
        return TimeUtils.getTime(visitTransTime, TimeUtils.DATE_FORMAT_DATE_MINUTE);
    }

}
