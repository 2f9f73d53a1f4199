/*
 * Shows a bottom-anchored year/month/day wheel picker and hands the chosen date to an
 * OnDateSelectListener as whatever TimeUtil.dateToStamp returns for a "yyyy-MM-dd" string. Each
 * constructor sets the layout, binds the three LoopViews, fills them through initData and then
 * wires the listeners. That order matters because initData and initListener both work on the views
 * that initView binds. Parallel lists hold plain numbers (years, months, days) and suffixed labels
 * (yearShow, monthShow, dayShow), so a wheel index maps straight to a value. selectY, selectM and
 * selectD hold the current choice and are what the confirm button formats.
 */
package com.lorrilio.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrilio.loopview.LoopView;
import com.lorrilio.loopview.OnItemSelectedListener;
import com.lorrilio.view.utils.TimeUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.aldemex.xsxt.xsj.gw.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PubDateWheelAfterDialog1 extends Dialog {

    private LoopView yearL, monthL, dayL;
    private int daySele, monthSele, yearSele;
    private TextView cancelTV, okTV;
    private LinearLayout lin_lay, real_lay;
    private TextView title_tv;
    private String name;
    private int state;

    /**
     * Plain numeric strings whose positions match the wheel items; getIndex searches these to turn
     * a value such as "3" into a wheel position.
     */
    private ArrayList<String> years = new ArrayList<>();
    private ArrayList<String> months = new ArrayList<>();
    private ArrayList<String> days = new ArrayList<>();

    /**
     * Labels given to the wheels; each entry is the number from the matching plain list plus a
     * suffix, so index i means the same value in both lists.
     */
    private ArrayList<String> yearShow = new ArrayList<>(); //年
    private ArrayList<String> monthShow = new ArrayList<>();//月
    private ArrayList<String> dayShow = new ArrayList<>();//日
    private int beginY = 2019;
    /**
     * currentMonth and currentDay are zero-based wheel positions: Calendar.MONTH is already 0-11
     * and currentDay is the day of month minus one, so 7 March gives currentMonth 2 and currentDay
     * 6.
     */
    private int currentY = 2019, currentMonth, currentDay;
    /**
     * Half-width of the year range; together with beginY it fixes the first and last year offered.
     */
    private int MAX_YEAR_COUNT = 100;
    /**
     * Selected values as real numbers (month 1-12, day from 1), updated by the wheel listeners and
     * read when OK is pressed.
     */
    private int selectY = 0, selectM = 0, selectD = 0;

    private OnDateSelectListener onDateSelectListener;

    private String time;
    private String timestr;
    private boolean isAll;
    /**
     * Split of timestr into year, month and day with leading zeros removed; when set, it is used
     * instead of the current date as the initial wheel position.
     */
    private String[] datestr;

    public PubDateWheelAfterDialog1(@NonNull Context context) {
        super(context, R.style.dialog);
        Calendar calendar = Calendar.getInstance();
        currentY = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH);
        // Subtracting one turns the day of month into a zero-based wheel index.
        currentDay = calendar.get(Calendar.DAY_OF_MONTH) - 1;
        // The content view must be set before initView, because findViewById searches it; initData
        // then fills the views that initView bound.
        setContentView(R.layout.dialog_setting_birthday);
        initView();
        initCurrentYear();
        initData();
        initListener();
        // Anchors the dialog to the bottom of the screen.
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        getWindow().setAttributes(params);
        setCanceledOnTouchOutside(true);
    }


    /**
     * timestr supplies the initial date as year-month-day, and isAll widens the year range to
     * include years before beginY. These fields are assigned before initData runs because it reads
     * isAll and timestr.
     */
    public PubDateWheelAfterDialog1(@NonNull Context context, boolean isAll, String timestr, String name, int state, String time) {
        super(context, R.style.dialog);
        this.isAll = isAll;
        this.name = name;
        this.state = state;
        this.time = time;
        this.timestr = timestr;
        Calendar calendar = Calendar.getInstance();
        currentY = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH);
        currentDay = calendar.get(Calendar.DAY_OF_MONTH) - 1;
        setContentView(R.layout.dialog_setting_birthday);
        initView();
        initCurrentYear();
        initData();
        initListener();
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        getWindow().setAttributes(params);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Only takes effect on the next initData call, for example through setInitValue; a year wheel
     * that is already built keeps its range.
     */
    public void setAll(boolean isAll) {
        this.isAll = isAll;
    }

    /**
     * Linear search for an exact string match, so "3" in months gives 2. It returns 0 both for a
     * match at the first entry and for no match, empty text or an empty list, so an unknown value
     * quietly selects the first item.
     */
    private int getIndex(String text, List<String> list) {
        int index = 0;
        if (!TextUtils.isEmpty(text) && list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (TextUtils.equals(text, list.get(i))) {
                    index = i;
                    return index;
                }
            }
        }
        return index;
    }

    private void setDateStr(String date) {
        if (TextUtils.isEmpty(date) || !date.contains("-")) {
            return;
        }
        datestr = date.split("-");
        if (datestr[1].startsWith("0")) {
            datestr[1] = datestr[1].replace("0", "");
        }
        if (datestr[2].startsWith("0")) {
            datestr[2] = datestr[2].replace("0", "");
        }
        yearSele = Integer.parseInt(years.get(getIndex(datestr[0], years)));
        monthSele = Integer.parseInt(months.get(getIndex(datestr[1], months)));
        daySele = Integer.parseInt(days.get(getIndex(datestr[2], days)));
    }

    //与指定时间及当前时间作对比，超出范围时回调空字符串
    private void isGreaterThan() {
        if (!TextUtils.isEmpty(time)) {
            setDateStr(time);
            if (state == 1) {//小于指定时间
                if ((selectY <= yearSele) && ((selectY < yearSele) || (selectM <= monthSele)) && ((selectY < yearSele) || (selectM < monthSele) || (selectD <= daySele)) &&//小于等于指定时间
                        (selectY <= currentY) && (selectY < currentY || selectM <= currentMonth + 1) && ((selectY < currentY) || (selectM < currentMonth + 1) || (selectD <= currentDay + 1))) {//小于等于当前时间
                } else {
                    if (onDateSelectListener != null) {
                        onDateSelectListener.onDateSelect("");
                    }
                }
            } else if (state == 2) {//大于指定时间
                if ((selectY >= yearSele) && ((selectY > yearSele) || (selectM >= monthSele)) && ((selectY > yearSele) || (selectM > monthSele) || (selectD >= daySele)) &&//大于等于指定时间
                        (selectY <= currentY) && (selectY < currentY || selectM <= currentMonth + 1) && ((selectY < currentY) || (selectM < currentMonth + 1) || (selectD <= currentDay + 1))) {//小于等于当前时间
                } else {
                    if (onDateSelectListener != null) {
                        onDateSelectListener.onDateSelect("");
                    }
                }
            }
        } else {
            if ((selectY > currentY) || (selectY >= currentY && selectM > currentMonth + 1) || (selectY >= currentY && selectM >= currentMonth + 1 && selectD > currentDay + 1)) {
                if (onDateSelectListener != null) {
                    onDateSelectListener.onDateSelect("");
                }
            }
        }
    }

    private void setTime() {
        yearL.setInitPosition(MAX_YEAR_COUNT);
        selectY = Integer.valueOf(years.get(MAX_YEAR_COUNT));
        monthL.setInitPosition(currentMonth);
        selectM = currentMonth + 1;
        //当前月份天数
        int maxDayCount = TimeUtil.getDayNumByYearMonth(selectY, selectM);
        for (int i = 1; i <= maxDayCount; i++) {
            dayShow.add(i + "日");
            days.add("" + i);
        }
        dayL.setItems(dayShow);

        if (datestr != null && datestr.length > 0) {
            dayL.setInitPosition(getIndex(datestr[2], days));
            selectD = Integer.valueOf(days.get(getIndex(datestr[2], days)));
        } else {
            dayL.setInitPosition(currentDay);
            selectD = currentDay + 1;
        }
    }


    /**
     * 设置数据选择监听器
     */
    public void setOnDateSelectListener(OnDateSelectListener onDateSelectListener) {
        this.onDateSelectListener = onDateSelectListener;
    }


    private void initView() {
        yearL = (LoopView) findViewById(R.id.year_loop);
        monthL = (LoopView) findViewById(R.id.month_loop);
        dayL = (LoopView) findViewById(R.id.day_loop);
        cancelTV = (TextView) findViewById(R.id.cancel_tv);
        okTV = (TextView) findViewById(R.id.ensure_tv);
    }

    /**
     * Moves the default date to the given epoch milliseconds and rebuilds all three wheels; values
     * of zero or less are ignored. A timestr given at construction still wins, because initData
     * prefers datestr over currentY, currentMonth and currentDay.
     */
    public void setInitValue(long birthday) {
        if (birthday <= 0) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(birthday);
        currentY = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH);
        currentDay = calendar.get(Calendar.DAY_OF_MONTH) - 1;
        initData();


    }

    /**
     * 初始化时间
     */
    private void initData() {
        // Clearing first lets this run again from setInitValue without appending a second copy of
        // each range.
        yearShow.clear();
        years.clear();
        monthShow.clear();
        months.clear();
        dayShow.clear();
        days.clear();

        if (!TextUtils.isEmpty(timestr) && timestr.contains("-")) {
            // For "2024-03-07" this gives ["2024","3","7"]; removing the leading zero makes the
            // parts match the unpadded entries in months and days.
            datestr = timestr.split("-");
            if (datestr[1].startsWith("0")) {
                datestr[1] = datestr[1].replace("0", "");
            }
            if (datestr[2].startsWith("0")) {
                datestr[2] = datestr[2].replace("0", "");
            }

        }

        // Year range is beginY ± MAX_YEAR_COUNT, so 1919..2119 with 201 entries. The default is
        // currentY's index.
        if (isAll) {
            for (int i = beginY - MAX_YEAR_COUNT; i <= beginY + MAX_YEAR_COUNT; i++) {
                yearShow.add(i + "年");
                years.add("" + i);
            }
            yearL.setItems(yearShow);

            if (datestr != null && datestr.length > 0) {
                yearL.setInitPosition(getIndex(datestr[0], years));
                selectY = Integer.valueOf(years.get(getIndex(datestr[0], years)));
            } else {
                yearL.setInitPosition(getIndex("" + currentY, years));
                selectY = Integer.valueOf(years.get(getIndex("" + currentY, years)));
            }

        } else {
            // Without isAll only beginY onward is offered: 2019 to 2119, 101 entries.
            for (int i = beginY; i <= beginY + MAX_YEAR_COUNT; i++) {
                yearShow.add(i + "年");
                years.add("" + i);
            }
            yearL.setItems(yearShow);

            if (datestr != null && datestr.length > 0) {
                yearL.setInitPosition(getIndex(datestr[0], years));
                selectY = Integer.valueOf(years.get(getIndex(datestr[0], years)));
            } else {
                // The index is that of currentY, so 2024 gives index 5. A currentY outside the
                // list range selects the first entry.
                yearL.setInitPosition(getIndex("" + currentY, years));
                selectY = Integer.valueOf(years.get(getIndex("" + currentY, years)));
            }
        }

        // Month wheel positions 0-11 map to months 1-12, so a wheel index is the month minus one.
        for (int i = 1; i <= 12; i++) {
            monthShow.add(i + "月");
            months.add("" + i);
        }
        monthL.setItems(monthShow);
        if (datestr != null && datestr.length > 0) {
            monthL.setInitPosition(getIndex(datestr[1], months));
            selectM = Integer.valueOf(months.get(getIndex(datestr[1], months)));
        } else {
            // currentMonth is already zero-based, so it serves directly as the position and, plus
            // one, as the value.
            monthL.setInitPosition(currentMonth);
            selectM = currentMonth + 1;
        }


        //当前月份天数
        int maxDayCount = TimeUtil.getDayNumByYearMonth(selectY, selectM);
        // The number of days depends on the year and month just chosen, so this list is built only
        // after selectY and selectM are set, using the count TimeUtil.getDayNumByYearMonth
        // returns.
        for (int i = 1; i <= maxDayCount; i++) {
            dayShow.add(i + "日");
            days.add("" + i);
        }
        dayL.setItems(dayShow);
        if (datestr != null && datestr.length > 0) {
            dayL.setInitPosition(getIndex(datestr[2], days));
            selectD = Integer.valueOf(days.get(getIndex(datestr[2], days)));
        } else {
            // With currentDay 6 the wheel starts on the seventh entry and selectD becomes 7.
            dayL.setInitPosition(currentDay);
            selectD = currentDay + 1;
        }


    }


    private void initListener() {
        // Changing the year rebuilds the day list for the new year and the current month. It then
        // resets the day wheel and selectD to the first day, discarding the previous day choice.
        yearL.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                selectY = Integer.valueOf(years.get(index));
                int maxDayCount = TimeUtil.getDayNumByYearMonth(selectY, selectM);
                days.clear();
                dayShow.clear();
                for (int i = 1; i <= maxDayCount; i++) {
                    dayShow.add(i + "日");
                    days.add("" + i);
                }
                dayL.setItems(dayShow);
                dayL.setInitPosition(0);
                selectD = Integer.valueOf(days.get(0));
            }
        });

        // Same rebuild as for the year but after updating selectM; the day always resets to 1,
        // even when the old day still exists in the new month.
        monthL.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                selectM = Integer.valueOf(months.get(index));
                //当前月份天数
                int maxDayCount = TimeUtil.getDayNumByYearMonth(selectY, selectM);
                days.clear();
                dayShow.clear();
                for (int i = 1; i <= maxDayCount; i++) {
                    dayShow.add(i + "日");
                    days.add("" + i);
                }
                dayL.setItems(dayShow);
                dayL.setInitPosition(0);
                selectD = Integer.valueOf(days.get(0));
            }
        });


        // Reads the value by index from days, which the year and month listeners keep in step with
        // the day wheel's items.
        dayL.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                selectD = Integer.valueOf(days.get(index));
            }
        });

        // Closes without calling the listener.
        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Builds a zero-padded year-month-day string, for example 2024, 3, 7 gives "2024-03-07",
        // and passes the converted value to the listener. The dialog is not dismissed here, so the
        // caller decides when to close it. On a ParseException the listener is not called.
        okTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                String year = selectY + "";
                String month = selectM < 10 ? "0" + selectM : "" + selectM;
                String day = selectD < 10 ? "0" + selectD : "" + selectD;
                String dateStr = year + "-" + month + "-" + day;
                if (onDateSelectListener != null) {
                    //转化时间戳
                    try {
                        onDateSelectListener.onDateSelect(TimeUtil.dateToStamp(dateStr));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void initCurrentYear() {
    }

    /**
     * 选择监听器
     */
    public interface OnDateSelectListener {
        /**
         * 返回选择到的日期
         */
        void onDateSelect(String date);
    }
}
