/*
 * Shows a bottom-anchored dialog with year, month and day wheels and reports the chosen date as
 * whatever TimeUtil.dateToStamp returns for a "yyyy-MM-dd" string. The constructor reads today's
 * month and day, binds the wheels, then fills them in initData, which setYearBefore reruns to
 * switch between a long past-leaning year range and a short forward range. The wheel listeners
 * keep selectY, selectM and selectD in step with the wheels. When the year or month changes, they
 * rebuild the day list so its length matches the selected month. The OK handler reads only those
 * three fields.
 */
package com.lorrilio.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorrilio.loopview.LoopView;
import com.lorrilio.loopview.OnItemSelectedListener;
import com.lorrilio.view.utils.TimeUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.aldemex.xsxt.xsj.gw.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;

public class DateWheelDialog extends Dialog {

    private LoopView yearL;
    private LoopView monthL;
    private LoopView dayL;
    private TextView cancelTV;
    private TextView okTV;

    private OnDateSelectListener onDateSelectListener;

    private ArrayList<String> years = new ArrayList<>();
    private ArrayList<String> months = new ArrayList<>();
    private ArrayList<String> days = new ArrayList<>();
    private ArrayList<String> yearShow = new ArrayList<>();
    private ArrayList<String> monthShow = new ArrayList<>();
    private ArrayList<String> dayShow = new ArrayList<>();

    /**
     * Stays 0 until initCurrentYear runs; every year range in initData is built around it.
     */
    private int currentY = 0;
    /**
     * Zero-based like wheel indexes: Calendar.MONTH gives 0 for the first month and currentDay is
     * DAY_OF_MONTH minus 1, so both go straight into setInitPosition and become displayed values
     * by adding 1.
     */
    private int currentMonth;
    private int currentDay;

    /**
     * Number of years listed before currentY in past-leaning mode.
     */
    private int MAX_YEAR_COUNT = 100;
    /**
     * The select fields hold 1-based calendar values read from the string lists, not wheel
     * indexes.
     */
    private int selectY = 0;
    private int selectM = 0;
    private int selectD = 0;

    private boolean yearBefore = true;

    public DateWheelDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        Calendar cal = Calendar.getInstance();
        currentMonth = cal.get(Calendar.MONTH);
        currentDay = cal.get(Calendar.DAY_OF_MONTH) - 1;
        setContentView(R.layout.dialog_setting_birthday);
        // initView must run before initData because initData writes into the wheels, and
        // initCurrentYear must run before initData since the year range depends on currentY.
        initView();
        initCurrentYear();
        initData();
        initListener();
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        getWindow().setAttributes(params);
        setCanceledOnTouchOutside(true);
    }

    public void setOnDateSelectListener(OnDateSelectListener onDateSelectListener) {
        this.onDateSelectListener = onDateSelectListener;
    }

    private void initCurrentYear() {
        currentY = Calendar.getInstance().get(Calendar.YEAR);
    }

    private void initView() {
        yearL = (LoopView) findViewById(R.id.year_loop);
        monthL = (LoopView) findViewById(R.id.month_loop);
        dayL = (LoopView) findViewById(R.id.day_loop);
        cancelTV = (TextView) findViewById(R.id.cancel_tv);
        okTV = (TextView) findViewById(R.id.ensure_tv);
    }

    public void setYearBefore(boolean yearBefore) {
        this.yearBefore = yearBefore;
        initData();
    }

    private void initData() {

        // Clearing first lets setYearBefore rerun this without appending to the old entries.
        yearShow.clear();
        years.clear();
        monthShow.clear();
        months.clear();
        dayShow.clear();
        days.clear();

        if (yearBefore) {
            // Past-leaning range runs from currentY - 100 through currentY + 3, which is 104
            // entries. Index 40 holds currentY - 60, and that becomes the initial year.
            for (int i = currentY - MAX_YEAR_COUNT; i <= currentY + 3; i++) {
                yearShow.add(i + "年");
                years.add(i + "");
            }
            yearL.setItems(yearShow);
            yearL.setInitPosition(40);
            selectY = Integer.valueOf(years.get(40));
        } else {
            // Forward range is just currentY to currentY + 2, starting on the current year.
            for (int i = currentY; i <= currentY + 2; i++) {
                yearShow.add(i + "年");
                years.add(i + "");
            }
            yearL.setItems(yearShow);
            yearL.setInitPosition(0);
            selectY = currentY;
        }

        for (int i = 1; i <= 12; i++) {
            monthShow.add(i + "月");
            months.add(i + "");
        }
        monthL.setItems(monthShow);
        // Past mode starts on the first month (selectM 1); forward mode starts on today's month,
        // converted from zero-based to 1-based.
        if (yearBefore) {
            monthL.setInitPosition(0);
            selectM = Integer.valueOf(months.get(0));
        } else {
            monthL.setInitPosition(currentMonth);
            selectM = currentMonth + 1;
        }

        // The day wheel is sized by the day count TimeUtil reports for the preselected year and
        // month.
        int selDayNum = TimeUtil.getDayNumByYearMonth(selectY, selectM);
        for (int i = 1; i <= selDayNum; i++) {
            dayShow.add(i + "日");
            days.add(i + "");
        }
        dayL.setItems(dayShow);
        if (yearBefore) {
            dayL.setInitPosition(0);
            selectD = Integer.valueOf(days.get(0));
        } else {
            // Forward mode opens on today's day index, with selectD kept 1-based.
            dayL.setInitPosition(currentDay);
            selectD = currentDay + 1;
        }


    }

    private void initListener() {
        yearL.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Rebuilds the day list for the new year with the current month and resets the day
                // to 1, so a day past the new month's length can't stay selected.
                selectY = Integer.valueOf(years.get(index));
                int monthDayNum = TimeUtil.getDayNumByYearMonth(selectY, selectM);
                days.clear();
                dayShow.clear();
                for (int i = 1; i <= monthDayNum; i++) {
                    dayShow.add(i + "日");
                    days.add(i + "");
                }
                dayL.setItems(dayShow);
                dayL.setInitPosition(0);
                selectD = Integer.valueOf(days.get(0));
            }
        });
        monthL.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Same rebuild as the year listener, using the already selected year with the new
                // month.
                selectM = Integer.valueOf(months.get(index));
                int monthDayNum = TimeUtil.getDayNumByYearMonth(selectY, selectM);
                days.clear();
                dayShow.clear();
                for (int i = 1; i <= monthDayNum; i++) {
                    dayShow.add(i + "日");
                    days.add(i + "");
                }
                dayL.setItems(dayShow);
                dayL.setInitPosition(0);
                selectD = Integer.valueOf(days.get(0));
            }
        });
        dayL.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                selectD = Integer.valueOf(days.get(index));
            }
        });
        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        okTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Pads month and day to two digits, e.g. selectM 3 and selectD 9 give
                // "<year>-03-09".
                String date = "" + selectY;
                date += "-";
                date += (selectM < 10 ? "0" + selectM : "" + selectM);
                date += "-";
                date += (selectD < 10 ? "0" + selectD : "" + selectD);
                if (onDateSelectListener != null) {
                    try {
                        // A ParseException from dateToStamp is printed and the listener is not
                        // called; this handler does not dismiss the dialog in either case.
                        onDateSelectListener.onDateSelect(TimeUtil.dateToStamp(date));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Receives the string TimeUtil.dateToStamp produced for the selected date.
     */
    public interface OnDateSelectListener {
        void onDateSelect(String timeStamp);
    }
}
