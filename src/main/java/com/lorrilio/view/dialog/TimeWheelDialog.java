/*
 * Bottom-anchored date-and-time picker built from five LoopView wheels for year, month, day, hour
 * and minute, all starting at the current moment. Each wheel has a value list (years, months, ...)
 * and a label list (yearShow, ...) of the same length, so an index from the shown labels looks up
 * its value. Wheel callbacks keep the select* strings current, and a year or month change rebuilds
 * the day wheel for that month's length. The ok button zero-pads the selection into a
 * year-month-day hour:minute string and passes it to the listener set with
 * setOnDateSelectListener.
 */
package com.lorrilio.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorrilio.loopview.LoopView;
import com.lorrilio.loopview.OnItemSelectedListener;
import com.lorrilio.view.utils.TimeUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.aldemex.xsxt.xsj.gw.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 类名：时间滚动选择器
 */
@SuppressLint("ValidFragment")
@NBSInstrumented
public class TimeWheelDialog extends Dialog implements View.OnClickListener {

    private TextView cancelTV;
    private TextView okTV;
    private LoopView yearL;
    private LoopView monthL;
    private LoopView dayL;
    private LoopView hourL;
    private LoopView minuteL;


    /**
     * The selection is held as unpadded numeric strings taken from the value lists; the ok handler
     * pads them in place.
     */
    private String selectY, selectMo, selectD;
    /**
     * The "1" defaults are replaced by initDate before the dialog can be shown.
     */
    private String selectH = "1";

    private String selectMi = "1";

    /**
     * Month is 1-based and hour runs 0–23, matching the value lists built in initDays.
     */
    private int currentY;
    private int currentMo;
    private int currentD;
    private int currentH;
    private int currentMi;
    /**
     * Value lists, read by index in the wheel callbacks; each stays the same length as its label
     * list below.
     */
    private ArrayList<String> years = new ArrayList<>();
    private ArrayList<String> months = new ArrayList<>();
    private ArrayList<String> days = new ArrayList<>();
    private ArrayList<String> hours = new ArrayList<>();
    private ArrayList<String> minutes = new ArrayList<>();

    /**
     * Label lists handed to the wheels. dayShow is cleared and refilled in place whenever the day
     * list is rebuilt.
     */
    private ArrayList<String> yearShow = new ArrayList<>();
    private ArrayList<String> monthShow = new ArrayList<>();
    private ArrayList<String> dayShow = new ArrayList<>();
    private ArrayList<String> hourShow = new ArrayList<>();
    private ArrayList<String> minuteShow = new ArrayList<>();

    private OnDateSelectListener onDateSelectListener;

