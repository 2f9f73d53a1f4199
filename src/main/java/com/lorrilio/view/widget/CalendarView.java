/*
 * Draws one month as a header row of weekday names over a six-by-seven grid of square cells, and
 * turns touches into month changes or day picks. The month Calendar always holds the first day of
 * the shown month. dayAt maps a cell to its date from that day's weekday, and both onDraw and
 * onTap use it. Dates are kept as zero-padded "yyyy-MM-dd" text, which is also the key for marked
 * days and the value compared with today to limit selection.
 */
package com.lorrilio.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * A month of days under the weekday names, Sunday first. A horizontal swipe turns to the next or
 * previous month; a tap on a day of the month reports it as "yyyy-MM-dd". Days can be marked with
 * a background drawable.
 */
public class CalendarView extends View {

    /**
     * Only today and earlier days can be picked (a date something was entered).
     */
    public static final int SELECT_TYPE_PAST = 1;
    /**
     * Only today and later days can be picked (a reminder date).
     */
    public static final int SELECT_TYPE_FUTURE = 2;

    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};
    /**
     * Six rows fit any month: a first day on Saturday puts the 31 days in cells 6 to 36 of the 42.
     */
    private static final int ROWS = 6;

    public interface OnCalendarItemClickListener {
        void onCalendarItemClick(int row, int col, String dateFormat);
    }

    public interface OnCalendarMonthChangedListener {
        /**
         * month runs from 1 to 12.
         */
        void onCalendarMonthChanged(int year, int month);
    }

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    /**
     * Keys are "yyyy-MM-dd" dates and values are drawable resource ids; setting a date again
     * replaces its drawable.
     */
    private final HashMap<String, Integer> markedDays = new HashMap<String, Integer>();
    private final Calendar month = Calendar.getInstance();
    /**
     * Fixed when the view is built and not updated afterwards.
     */
    private final String today;
    /**
     * Stays 0 until set, which lets every day be picked.
     */
    private int selectDateType;
    private OnCalendarItemClickListener onCalendarItemClickListener;
    private OnCalendarMonthChangedListener onCalendarMonthChangedListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
        // today is taken before the day is moved to 1, since month starts out as the current date.
        today = format(month);
        // Keeping day 1 means adding months never spills into the next month, as it could from 31
        // January.
        month.set(Calendar.DAY_OF_MONTH, 1);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is what lets the detector see the fling or tap that
                // follows.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling is ignored when it moves more vertically than horizontally, or when its
                // start event is missing.
                if (e1 == null || Math.abs(e2.getX() - e1.getX()) < Math.abs(e2.getY() - e1.getY())) {
                    return false;
                }
                // A swipe that ends left of where it started shows the next month; a swipe to the
                // right shows the previous one.
                changeMonth(e2.getX() < e1.getX() ? 1 : -1);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }
        });
    }

    public void setSelectDateType(int selectDateType) {
        this.selectDateType = selectDateType;
        invalidate();
    }

    public void setOnCalendarItemClickListener(OnCalendarItemClickListener listener) {
        this.onCalendarItemClickListener = listener;
    }

    public void setOnCalendarMonthChangedListener(OnCalendarMonthChangedListener listener) {
        this.onCalendarMonthChangedListener = listener;
    }

    /**
     * Marks the day ("yyyy-MM-dd") with the drawable behind its number.
     */
    public void setCalendarDayBgColor(String date, int drawableRes) {
        markedDays.put(date, drawableRes);
        invalidate();
    }

    public boolean hasColored(String date) {
        return markedDays.containsKey(date);
    }

    public void clearAll() {
        markedDays.clear();
        invalidate();
    }

    private void changeMonth(int delta) {
        month.add(Calendar.MONTH, delta);
        invalidate();
        if (onCalendarMonthChangedListener != null) {
            // Calendar months are zero-based, hence the + 1 for the listener.
            onCalendarMonthChangedListener.onCalendarMonthChanged(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1);
        }
    }

    private static String format(Calendar c) {
        // Locale.US keeps the digits ASCII, so the text always matches the keys given to
        // setCalendarDayBgColor.
        return String.format(Locale.US, "%04d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * The day in the cell, or null when the cell is outside this month.
     */
    private String dayAt(int row, int col) {
        // Cells before the first day get zero or negative values. For a month starting on
        // Wednesday the offset is 3, so row 0 column 3 is day 1, and row 5 column 6 is 35 + 6 - 3
        // + 1 = 39, which is past any month's end and returns null.
        int day = row * 7 + col - (month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY) + 1;
        if (day < 1 || day > month.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return null;
        }
        // A clone is changed so the month field stays on day 1.
        Calendar c = (Calendar) month.clone();
        c.set(Calendar.DAY_OF_MONTH, day);
        return format(c);
    }

    private boolean isSelectable(String date) {
        // The fixed-width text compares in date order.
        if (selectDateType == SELECT_TYPE_PAST) {
            return date.compareTo(today) <= 0;
        }
        if (selectDateType == SELECT_TYPE_FUTURE) {
            return date.compareTo(today) >= 0;
        }
        return true;
    }

    private float cellSize() {
        // Cells are square and sized by the width alone; the header row is 0.7 of a cell tall.
        return getWidth() / 7f;
    }

    private float headerHeight() {
        return cellSize() * 0.7f;
    }

    private void onTap(float x, float y) {
        if (y < headerHeight()) {
            return;
        }
        // A touch at the very right edge would give column 7, so the column is capped at 6.
        int col = Math.min(6, (int) (x / cellSize()));
        int row = (int) ((y - headerHeight()) / cellSize());
        // Taps below the sixth row, in a view taller than measured, find no date.
        String date = row < ROWS ? dayAt(row, col) : null;
        if (date != null && isSelectable(date) && onCalendarItemClickListener != null) {
            onCalendarItemClickListener.onCalendarItemClick(row, col, date);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events the detector does not consume go to View's default handling.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        float cell = width / 7f;
        // The height is the header plus six rows: a 700-pixel width gives 100-pixel cells and a
        // height of 70 + 600 = 670.
        setMeasuredDimension(width, resolveSize((int) (cell * 0.7f + cell * ROWS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = cellSize();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Shifting the baseline by half of ascent plus descent centres the text on the given y.
        float textOffset = -(fm.ascent + fm.descent) / 2;
        textPaint.setColor(0xff999999);
        for (int col = 0; col < 7; col++) {
            canvas.drawText(WEEK_NAMES[col], cell * col + cell / 2, headerHeight() / 2 + textOffset, textPaint);
        }
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < 7; col++) {
                String date = dayAt(row, col);
                if (date == null) {
                    continue;
                }
                float cx = cell * col + cell / 2;
                float cy = headerHeight() + cell * row + cell / 2;
                Integer mark = markedDays.get(date);
                // A mark takes precedence over the today and selectability colours. Its drawable
                // fills a square 0.8 of a cell wide around the centre.
                if (mark != null) {
                    Drawable bg = getResources().getDrawable(mark);
                    int r = (int) (cell * 0.4f);
                    bg.setBounds((int) cx - r, (int) cy - r, (int) cx + r, (int) cy + r);
                    bg.draw(canvas);
                    textPaint.setColor(0xffffffff);
                } else if (date.equals(today)) {
                    textPaint.setColor(0xffe60012);
                } else {
                    textPaint.setColor(isSelectable(date) ? 0xff333333 : 0xffcccccc);
                }
                // The day part after "yyyy-MM-" is parsed to drop its leading zero, so "05" is
                // drawn as 5.
                canvas.drawText(String.valueOf(Integer.parseInt(date.substring(8))), cx, cy + textOffset, textPaint);
            }
        }
    }
}
