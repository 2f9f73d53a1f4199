/*
 * Lets the user pick one reminder date on a calendar and hands it back to the calling activity as
 * an eight-character year-month-day string. initView reads any preset date from the arguments,
 * marks it on the calendar and sets the month header. Day clicks toggle the single marked day and
 * update yuyue_date. refreshRightTextView runs after each change so the save button is enabled
 * only while a real date is held, and saving returns yuyue_date under the same key it was passed
 * in with.
 */
package com.lorrilio.view.frg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorrilio.view.R;
import com.lorrilio.view.base.BaseFrg;
import com.lorrilio.view.widget.CalendarView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 提醒日期选择界面
 */
public class ChooseDataFrg extends BaseFrg implements CalendarView.OnCalendarMonthChangedListener, CalendarView.OnCalendarItemClickListener {
    /**
     * Chosen date without separators, the literal "0" after the user clears the mark, or null or
     * empty when none was ever given; refreshRightTextView treats "0" and empty alike.
     */
    private String yuyue_date;
    private TextView rightTv;
    private TextView today;
    private CalendarView calendar;

    /**
     * The "yuyue_date" key here must match the key read in initView and the extra written in
     * onClick.
     */
    public static Bundle buildBundle(final String yuyue_date) {
        final Bundle bundle = new Bundle();
        bundle.putString("yuyue_date", yuyue_date);
        return bundle;
    }

    @Override
    protected int contentView() {
        return R.layout.frg_date_select;
    }

    @Override
    protected boolean titleBarVisible() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Without arguments no view is looked up and no calendar listener is attached.
        if (bundle != null) {
            yuyue_date = bundle.getString("yuyue_date");
            initTitleBar(true, "提醒日期", mContext.getResources().getString(R.string.save));
            rightTv = (TextView) findViewById(R.id.right_tv);
            today = (TextView) findViewById(R.id.today);
            calendar = (CalendarView) findViewById(R.id.calendar);
            calendar.setSelectDateType(2);
            calendar.setOnCalendarItemClickListener(this);
            calendar.setOnCalendarMonthChangedListener(this);

            // The header always starts at the current month, whatever month the preset date falls
            // in; later months come from onCalendarMonthChanged.
            long time = System.currentTimeMillis();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年 - MM月", Locale.getDefault());
            today.setText(sdf.format(new Date(time)));

            // yuyue_date is yyyyMMdd
            if (yuyue_date != null && yuyue_date.length() == 8) {
                // The value is cut into 4, 2 and 2 characters and rejoined with dashes, the same
                // dashed form the calendar passes back in onCalendarItemClick. Any other length
                // leaves the calendar unmarked.
                String y = yuyue_date.substring(0, 4);
                String m = yuyue_date.substring(4, 6);
                String d = yuyue_date.substring(6, 8);
                calendar.setCalendarDayBgColor(y + "-" + m + "-" + d, R.drawable.dot_date_sel);
            }

            refreshRightTextView();
        }
    }

    private void refreshRightTextView() {
        if (TextUtils.isEmpty(yuyue_date) || "0".equals(yuyue_date)) {
            rightTv.setEnabled(false);
            rightTv.setTextColor(mContext.getResources().getColor(R.color.color_e60012_alpha_20));
        } else {
            rightTv.setEnabled(true);
            rightTv.setTextColor(mContext.getResources().getColor(R.color.color_e60012));
        }
    }

    @Override
    public void onCalendarMonthChanged(int year, int month) {
        // Shows the numbers exactly as the calendar reports them, so a one-digit month is not
        // zero-padded as the initial header is.
        today.setText(year + "年 - " + month + "月");
    }

    @Override
    public void onCalendarItemClick(int row, int col, String dateFormat) {
        // Clicking the already-marked day unmarks it and stores "0"; any other day replaces the
        // mark, because clearAll runs first and keeps at most one marked day.
        if (calendar.hasColored(dateFormat)) {
            calendar.clearAll();
            yuyue_date = "0";
        } else {
            calendar.clearAll();
            calendar.setCalendarDayBgColor(dateFormat, R.drawable.dot_date_sel);
            String data[] = dateFormat.split("-");
            // If the dashed text does not split into three parts, yuyue_date keeps its previous
            // value even though the new day is marked.
            if (data.length == 3) {
                yuyue_date = data[0] + data[1] + data[2];
            }
        }

        refreshRightTextView();
    }

    @Override
    public void onClick(View v) {
        // Hands the current yuyue_date back with RESULT_OK and closes the hosting activity.
        if (v.getId() == R.id.right_tv) {
            Intent i = new Intent();
            i.putExtra("yuyue_date", yuyue_date);
            getActivity().setResult(Activity.RESULT_OK, i);
            getActivity().finish();
        }
        super.onClick(v);
    }
}