    public TimeWheelDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_setting_notify_time);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        getWindow().setAttributes(p);
        this.setCanceledOnTouchOutside(true);
        // initView must run before initDays, which calls setItems on the wheels, and initDate must
        // run before initDays, which reads the current* fields.
        initView();
        initDate();
        initDays();
        initListener();
    }

    public void setOnDateSelectListener(OnDateSelectListener onDateSelectListener) {
        this.onDateSelectListener = onDateSelectListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initView() {
        cancelTV = (TextView) findViewById(R.id.cancel_tv);
        okTV = (TextView) findViewById(R.id.ensure_tv);
        yearL = (LoopView) findViewById(R.id.year_loop);
        monthL = (LoopView) findViewById(R.id.month_loop);
        dayL = (LoopView) findViewById(R.id.day_loop);
        hourL = (LoopView) findViewById(R.id.hour_loop);
        minuteL = (LoopView) findViewById(R.id.minute_loop);
    }

    private void initDate() {
        Calendar cal = Calendar.getInstance();
        this.currentY = cal.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so adding one turns January into 1, matching the month values
        // 1–12.
        this.currentMo = cal.get(Calendar.MONTH) + 1;
        this.currentD = cal.get(Calendar.DAY_OF_MONTH);
        this.currentH = cal.get(Calendar.HOUR_OF_DAY);
        this.currentMi = cal.get(Calendar.MINUTE);
        selectH = "" + currentH;
        selectMi = "" + currentMi;
    }

    private void initDays() {
        selectY = "" + currentY;
        selectMo = "" + currentMo;
        selectD = "" + currentD;
        // Six years, from two before the current one to three after it. For current year Y the
        // list is Y-2 … Y+3, so index 2 holds Y, hence setInitPosition(2).
        for (int i = (currentY - 2); i <= (currentY + 3); i++) {
            years.add("" + i);
            yearShow.add(i + "年");
        }
        yearL.setItems(yearShow);
        yearL.setInitPosition(2);
        for (int i = 1; i <= 12; i++) {
            months.add("" + i);
            monthShow.add(i + "月");
        }
        monthL.setItems(monthShow);
        // Index i holds month i+1, so month 5 sits at index 4.
        monthL.setInitPosition(currentMo - 1);
        // The day count is what TimeUtil.getDayNumByYearMonth returns for the current year and
        // month; index i holds day i+1.
        for (int i = 1; i <= TimeUtil.getDayNumByYearMonth(currentY, currentMo); i++) {
            days.add("" + i);
            dayShow.add(i + "日");
        }
        dayL.setItems(dayShow);
        dayL.setInitPosition(currentD - 1);
        // Index i holds hour i, hence the initial position currentH.
        for (int i = 0; i <= 23; i++) {
            hours.add("" + i);
            hourShow.add(i + "时");
        }
        hourL.setItems(hourShow);
        hourL.setInitPosition(currentH);

        // Minutes 1–59 fill indexes 0–58 and minute 0 is appended last at index 59, so minute m
        // (1–59) sits at index m-1, as setInitPosition(currentMi - 1) expects.
        for (int i = 1; i < 60; i++) {
            minutes.add("" + i);
            minuteShow.add(i + "分");
        }
        minutes.add("0");
        // The label reads "00分" while the stored value stays "0"; the ok handler pads it.
        minuteShow.add("00分");
        minuteL.setItems(minuteShow);
        minuteL.setInitPosition(currentMi - 1);
    }

    private void initListener() {
        yearL.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The day lists are rebuilt for the new year together with the current month. The
                // day wheel goes back to its first entry and selectD to "1", so a day picked
                // earlier, such as 31, does not carry over into a shorter month.
                selectY = years.get(index);
                days.clear();
                dayShow.clear();
                // Integer.valueOf also parses a month the ok handler has already padded, e.g. "05"
                // gives 5.
                int dayNum = TimeUtil.getDayNumByYearMonth(Integer.valueOf(selectY), Integer.valueOf(selectMo));
                for (int i = 1; i <= dayNum; i++) {
                    days.add("" + i);
                    dayShow.add(i + "日");
                }
                dayL.setItems(dayShow);
                dayL.setInitPosition(0);
                selectD = "1";
            }
        });
        monthL.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // This mirrors the year handler: the month's day count is taken with the current
                // selectY, and the day selection resets to 1.
                selectMo = months.get(index);
                days.clear();
                dayShow.clear();
                int dayNum = TimeUtil.getDayNumByYearMonth(Integer.valueOf(selectY), Integer.valueOf(selectMo));
                for (int i = 1; i <= dayNum; i++) {
                    days.add("" + i);
                    dayShow.add(i + "日");
                }
                dayL.setItems(dayShow);
                dayL.setInitPosition(0);
                selectD = "1";
            }
        });
        dayL.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The year and month handlers rebuild days, so the index always refers to the
                // current day list.
                selectD = days.get(index);
            }
        });
        hourL.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                selectH = hours.get(index);
            }
        });
        minuteL.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                selectMi = minutes.get(index);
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

                // Month, day, hour and minute below 10 get a leading zero, e.g. "5" becomes "05".
                // The startsWith("0") check keeps a second ok tap from turning an already padded
                // "05" into "005", since the fields are overwritten in place.
                if (!selectMo.startsWith("0")) {
                    if (Integer.valueOf(selectMo) < 10) {
                        selectMo = "0" + selectMo;
                    }
                }

                if (!selectD.startsWith("0")) {
                    if (Integer.valueOf(selectD) < 10) {
                        selectD = "0" + selectD;
                    }
                }

                if (!selectH.startsWith("0")) {
                    if (Integer.valueOf(selectH) < 10) {
                        selectH = "0" + selectH;
                    }
                } else {
                    // Hour "0" becomes "00".
                    if (selectH.length() < 2) {
                        selectH = selectH + "0";
                    }
                }

                if (!selectMi.startsWith("0")) {
                    if (Integer.valueOf(selectMi) < 10) {
                        selectMi = "0" + selectMi;
                    }
                } else {
                    // Minute "0", taken from the last wheel entry, becomes "00" the same way the
                    // hour does.
                    if (selectMi.length() < 2) {
                        selectMi = selectMi + "0";
                    }
                }
                // Picking month 3, day 7, hour 9 and minute 0 gives the year followed by "-03-07
                // 09:00".
                String date = selectY + "-" + selectMo + "-" + selectD + " " + selectH + ":" + selectMi;
                if (onDateSelectListener != null) {
                    onDateSelectListener.onDateSelect(date);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Only the instrumentation enter/exit pair runs here; cancel and ok use their own anonymous
     * listeners set in initListener.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        NBSActionInstrumentation.onClickEventExit();
    }

    public interface OnDateSelectListener {
        void onDateSelect(String date);
    }
}
