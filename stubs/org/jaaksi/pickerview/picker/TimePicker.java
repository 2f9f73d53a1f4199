// Stand-in for org.jaaksi.pickerview.picker.TimePicker (jaaksi pickerview): a bottom dialog with
// year / month / day wheels (type bits 1, 2, 4) within a range; confirm reports the date picked.
package org.jaaksi.pickerview.picker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import org.jaaksi.pickerview.R;
import org.jaaksi.pickerview.adapter.NumericWheelAdapter;
import org.jaaksi.pickerview.topbar.DefaultTopBar;
import org.jaaksi.pickerview.topbar.ITopBar;
import org.jaaksi.pickerview.widget.PickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimePicker {
    public static final int TYPE_YEAR = 1;
    public static final int TYPE_MONTH = 2;
    public static final int TYPE_DAY = 4;

    private final Builder builder;
    private final ITopBar topBar;
    private final Dialog dialog;
    private final List<PickerView<Integer>> wheels = new ArrayList<>();
    private final int[] types = {TYPE_YEAR, TYPE_MONTH, TYPE_DAY};
    private final int[] minValues = new int[3];
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();

    private TimePicker(Builder builder) {
        this.builder = builder;
        Context context = builder.context;
        start.setTimeInMillis(builder.startDate);
        end.setTimeInMillis(builder.endDate);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        topBar = new DefaultTopBar(root);
        root.addView(topBar.getTopBarView());
        LinearLayout container = new LinearLayout(context);
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Only the year, month and day bits build wheels in this stub, and every other bit of the
        // type is ignored. The library's TimePicker also offers hour and minute wheels.
        for (int type : types) {
            if ((builder.type & type) == 0) {
                wheels.add(null);
                continue;
            }
            PickerView<Integer> wheel = new PickerView<>(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            if (builder.interceptor != null) {
                builder.interceptor.intercept(wheel, params);
            }
            container.addView(wheel, params);
            wheel.setOnSelectedListener((view, position) -> fill(current()));
            wheels.add(wheel);
        }
        Calendar selected = Calendar.getInstance();
        selected.setTimeInMillis(Math.max(builder.startDate, Math.min(builder.selectedDate, builder.endDate)));
        fill(selected);
        dialog = new Dialog(context, R.style.dialog_pickerview);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.picker_dialog_anim);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        topBar.getBtnCancel().setOnClickListener(v -> dialog.dismiss());
        topBar.getBtnConfirm().setOnClickListener(this::confirm);
    }

    public ITopBar getTopBar() {
        return topBar;
    }

    public void show() {
        dialog.show();
    }

    private void confirm(View view) {
        if (builder.listener != null) {
            builder.listener.onTimeSelect(this, current().getTime());
        }
        dialog.dismiss();
    }

    /**
     * The date the wheels show; fields without a wheel come from the range start.
     */
    private Calendar current() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(value(0, start.get(Calendar.YEAR)), value(1, start.get(Calendar.MONTH) + 1) - 1, 1);
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(value(2, start.get(Calendar.DAY_OF_MONTH)),
                calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return calendar;
    }

    private int value(int index, int fallback) {
        PickerView<Integer> wheel = wheels.get(index);
        return wheel == null ? fallback : minValues[index] + wheel.getSelectedPosition();
    }

    /**
     * Sets each wheel's items to what the range allows around the date, and selects the date.
     */
    private void fill(Calendar date) {
        if (date.before(start)) {
            date.setTimeInMillis(start.getTimeInMillis());
        } else if (date.after(end)) {
            date.setTimeInMillis(end.getTimeInMillis());
        }
        int year = date.get(Calendar.YEAR), month = date.get(Calendar.MONTH) + 1, day = date.get(Calendar.DAY_OF_MONTH);
        boolean startYear = year == start.get(Calendar.YEAR), endYear = year == end.get(Calendar.YEAR);
        boolean startMonth = startYear && month == start.get(Calendar.MONTH) + 1;
        boolean endMonth = endYear && month == end.get(Calendar.MONTH) + 1;
        fillWheel(0, start.get(Calendar.YEAR), end.get(Calendar.YEAR), year);
        fillWheel(1, startYear ? start.get(Calendar.MONTH) + 1 : 1, endYear ? end.get(Calendar.MONTH) + 1 : 12, month);
        fillWheel(2, startMonth ? start.get(Calendar.DAY_OF_MONTH) : 1,
                endMonth ? end.get(Calendar.DAY_OF_MONTH) : date.getActualMaximum(Calendar.DAY_OF_MONTH), day);
    }

    private void fillWheel(int index, int from, int to, int value) {
        PickerView<Integer> wheel = wheels.get(index);
        if (wheel == null) {
            return;
        }
        int type = types[index];
        minValues[index] = from;
        wheel.setAdapter(new NumericWheelAdapter(from, to));
        wheel.setFormatter((view, position, text) -> builder.formatter.format(this, type, position, from + position));
        wheel.setSelectedPosition(Math.max(from, Math.min(value, to)) - from);
    }

    public static class Builder {
        private final Context context;
        private final int type;
        private final OnTimeSelectListener listener;
        private long selectedDate = System.currentTimeMillis();
        private long startDate;
        private long endDate;
        private Interceptor interceptor;
        private Formatter formatter = new DefaultFormatter();

        public Builder(Context context, int type, OnTimeSelectListener listener) {
            this.context = context;
            this.type = type;
            this.listener = listener;
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(1900, Calendar.JANUARY, 1);
            startDate = calendar.getTimeInMillis();
            calendar.set(2100, Calendar.DECEMBER, 31);
            endDate = calendar.getTimeInMillis();
        }

        public Builder setSelectedDate(long millis) {
            selectedDate = millis;
            return this;
        }

        public Builder setRangDate(long startDate, long endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder setInterceptor(Interceptor interceptor) {
            this.interceptor = interceptor;
            return this;
        }

        public Builder setFormatter(Formatter formatter) {
            this.formatter = formatter;
            return this;
        }

        public TimePicker create() {
            return new TimePicker(this);
        }
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(TimePicker picker, Date date);
    }

    public interface Interceptor {
        void intercept(PickerView pickerView, LinearLayout.LayoutParams params);
    }

    public interface Formatter {
        CharSequence format(TimePicker picker, int type, int position, long num);
    }

    public static class DefaultFormatter implements Formatter {
        @Override
        public CharSequence format(TimePicker picker, int type, int position, long num) {
            return String.valueOf(num);
        }
    }
}
