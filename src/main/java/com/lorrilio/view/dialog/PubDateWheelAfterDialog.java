/*
 * Shows a bottom-aligned dialog with year, month and day wheels and reports the result to an
 * OnDateSelectListener. OK sends the string TimeUtil.dateToStamp makes from a yyyy-MM-dd date. The
 * reset button, or a scroll that lands outside the allowed range, sends an empty string. Each
 * constructor reads today's date, fills the wheel lists in initData and only then attaches
 * listeners, so the lists exist before any wheel event. The selectY, selectM and selectD fields
 * carry the current choice between the wheel callbacks, the range check in isGreaterThan and the
 * OK button. The day list is rebuilt whenever the year or month changes.
 */
package com.lorrilio.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrilio.loopview.LoopView;
import com.lorrilio.loopview.OnItemSelectedListener;
import com.lorrilio.view.utils.TimeUtil;
import com.aldemex.xsxt.xsj.gw.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PubDateWheelAfterDialog extends Dialog {

    private LoopView yearL, monthL, dayL;

    private LinearLayout lin_lay, real_lay;

    private TextView cancelTV, okTV, title_tv;

    private OnDateSelectListener onDateSelectListener;

    /**
     * Numeric strings behind each wheel. Index i here matches index i of the matching *Show list,
     * so a wheel index reads its value from these lists.
     */
    private ArrayList<String> years = new ArrayList<>();
    private ArrayList<String> months = new ArrayList<>();
    private ArrayList<String> days = new ArrayList<>();


    /**
     * Labels shown on the wheels: the same numbers with a 年, 月 or 日 suffix.
     */
    private ArrayList<String> yearShow = new ArrayList<>();
    private ArrayList<String> monthShow = new ArrayList<>();
    private ArrayList<String> dayShow = new ArrayList<>();


    /**
     * beginY anchors the year range and MAX_YEAR_COUNT is its span in years. currentY is
     * overwritten by both constructors and by setInitValue.
     */
    private int beginY = 2019;
    private int currentY = 2019;
    private int MAX_YEAR_COUNT = 100;

    /**
     * The chosen date with a 1-based month and day, e.g. 2024, 3, 15. currentMonth and currentDay
     * below are instead 0-based wheel positions.
     */
    private int selectY = 0;
    private int selectM = 0;
    private int selectD = 0;

    private int currentMonth;
    private int currentDay;

    /**
     * Read only in initData, so setAll changes the year range only on a later rebuild, such as one
     * from setInitValue.
     */
    private boolean isAll;

    /**
     * Parts split from timestr, or from time once setDateStr runs. Month and day lose their
     * leading zero so "05" matches the list entry "5".
     */
    private String[] datestr;
    private String timestr;
    /**
     * name is the title text, state picks the rule in isGreaterThan, and time is the reference
     * date for that rule.
     */
    private String name;
    private int state;
    private String time;

    public void setAll(boolean all) {
        isAll = all;
    }

    public PubDateWheelAfterDialog(@NonNull Context context) {
        super(context, R.style.dialog);


        Calendar calendar = Calendar.getInstance();
        currentY = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH);
        // Reduced by one so it is a 0-based day-wheel index, like the 0-based Calendar.MONTH
        // above.
        currentDay = calendar.get(Calendar.DAY_OF_MONTH) - 1;

        setContentView(R.layout.dialog_setting_birthday);
        initView();
        initCurrentYear();
        initData();
        initListener();

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Fields are assigned before initView and initData because those read name, timestr and isAll.
     * The first constructor leaves them unset, so the wheels start on today and the title keeps
     * its layout text.
     */
    public PubDateWheelAfterDialog(@NonNull Context context, boolean isAll, String timestr,
                                   String name, int state, String time) {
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

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(true);
    }

    private void initCurrentYear() {
    }

    /**
     * Returns the position of the first exact match. It falls back to 0 when data is empty, the
     * list is null or empty, or nothing matches, so callers land on the first entry instead of
     * failing.
     */
    private int getIndex(String data, List<String> listData) {
        int index = 0;
        if (!TextUtils.isEmpty(data) && listData != null && listData.size() > 0) {
            for (int i = 0; i < listData.size(); i++) {
                if (TextUtils.equals(data, listData.get(i))) {
                    return i;
                }
            }
        }
        return index;
    }

    /**
     * Expects yyyy-MM-dd with three dash-separated parts. For example, "2023-05-09" leaves
     * yearSele 2023, monthSele 5 and daySele 9. It also overwrites the shared datestr field.
     */
    private void setDateStr(String timestr) {
        if (!TextUtils.isEmpty(timestr)) {
            if (timestr.contains("-")) {
                datestr = timestr.split("-");
                if (datestr[1].startsWith("0")) {
                    datestr[1] = datestr[1].replace("0", "");
                }
                if (datestr[2].startsWith("0")) {
                    datestr[2] = datestr[2].replace("0", "");
                }
                // Values are read back from the lists, so an unlisted year or day becomes the
                // list's first entry. Days come from the list for the currently selected month.
                yearSele = Integer.parseInt(years.get(getIndex(datestr[0], years)));
                monthSele = Integer.parseInt(months.get(getIndex(datestr[1], months)));
                daySele = Integer.parseInt(days.get(getIndex(datestr[2], days)));
            }
        }
    }

    /**
     * Reference date parsed from time, refreshed on every isGreaterThan call.
     */
    private int yearSele, monthSele, daySele;

    private void isGreaterThan() {
        Calendar today = Calendar.getInstance();
        // Locals shadow the fields, so the "after today" test always uses the real current date,
        // even after setInitValue.
        int currentY = today.get(Calendar.YEAR);
        int currentMonth = today.get(Calendar.MONTH);
        int currentDay = today.get(Calendar.DAY_OF_MONTH) - 1;
        if (!TextUtils.isEmpty(time)) {
            setDateStr(time);
            // Start date: clears when the choice is after the reference date or after today. With
            // time "2023-05-10", choosing 2023-06-01 clears because the years tie and 6 > 5.
            if (state == 1) {//开始日期
                if (selectY > yearSele || (selectY >= yearSele && selectM > monthSele) || (selectY >= yearSele && selectM >= monthSele && selectD > daySele)
                        || selectY > currentY || (selectY >= currentY && selectM > (currentMonth + 1)) || (selectY >= currentY && selectM >= (currentMonth + 1) && selectD > (currentDay + 1))) {
                    if (onDateSelectListener != null) {
                        onDateSelectListener.onDateSelect("");
                    }
                }
            } else if (state == 2) {//结息日
                // Clears when the choice is before the reference date or after today. With time
                // "2023-05-10", 2023-05-09 clears because year and month tie and 9 < 10.
                if (selectY < yearSele || (selectY <= yearSele && selectM < monthSele) || (selectY <= yearSele && selectM <= monthSele && selectD < daySele)
                        || selectY > currentY || (selectY >= currentY && selectM > (currentMonth + 1)) || (selectY >= currentY && selectM >= (currentMonth + 1) && selectD > (currentDay + 1))) {
                    if (onDateSelectListener != null) {
                        onDateSelectListener.onDateSelect("");
                    }
                }
            }
        } else {
            // Without a reference date, only a choice later than today clears.
            if (selectY > currentY || (selectY >= currentY && selectM > (currentMonth + 1)) || (selectY >= currentY && selectM >= (currentMonth + 1) && selectD > (currentDay + 1))) {
                if (onDateSelectListener != null) {
                    onDateSelectListener.onDateSelect("");
                }
            }
        }
    }

    /**
     * In the isAll list, index MAX_YEAR_COUNT is beginY itself, 2019. The month wheel starts on
     * the current month.
     */
    private void setTime() {
        //设置年
        yearL.setInitPosition(MAX_YEAR_COUNT);
        selectY = Integer.valueOf(years.get(MAX_YEAR_COUNT));
        monthL.setInitPosition(currentMonth);
        selectM = currentMonth + 1;

        int maxDayCount = TimeUtil.getDayNumByYearMonth(Integer.valueOf(selectY), Integer.valueOf(selectM));
        for (int i = 1; i <= maxDayCount; i++) {
            dayShow.add(i + "日");
            days.add(i + "");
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

    public void setOnDateSelectListener(OnDateSelectListener onDateSelectListener) {
        this.onDateSelectListener = onDateSelectListener;
    }

    /**
     * The title is replaced only when a name was passed in, but it is made visible either way.
     */
    private void initView() {
        yearL = (LoopView) findViewById(R.id.year_loop);
        monthL = (LoopView) findViewById(R.id.month_loop);
        dayL = (LoopView) findViewById(R.id.day_loop);

        cancelTV = (TextView) findViewById(R.id.cancel_tv);
        cancelTV.setText("重置");
        cancelTV.setTextSize(12);
        cancelTV.setTextColor(Color.parseColor("#f22f28"));
        cancelTV.setBackgroundResource(R.drawable.bg_add_pic);

        okTV = (TextView) findViewById(R.id.ensure_tv);
        okTV.setTextSize(12);
        okTV.setTextColor(getContext().getResources().getColor(R.color.white_color));
        okTV.setBackgroundResource(R.drawable.achive_detail_bg);

        title_tv = (TextView) findViewById(R.id.title_tv);
        if (!TextUtils.isEmpty(name)) {
            title_tv.setText(name);
        }
        title_tv.setVisibility(View.VISIBLE);

        lin_lay = (LinearLayout) findViewById(R.id.lin_lay);
        lin_lay.setVisibility(View.VISIBLE);

        real_lay = (LinearLayout) findViewById(R.id.real_lay);
        real_lay.setBackgroundResource(R.drawable.radius_white_top);

    }

    /**
     * Non-positive times are ignored. Otherwise the given instant becomes the default that
     * initData falls back to.
     */
    public void setInitValue(long time) {

        if (time <= 0) {
            return;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        currentY = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH);
        currentDay = calendar.get(Calendar.DAY_OF_MONTH) - 1;
        // When timestr was given, its parts still take precedence over this time in initData.
        initData();
    }

    /**
     * All six lists are cleared first, so repeated calls rebuild the lists instead of appending to
     * them.
     */
    private void initData() {
        yearShow.clear();
        years.clear();
        monthShow.clear();
        months.clear();
        dayShow.clear();
        days.clear();

        if (!TextUtils.isEmpty(timestr)) {
            if (timestr.contains("-")) {
                datestr = timestr.split("-");
                if (datestr[1].startsWith("0")) {
                    datestr[1] = datestr[1].replace("0", "");
                }
                if (datestr[2].startsWith("0")) {
                    datestr[2] = datestr[2].replace("0", "");
                }
            }
        }

        // With isAll the list spans beginY-100 through beginY+100, so index MAX_YEAR_COUNT is
        // beginY itself and currentY sits MAX_YEAR_COUNT past its offset from beginY.
        if (isAll) {
            for (int i = beginY - MAX_YEAR_COUNT; i <= beginY + MAX_YEAR_COUNT; i++) {
                yearShow.add(i + "年");
                years.add(i + "");
            }

            yearL.setItems(yearShow);
            if (datestr != null && datestr.length > 0) {
                yearL.setInitPosition(getIndex(datestr[0], years));
                selectY = Integer.valueOf(years.get(getIndex(datestr[0], years)));
            } else {
                // With currentY 2024 this is 2024 - 2019 + 100 = 105, and years.get(105) is
                // "2024".
                yearL.setInitPosition(currentY - beginY + MAX_YEAR_COUNT);
                selectY = Integer.valueOf(years.get(currentY - beginY + MAX_YEAR_COUNT));
            }
        } else {
            //从开始时间到后100年
            for (int i = beginY; i <= beginY + MAX_YEAR_COUNT; i++) {
                yearShow.add(i + "年");
                years.add(i + "");
            }

            yearL.setItems(yearShow);
            if (datestr != null && datestr.length > 0) {
                yearL.setInitPosition(getIndex(datestr[0], years));
                selectY = Integer.valueOf(years.get(getIndex(datestr[0], years)));
            } else {
                // Without isAll the list is 2019..2119, so any earlier year is clamped to index 0
                // (2019). For example, 2024 gives index 5.
                yearL.setInitPosition(Math.max(0, currentY - beginY));
                selectY = Integer.valueOf(years.get(Math.max(0, currentY - beginY)));
            }
        }

        for (int i = 1; i <= 12; i++) {
            monthShow.add(i + "月");
            months.add(i + "");
        }
        monthL.setItems(monthShow);
        if (datestr != null && datestr.length > 0) {
            monthL.setInitPosition(getIndex(datestr[1], months));
            // Month strings came through the leading-zero strip, so "08" was matched as "8".
            selectM = Integer.valueOf(months.get(getIndex(datestr[1], months)));
        } else {
            monthL.setInitPosition(currentMonth);
            selectM = currentMonth + 1;
        }


        // The day count must follow the year and month just chosen, so the day wheel is always
        // built last.
        int maxDayCount = TimeUtil.getDayNumByYearMonth(Integer.valueOf(selectY), Integer.valueOf(selectM));
        for (int i = 1; i <= maxDayCount; i++) {
            dayShow.add(i + "日");
            days.add(i + "");
        }
        dayL.setItems(dayShow);
        if (datestr != null && datestr.length > 0) {
            dayL.setInitPosition(getIndex(datestr[2], days));
            selectD = Integer.valueOf(days.get(getIndex(datestr[2], days)));
        } else {
            // Position is currentDay (0-based) while the value is currentDay + 1; for the 15th
            // that is index 14 and selectD 15.
            dayL.setInitPosition(currentDay);
            selectD = currentDay + 1;
        }

    }

    private void initListener() {
        yearL.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {

                // A new year can change February's length, so the day list is regenerated against
                // the current month.
                selectY = Integer.valueOf(years.get(index));
                int maxDayCount = TimeUtil.getDayNumByYearMonth(selectY, selectM);
                days.clear();
                dayShow.clear();
                for (int i = 1; i <= maxDayCount; i++) {
                    dayShow.add(i + "日");
                    days.add(i + "");
                }
                dayL.setItems(dayShow);
                // Keeps the day inside the new month. Moving from 2020-02-29 to 2021 gives 28
                // days, so the wheel moves to its last entry and selectD becomes 28.
                if (days.size() < selectD) {
                    dayL.setInitPosition(dayShow.size() - 1);
                    selectD = Integer.valueOf(days.get(days.size() - 1));
                }
                // The range check runs after the day clamp so it sees the final date.
                isGreaterThan();
            }
        });

        monthL.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {

                // Same rebuild as the year wheel. For example, going from the 31st to April moves
                // the selection to the 30th.
                selectM = Integer.valueOf(months.get(index));
                int maxDayCount = TimeUtil.getDayNumByYearMonth(selectY, selectM);
                days.clear();
                dayShow.clear();
                for (int i = 1; i <= maxDayCount; i++) {
                    dayShow.add(i + "日");
                    days.add(i + "");
                }
                dayL.setItems(dayShow);
                if (days.size() < selectD) {
                    dayL.setInitPosition(dayShow.size() - 1);
                    selectD = Integer.valueOf(days.get(days.size() - 1));
                }
                yearL.requestLayout();
                monthL.requestLayout();
                dayL.requestLayout();
                isGreaterThan();
            }
        });

        dayL.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Day positions map straight to values because the day list always starts at "1".
                selectD = Integer.valueOf(days.get(index));
                isGreaterThan();
            }
        });

        // The button is relabeled 重置 in initView and only sends an empty string. The wheels keep
        // their positions.
        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDateSelectListener != null) {
                    onDateSelectListener.onDateSelect("");
                }
            }
        });

        okTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String date = selectY + "";
                Log.e("selectY==", selectY + "");
                Log.e("selectM==", selectM + "");
                Log.e("selectD==", selectD + "");
                // Month and day are zero-padded, so 2023, 5, 7 becomes "2023-05-07".
                date += "-" + (selectM < 10 ? "0" + selectM : selectM + "");
                date += "-" + (selectD < 10 ? "0" + selectD : selectD + "");
                if (onDateSelectListener != null) {
                    try {
                        onDateSelectListener.onDateSelect(TimeUtil.dateToStamp(date));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Receives the converted date string on OK, or an empty string on reset or an out-of-range
     * choice.
     */
    public interface OnDateSelectListener {
        void onDateSelect(String timestamp);
    }

}
