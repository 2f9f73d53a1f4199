/*
 * Formats and parses times with shared SimpleDateFormat patterns in the device's default time
 * zone. It locks each format object around its use, because SimpleDateFormat is not thread-safe.
 * The getTime overloads funnel from milliseconds to Date to the locked format call, and
 * getTimeInLong is the locked parse. getTimeSpanByNow builds on both.
 */
package com.aldemex.libutils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils {

    /**
     * These formats are public and shared, so other code that uses one directly should also
     * synchronize on it, as getTime and getTimeInLong do.
     */
    public static final SimpleDateFormat DEFAULT_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
    public static final SimpleDateFormat DATE_FORMAT_DATE = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
    public static final SimpleDateFormat DATE_FORMAT_DATE_MINUTE = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE);
    public static final SimpleDateFormat DATE_FORMAT_YYYYMMDD = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINESE);
    public static final SimpleDateFormat DATE_FORMAT_YYYYMM = new SimpleDateFormat("yyyy/MM", Locale.CHINESE);
    public static final SimpleDateFormat DATE_FORMAT_YYYY = new SimpleDateFormat("yyyy", Locale.CHINESE);

    private TimeUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Milliseconds as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getTime(long timeInMillis) {
        return getTime(timeInMillis, DEFAULT_DATE_FORMAT);
    }

    public static String getTime(long timeInMillis, SimpleDateFormat dateFormat) {
        return getTime(new Date(timeInMillis), dateFormat);
    }

    public static String getTime(Date date, SimpleDateFormat dateFormat) {
        synchronized (dateFormat) {
            return dateFormat.format(date);
        }
    }

    public static long getCurrentTimeInLong() {
        return System.currentTimeMillis();
    }

    public static String getCurrentTimeInString(SimpleDateFormat dateFormat) {
        return getTime(getCurrentTimeInLong(), dateFormat);
    }

    /**
     * The time the text stands for in that format, in milliseconds; -1 when it doesn't parse.
     */
    public static long getTimeInLong(String time, SimpleDateFormat dateFormat) {
        if (time == null) return -1;
        try {
            synchronized (dateFormat) {
                // parse(String) may stop before the end of the text, so extra characters after a
                // valid time still give a value rather than -1.
                return dateFormat.parse(time).getTime();
            }
        } catch (ParseException e) {
            return -1;
        }
    }

    /**
     * time minus now, both read in the given format (so with a date format today counts as 0), in
     * units of unit milliseconds: tomorrow gives 1 and the day before yesterday -2 for 86400000.
     */
    public static long getTimeSpanByNow(String time, SimpleDateFormat dateFormat, int unit) {
        // Now is formatted and then parsed back, so it loses whatever the format can't show; with
        // yyyy-MM-dd, a current 15:30 becomes today's 00:00.
        long now = getTimeInLong(getCurrentTimeInString(dateFormat), dateFormat);
        // unit must not be 0. Integer division truncates toward zero, so a span of 1.5 units gives
        // 1 and -1.5 gives -1.
        return (getTimeInLong(time, dateFormat) - now) / unit;
    }

    /**
     * Whether the time falls on the current calendar day.
     */
    public static boolean isToday(long timeInMillis) {
        Calendar today = Calendar.getInstance();
        Calendar other = Calendar.getInstance();
        other.setTimeInMillis(timeInMillis);
        // Both calendars use the default time zone. Comparing YEAR as well as DAY_OF_YEAR keeps
        // the same day number in another year from matching.
        return today.get(Calendar.YEAR) == other.get(Calendar.YEAR)
                && today.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR);
    }
}
