/*
 * Builds a two-row date picker on DoubleBasePicker: the start row and the end row each get year,
 * month and day wheels for the bits in type. Each row's chosen date lives in selected. refresh
 * recomputes every wheel's range and position from that date and the allowed range. A wheel change
 * updates the date and calls select, which clamps it and refreshes the row so the other wheels
 * narrow or widen. The Builder sets the range and dates before create, which re-clamps the dates
 * and only then makes the wheels.
 */
package com.lorrilio.view.widget;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;

import org.jaaksi.pickerview.adapter.NumericWheelAdapter;
import org.jaaksi.pickerview.widget.BasePickerView;
import org.jaaksi.pickerview.widget.PickerView;

/**
 * Picks a start and an end date, each on its own row of year/month/day wheels, within a range.
 * Confirm reports both dates.
 */
public class DoubleDatePicker extends DoubleBasePicker implements BasePickerView.OnSelectedListener {

    /**
     * These are bit flags combined with | in the type; a unit whose bit is missing gets no wheel.
     */
    public static final int TYPE_YEAR = 1;
    public static final int TYPE_MONTH = 2;
    public static final int TYPE_DAY = 4;

    public interface OnTimeSelectListener {
        void onTimeSelect(DoubleDatePicker picker, Date start, Date end);

        /**
         * The picker closed; after a choice too, since every dismissal goes through onCancel.
         */
        void onTimeCancel();
    }

    /**
     * Text of a wheel item: type is TYPE_YEAR, TYPE_MONTH or TYPE_DAY, value the number shown.
     */
    public interface Formatter {
        CharSequence format(DoubleDatePicker picker, int type, int position, long value);
    }

    /**
     * Numbers as they are, months and days with two digits.
     */
    public static class DefaultFormatter implements Formatter {
        @Override
        public CharSequence format(DoubleDatePicker picker, int type, int position, long value) {
            // Years are shown in full; months and days below 10 get a leading zero, so 5 becomes
            // "05".
            return type == TYPE_YEAR || value >= 10 ? String.valueOf(value) : "0" + value;
        }
    }

    private final int type;
    private final OnTimeSelectListener onTimeSelectListener;
    private final Calendar rangeStart = Calendar.getInstance();
    private final Calendar rangeEnd = Calendar.getInstance();
    private Formatter formatter = new DefaultFormatter();
    /**
     * Year, month and day wheels of the start row [0] and of the end row [1]; null for a unit
     * the type leaves out.
     */
    private final PickerView[][] wheels = new PickerView[2][3];
    /**
     * First value of each wheel, to turn a position into a value.
     */
    private final int[][] minValues = new int[2][3];
    /**
     * Start date [0] and end date [1]; each stays within the range once select has run on it.
     */
    private final Calendar[] selected = {Calendar.getInstance(), Calendar.getInstance()};

    private DoubleDatePicker(Context context, int type, OnTimeSelectListener listener) {
        super(context);
        this.type = type;
        this.onTimeSelectListener = listener;
        rangeStart.set(1900, Calendar.JANUARY, 1);
        // The default range runs from 1 January 1900 to 31 December 2100, at the current time of
        // day, since the Calendars keep it.
        rangeEnd.set(2100, Calendar.DECEMBER, 31);
    }

    public void setSelectedDate(long millis) {
        select(0, millis);
    }

    public void setSelectedDateEnd(long millis) {
        select(1, millis);
    }

    private void select(int row, long millis) {
        // The date is clamped into the range before any wheel is touched. Before createWheels
        // there are no wheels, so only the date is stored.
        selected[row].setTimeInMillis(Math.max(rangeStart.getTimeInMillis(), Math.min(millis, rangeEnd.getTimeInMillis())));
        if (wheels[row][0] != null || wheels[row][1] != null || wheels[row][2] != null) {
            refresh(row);
        }
    }

    private void createWheels() {
        int[] units = {TYPE_YEAR, TYPE_MONTH, TYPE_DAY};
        for (int row = 0; row < 2; row++) {
            for (int i = 0; i < 3; i++) {
                if ((type & units[i]) == 0) {
                    continue;
                }
                final int unit = units[i];
                final int column = i;
                final int r = row;
                // unit, column and r are captured as final copies for the formatter below.
                PickerView wheel = row == 0 ? createPickerView(unit, 1) : createPickerViewEnd(unit, 1);
                wheel.setFormatter(new BasePickerView.Formatter() {
                    @Override
                    public CharSequence format(BasePickerView pickerView, int position, CharSequence charSequence) {
                        // minValues is read on every call, so after a refresh the same position
                        // shows the value from the new range.
                        return formatter.format(DoubleDatePicker.this, unit, position, minValues[r][column] + position);
                    }
                });
                wheel.setOnSelectedListener(this);
                wheels[row][i] = wheel;
            }
            // Called after the row's wheels exist, so this first fill gives them their adapters
            // and positions.
            refresh(row);
        }
    }

