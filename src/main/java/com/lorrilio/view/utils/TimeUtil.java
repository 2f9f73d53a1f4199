/*
 * Formats epoch-millisecond times and parses date text back to stamps, all through
 * SimpleDateFormat in the device's default locale and zone. Most helpers funnel through
 * getTimesIntToStr into dataToStr.
 */
package com.lorrilio.view.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting for the screens. Time stamps are epoch milliseconds, in the device's zone.
 */
public class TimeUtil {

    public static String getCurrentTime(String format) {
        return dataToStr(new Date(), format);
    }

    public static String getTimesIntToStr(long millis, String format) {
        return dataToStr(new Date(millis), format);
    }

    public static String timeStamp2Date(long millis, String format) {
        return getTimesIntToStr(millis, format);
    }

    public static String dataToStr(Date date, String format) {
        // A new formatter per call means no SimpleDateFormat instance is shared between threads.
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    /**
     * "yyyy-MM-dd" to the stamp of that day's start, as text.
     */
    public static String dateToStamp(String date) throws ParseException {
        // Text that cannot be parsed throws ParseException to the caller, unlike date2TimeStamp,
        // which returns "".
        return String.valueOf(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date).getTime());
    }

    /**
     * A date in the given format to its epoch seconds, as text; "" when it can't be read.
     */
    public static String date2TimeStamp(String date, String format) {
        try {
            // Milliseconds are divided by 1000, so "2024-01-01 08:00:30" with "yyyy-MM-dd
            // HH:mm:ss" gives whole seconds with no fraction. A null date or format lands in the
            // NullPointerException branch.
            return String.valueOf(new SimpleDateFormat(format, Locale.getDefault()).parse(date).getTime() / 1000);
        } catch (ParseException | NullPointerException e) {
            return "";
        }
    }

    /**
     * A stamp given as text to "yyyy-MM-dd HH:mm"; "" when it is not a number.
     */
    public static String stampToDate(String stamp) {
        try {
            // The text is read as milliseconds, not seconds, and surrounding spaces are trimmed
            // first.
            return getTimesIntToStr(Long.parseLong(stamp.trim()), "yyyy-MM-dd HH:mm");
        } catch (NumberFormatException | NullPointerException e) {
            return "";
        }
    }

    public static String getStrToDate(long millis) {
        return getTimesIntToStr(millis, "yyyy-MM-dd HH:mm");
    }

    /**
     * The time of day, "HH:mm", shown beside a visit's day and month.
     */
    public static String getTimeStr(long millis) {
        return getTimesIntToStr(millis, "HH:mm");
    }

    /**
     * Days in the month (1-12) of the year, e.g. 29 for February 2024.
     */
    public static int getDayNumByYearMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        // clear() drops the current time fields, and month - 1 converts to Calendar's zero-based
        // months.
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
