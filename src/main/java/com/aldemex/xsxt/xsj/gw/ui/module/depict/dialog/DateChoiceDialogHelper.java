/*
 * Shows a year-month-day picker that hands the chosen date to the caller's listener. The public
 * overloads take the preselected date and optional range bounds as strings. Each string is parsed
 * only when RegexUtils.isDate accepts it; otherwise it falls back to the current time or a default
 * bound. All of them end in the private show, which builds the TimePicker, labels its columns,
 * styles its top bar and displays it.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.depict.dialog;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.aldemex.libutils.RegexUtils;
import com.aldemex.libutils.TimeUtils;
import com.aldemex.xsxt.xsj.gw.R;

import org.jaaksi.pickerview.picker.TimePicker;

public class DateChoiceDialogHelper {
    public static final long DEFAULT_START_DATE = -2208988800000L; // 1900-01-01
    /**
     * Upper bound used whenever no valid end date string is given.
     */
    public static final long DEFAULT_END_DATE = 4133865600000L;

    private static volatile DateChoiceDialogHelper sInstance;

    private DateChoiceDialogHelper() {
    }

    public static DateChoiceDialogHelper getInstance() {
        if(sInstance == null) {
            synchronized (DateChoiceDialogHelper.class) {
                if(sInstance == null) {
                    sInstance = new DateChoiceDialogHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * Passing null makes the picker open at the current time.
     */
    public void show(Activity activity, TimePicker.OnTimeSelectListener listener) {
        show(activity, null, listener);
    }

    public void show(Activity activity, String selectedDate, TimePicker.OnTimeSelectListener listener) {
        // For example, a null selectedDate or "abc" fails isDate, so the picker opens at
        // System.currentTimeMillis() within the two default bounds.
        show(activity, RegexUtils.isDate(selectedDate) ? TimeUtils.getTimeInLong(selectedDate, TimeUtils.DATE_FORMAT_DATE) :
                System.currentTimeMillis(), DEFAULT_START_DATE, DEFAULT_END_DATE, listener);
    }

    /**
     * A null end date falls back to DEFAULT_END_DATE.
     */
    public void showWithStartDate(Activity activity, String selectedDate, String startDate, TimePicker.OnTimeSelectListener listener) {
        showWithStartDateAndEndDate(activity, selectedDate, startDate, null, listener);
    }

    public void showWithStartDateAndEndDate(Activity activity, String selectedDate, String startDate, String endDate, TimePicker.OnTimeSelectListener listener) {
        // Each of the three strings falls back on its own. A valid startDate with a null endDate
        // gives a range from startDate to DEFAULT_END_DATE, and the selection still defaults to
        // now.
        show(activity, RegexUtils.isDate(selectedDate) ? TimeUtils.getTimeInLong(selectedDate, TimeUtils.DATE_FORMAT_DATE) :
                System.currentTimeMillis(), RegexUtils.isDate(startDate) ? TimeUtils.getTimeInLong(startDate,
                TimeUtils.DATE_FORMAT_DATE) : DEFAULT_START_DATE, RegexUtils.isDate(endDate) ? TimeUtils.getTimeInLong(endDate,
                TimeUtils.DATE_FORMAT_DATE) : DEFAULT_END_DATE, listener);
    }

    /**
     * All millisecond values; the selection is set as given and is not clamped into the range
     * here.
     */
    private void show(Activity activity, long curTime, long startDate, long endDate, TimePicker.OnTimeSelectListener listener) {
        // 7: year | month | day
        TimePicker.Builder builder = new TimePicker.Builder(activity, 7, listener);
        builder.setSelectedDate(curTime);
        // Only an end strictly after the start sets a range. Equal or reversed bounds, for example
        // start equal to end, skip setRangDate and leave the picker's own range.
        if (endDate > startDate) {
            builder.setRangDate(startDate, endDate);
        }
        builder.setInterceptor((view, unit)->{
            // 设置又多少行可见
            view.setVisibleItemCount(3);
            // 是否开启循环滚动
            view.setIsCirculation(false);
        });

        builder.setFormatter(new TimePicker.DefaultFormatter() {
            @Override
            public CharSequence format(TimePicker picker, int unit, int position, long value) {
                // The year, month and day units are the bits of the 7 passed to the builder. Any
                // other unit uses the default text.
                if (unit == TimePicker.TYPE_YEAR) {
                    // Appends a unit character to the number, so month value 5 shows as 5 followed
                    // by the month character.
                    return value + "年";
                }
                if (unit == TimePicker.TYPE_MONTH) {
                    return value + "月";
                }
                if (unit == TimePicker.TYPE_DAY) {
                    return value + "日";
                }
                return super.format(picker, unit, position, value);
            }
        });

        // The top bar views are styled only after create(), since they are read from the built
        // picker.
        TimePicker picker = builder.create();
        View topBarView =  picker.getTopBar().getTopBarView();
        topBarView.setBackgroundResource(R.drawable.bg_bottom_sheet);
        TextView titleView = picker.getTopBar().getTitleView();
        titleView.setText("选择日期");
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        titleView.setTextColor(activity.getResources().getColor(R.color.textColorPrimary));
        TextView confirmView = (TextView)picker.getTopBar().getBtnConfirm();
        confirmView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        confirmView.setTextColor(activity.getResources().getColor(R.color.textColorAccent));
        TextView cancelView = (TextView)picker.getTopBar().getBtnCancel();
        cancelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        cancelView.setTextColor(activity.getResources().getColor(R.color.textColorSecondary));
        // Shows the picker; the listener given to the builder receives the choice.
        picker.show();
    }
}
