/*
 * Lets the user pick one day on a calendar as the start or end bound of a date range and returns
 * it to the caller. Arguments give type, the opposite bound limit_time and the current value
 * cur_time; the picked day is kept in a ConditionsResult with key in yyyyMMdd form and value in
 * yyyy-MM-dd form. The confirm button checks the key against limit_time and, if it passes, sets
 * the result on the activity and finishes it.
 */
package com.lorrilio.view.frg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorrilio.bean.ConditionsResult;
import com.lorrilio.httpexception.ExceptionHandler;
import com.lorrilio.view.R;
import com.lorrilio.view.base.BaseFrg;
import com.lorrilio.view.widget.CalendarView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期选择器
 *
 */
public class DateSelectFrg extends BaseFrg implements  CalendarView.OnCalendarItemClickListener,CalendarView.OnCalendarMonthChangedListener {

	/**
	 * The type picks the title and the direction of the limit check in onClick.
	 */
	public static final int FROM_START_TIME = 1; // 从靠前的时间过来
	public static final int FROM_END_TIME = 2;
	private int type;
	private CalendarView calendar;
	private TextView today;
	/**
	 * The other bound as a compact date string; empty means no check.
	 */
	private String limit_time; // 限定时间
	private ConditionsResult result;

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
		if (getArguments()!=null) {
			type = getArguments().getInt("type");
			limit_time = getArguments().getString("limit_time");
			String curTime = getArguments().getString("cur_time");
			if (type == FROM_START_TIME) {
				initTitleBar(true, "录入时间", mContext.getResources().getString(R.string.ok));
			} else {
				initTitleBar(true, "截止时间", mContext.getResources().getString(R.string.ok));
			}

			today = (TextView) findViewById(R.id.today);
			calendar = (CalendarView) findViewById(R.id.calendar);
			calendar.setSelectDateType(1);
			calendar.setOnCalendarMonthChangedListener(this);
			calendar.setOnCalendarItemClickListener(this);
			result = new ConditionsResult();
			long time = System.currentTimeMillis();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年 - MM月", Locale.getDefault());
			today.setText(sdf.format(new Date(time)));
			// cur_time must be at least eight characters in yyyyMMdd form: it is split into year,
			// month and day, marked on the calendar and preloaded as the result.
			if (!TextUtils.isEmpty(curTime)) {
				String y = curTime.substring(0, 4);
				String m = curTime.substring(4, 6);
				String d = curTime.substring(6, 8);
				calendar.setCalendarDayBgColor(y + "-" + m + "-" + d, R.drawable.dot_date_sel);
				result.key = curTime;
				result.value = y + "-" + m + "-" + d;
			}
		}
	}


	@Override
	public void onCalendarMonthChanged(int year, int month) {
		// Month and year come from the calendar as ints, so months here are not zero-padded,
		// unlike the initial header.
		today.setText(year + "年 - " + month + "月");
	}


	@Override
	public void onCalendarItemClick(int row, int col, String dateFormat) {
		// Tapping the marked day clears it and empties the result; any other day replaces the
		// single mark.
		if (calendar.hasColored(dateFormat)) {
			calendar.clearAll();
			result.key = "";
			result.value = "";
		} else {
			calendar.clearAll();
			calendar.setCalendarDayBgColor(dateFormat, R.drawable.dot_date_sel);
			String[] data = dateFormat.split("-");
			// Only a three-part date updates the result; otherwise the day is marked but the
			// result keeps its previous value.
			if (data.length == 3) {
				result.key = data[0] + data[1] + data[2];
				result.value = dateFormat;
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.right_tv) {
			if (type == FROM_START_TIME) {
				// A start later than limit_time is rejected; with equal-length yyyyMMdd strings
				// the string comparison follows date order, and an equal day passes.
				if (!TextUtils.isEmpty(limit_time) && !TextUtils.isEmpty(result.key) && (result.key.compareTo(limit_time) > 0)) {
					ExceptionHandler.toastException(mContext, "请选择截止时间前的日期");
					return;
				}
			} else if (type == FROM_END_TIME) {
				// An end earlier than limit_time is rejected; an equal day passes.
				if (!TextUtils.isEmpty(limit_time) && !TextUtils.isEmpty(result.key) && (limit_time.compareTo(result.key) > 0)) {
					ExceptionHandler.toastException(mContext, "请选择录入时间后的日期");
					return ;
				}
			}

			// The result is returned even when cleared, with empty key and value.
			Intent intent = new Intent();
			intent.putExtra("result", result);
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		}
		super.onClick(v);
	}


}