    /**
     * Refills a row's wheels for the range and its selected date: the months of the first and
     * last year and the days of the first and last month are cut to the range.
     */
    private void refresh(int row) {
        Calendar c = selected[row];
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        // Take a range of 2020-03-15 to 2024-06-10. With 2020-03-20 selected, the wheels offer
        // months 3 to 12 and days 15 to 31. With 2024-06-02 selected, they offer months 1 to 6 and
        // days 1 to 10.
        int minMonth = year == rangeStart.get(Calendar.YEAR) ? rangeStart.get(Calendar.MONTH) + 1 : 1;
        int maxMonth = year == rangeEnd.get(Calendar.YEAR) ? rangeEnd.get(Calendar.MONTH) + 1 : 12;
        boolean firstMonth = year == rangeStart.get(Calendar.YEAR) && month == minMonth;
        boolean lastMonth = year == rangeEnd.get(Calendar.YEAR) && month == maxMonth;
        int minDay = firstMonth ? rangeStart.get(Calendar.DAY_OF_MONTH) : 1;
        int maxDay = lastMonth ? rangeEnd.get(Calendar.DAY_OF_MONTH) : c.getActualMaximum(Calendar.DAY_OF_MONTH);
        fill(row, 0, rangeStart.get(Calendar.YEAR), rangeEnd.get(Calendar.YEAR), year);
        fill(row, 1, minMonth, maxMonth, month);
        fill(row, 2, minDay, maxDay, c.get(Calendar.DAY_OF_MONTH));
    }

    private void fill(int row, int column, int min, int max, int value) {
        // The minimum is stored even when the wheel is missing, keeping minValues in step with the
        // date.
        minValues[row][column] = min;
        PickerView wheel = wheels[row][column];
        if (wheel != null) {
            wheel.setAdapter(new NumericWheelAdapter(min, max));
            // Positions count from min, so the value 2024 on a 1900-2100 wheel is position 124.
            wheel.setSelectedPosition(Math.max(min, Math.min(value, max)) - min);
        }
    }

    @Override
    public void onSelected(BasePickerView pickerView, int position) {
        for (int row = 0; row < 2; row++) {
            for (int column = 0; column < 3; column++) {
                // The wheel is found by identity across both rows.
                if (wheels[row][column] != pickerView) {
                    continue;
                }
                Calendar c = selected[row];
                int value = minValues[row][column] + position;
                // A day wheel only offers days valid for the current month, so its value is set
                // directly.
                if (column == 2) {
                    c.set(Calendar.DAY_OF_MONTH, value);
                } else {
                    // A day the new month lacks becomes its last day, e.g. 31 March to February.
                    int day = c.get(Calendar.DAY_OF_MONTH);
                    // Moving to day 1 first stops the year or month change from rolling over;
                    // otherwise 31 March set to February would become early March.
                    c.set(Calendar.DAY_OF_MONTH, 1);
                    c.set(column == 0 ? Calendar.YEAR : Calendar.MONTH, column == 0 ? value : value - 1);
                    c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
                }
                // select clamps the new date to the range and refreshes the row, so changing the
                // year can narrow the month and day wheels.
                select(row, c.getTimeInMillis());
                return;
            }
        }
    }

    @Override
    public void onCancel() {
        super.onCancel();
        if (onTimeSelectListener != null) {
            onTimeSelectListener.onTimeCancel();
        }
    }

    @Override
    protected boolean onConfirm() {
        Date start = selected[0].getTime();
        Date end = selected[1].getTime();
        if (onTimeSelectListener != null) {
            onTimeSelectListener.onTimeSelect(this, start, end);
        }
        return true;
    }

    public static class Builder {
        private final DoubleDatePicker picker;
        private Interceptor interceptor;

        /**
         * @param type the wheels shown: TYPE_YEAR | TYPE_MONTH | TYPE_DAY (7 for all)
         */
        public Builder(Context context, int type, OnTimeSelectListener listener) {
            picker = new DoubleDatePicker(context, type, listener);
        }

        public Builder setRangDate(long start, long end) {
            // Only the range is stored here; dates already set are clamped to it in create.
            picker.rangeStart.setTimeInMillis(start);
            picker.rangeEnd.setTimeInMillis(end);
            return this;
        }

        public Builder setSelectedDate(long millis) {
            // Before create there are no wheels, so this only clamps the date to the range known
            // so far.
            picker.setSelectedDate(millis);
            return this;
        }

        public Builder setSelectedDateEnd(long millis) {
            picker.setSelectedDateEnd(millis);
            return this;
        }

        public Builder setInterceptor(Interceptor interceptor) {
            this.interceptor = interceptor;
            return this;
        }

        public Builder setFormatter(Formatter formatter) {
            picker.formatter = formatter;
            return this;
        }

        public DoubleDatePicker create() {
            // The interceptor is handed to the picker once, here in create.
            picker.setInterceptor(interceptor);
            // The selection was made before the range may have been set.
            picker.select(0, picker.selected[0].getTimeInMillis());
            picker.select(1, picker.selected[1].getTimeInMillis());
            // The wheels are made last, after both dates are final, so their first refresh shows
            // those dates.
            picker.createWheels();
            return picker;
        }
    }
}
