/*
 * A bottom-anchored date picker with three wheels for year, month and day. It opens on today or on
 * a timestamp given through setInitValue, and on confirm passes the chosen date to an
 * OnDateSelectListener. The fields selectY, selectM and selectD hold the current choice. initData
 * sets them, and the wheel listeners update them. Changing the year or the month rebuilds the day
 * wheel to that month's length. The confirm label formats the choice as "yyyy-MM-dd" and passes
 * the result of TimeUtil.dateToStamp to the listener.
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

public class DateWheelAfterDialog extends Dialog {

    private OnDateSelectListener onDateSelectListener;

   private LoopView yearL;
    private LoopView monthL;
    private LoopView dayL;
    private TextView cancelTV;
    private TextView okTV;
    /**
     * Plain numbers that run parallel to the labelled lists below, so a wheel index maps straight
     * back to a numeric value.
     */
    private ArrayList<String> years = new ArrayList<>();
    private ArrayList<String> months = new ArrayList<>();
    private ArrayList<String> days = new ArrayList<>();
    /**
     * Display labels, each a number with a unit suffix, given to the wheels.
     */
    private ArrayList<String> yearShow = new ArrayList<>();
    private ArrayList<String> monthShow = new ArrayList<>();
    private ArrayList<String> dayShow = new ArrayList<>();

    /**
     * The first year on the wheel; currentY - beginY converts a year into its wheel index.
     */
    private int beginY = 2019;
    private int currentY = 2019;
    /**
     * The inclusive loop in initData makes 101 entries, from 2019 to 2119.
     */
    private int MAX_YEAR_COUNT = 100;

    private int selectY = 0;
    private int selectM = 0;
    private int selectD = 0;

    private int currentMonth;
    private int currentDay;


    public DateWheelAfterDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        Calendar c = Calendar.getInstance();
        currentY= c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0 and the day is stored as DATE - 1, so both are wheel
        // indices. For 5 March they are 2 and 4.
        currentMonth= c.get(Calendar.MONTH);
        currentDay= c.get(Calendar.DATE)-1;

        setContentView(R.layout.dialog_setting_birthday);
        // initView has to run first, because initData and initListener use the wheels it finds.
        initView();
        initCurrentYear();
        initData();
        initListener();
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        getWindow().setAttributes(attributes);
        setCanceledOnTouchOutside(true);

    }

    public void setOnDateSelectListener(OnDateSelectListener onDateSelectListener) {
        this.onDateSelectListener = onDateSelectListener;
    }

    public interface OnDateSelectListener {
        void onDateSelect(String date);
    }

    private void initCurrentYear() {
    }

    private void initData() {
        // The lists are cleared first so that setInitValue can call initData again without
        // doubling the entries.
        yearShow.clear();
        years.clear();
        monthShow.clear();
        months.clear();
        dayShow.clear();
        days.clear();
        //年
        for (int i = beginY; i <= beginY + MAX_YEAR_COUNT; i++) {
            yearShow.add(i + "年");
            years.add(i + "");
        }
        yearL.setItems(yearShow);
        // Picking the year by index: 2024 sits at index 5, and years.get(5) gives back 2024.
        yearL.setInitPosition(currentY - beginY);
        selectY = Integer.valueOf(years.get(currentY - beginY));

        //月
        for (int i = 1; i <= 12; i++) {
            monthShow.add(i + "月");
            months.add(i + "");
        }
        monthL.setItems(monthShow);
        monthL.setInitPosition(currentMonth);
        // Turns the zero-based index back into a month number: index 2 gives 3.
        selectM = currentMonth+1;

        //日
        int dayNum = TimeUtil.getDayNumByYearMonth(selectY, selectM);
        for (int i = 1; i <= dayNum; i++) {
            dayShow.add(i + "日");
            days.add(i + "");
        }
        dayL.setItems(dayShow);
        // currentDay is already zero-based, so day 5 sits at index 4 and selectD becomes 5.
        dayL.setInitPosition(currentDay);
        selectD = currentDay+1;

    }

    public void setInitValue(long min) {
        // A zero or negative timestamp is ignored, and the wheels keep today.
        if (min<=0)
            return;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(min);
        currentY = c.get(Calendar.YEAR);
        currentMonth = c.get(Calendar.MONTH);
        currentDay = c.get(Calendar.DATE) - 1;
        initData();
    }

    private void initListener() {

        yearL.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // A new year rebuilds the day list and resets the day to 1, so any earlier day
                // pick is dropped.
                selectY = Integer.valueOf(years.get(index));
                //改变天数
                int dayNum = TimeUtil.getDayNumByYearMonth(selectY, selectM);
                days.clear();
                dayShow.clear();
                for (int i = 1; i <= dayNum; i++) {
                    dayShow.add(i + "日");
                    days.add(i + "");
                }
                dayL.setItems(dayShow);
                dayL.setInitPosition(0);
                selectD = 1;
            }
        });
        monthL.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Works like the year listener: it reads the month number from the parallel list,
                // rebuilds the days and resets the day to 1.
                selectM = Integer.valueOf(months.get(index));
                //改变天数
                int dayNum = TimeUtil.getDayNumByYearMonth(selectY, selectM);
                days.clear();
                dayShow.clear();
                for (int i = 1; i <= dayNum; i++) {
                    dayShow.add(i + "日");
                    days.add(i + "");
                }
                dayL.setItems(dayShow);
                dayL.setInitPosition(0);
                selectD = 1;
            }
        });

        dayL.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Maps the index through the plain list, so index 4 gives day 5.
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
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                String date = "";
                date += selectY;
                // Month and day are padded to two digits: 2024, 3 and 5 become "2024-03-05".
                String mm = selectM < 10 ? "0" + selectM : "" + selectM;
                date += "-" + mm;
                String dd = selectD < 10 ? "0" + selectD : "" + selectD;
                date += "-" + dd;
                if (onDateSelectListener != null) {
                    try{
                        // If TimeUtil throws a ParseException, the trace is printed and the
                        // listener is not called.
                        onDateSelectListener.onDateSelect(TimeUtil.dateToStamp(date));
                    }catch (ParseException e){
                        e.printStackTrace();
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


    private void initView() {
        yearL = (LoopView) findViewById(R.id.year_loop);
        monthL = (LoopView) findViewById(R.id.month_loop);
        dayL = (LoopView) findViewById(R.id.day_loop);
        cancelTV = (TextView) findViewById(R.id.cancel_tv);
        okTV = (TextView) findViewById(R.id.ensure_tv);

    }
}
