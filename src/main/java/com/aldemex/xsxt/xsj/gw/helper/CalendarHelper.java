/*
 * Each public method copies the date into a fresh default-zone Calendar, moves it to the wanted
 * day, then sets the time with toDayStart or toDayEnd. The week methods find Monday through
 * daysFromMonday and Calendar.add, which crosses month and year ends. The month and year methods
 * use getActualMaximum, so lengths of 28 to 31 and 365 or 366 days come out right.
 */
package com.aldemex.xsxt.xsj.gw.helper;

import java.util.Calendar;
import java.util.Date;

/**
 * Start and end of the day, week (Monday to Sunday), month and year that contain a date. Starts
 * are at 00:00:00.000, ends at 23:59:59.999.
 */
public class CalendarHelper {

    public static Date getDayStart(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        toDayStart(calendar);
        return calendar.getTime();
    }

    public static Date getDayEnd(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        toDayEnd(calendar);
        return calendar.getTime();
    }

    public static Date getMondayOfThisWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // A Wednesday has daysFromMonday 2, so two days back is Monday; add rolls the month, so a
        // Wednesday the 1st lands in the previous month.
        calendar.add(Calendar.DAY_OF_MONTH, -daysFromMonday(calendar));
        toDayStart(calendar);
        return calendar.getTime();
    }

    public static Date getSundayOfThisWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Goes 6 minus the offset days ahead: from Wednesday (offset 2) that is 4 days to Sunday,
        // and from Sunday (offset 6) it is 0.
        calendar.add(Calendar.DAY_OF_MONTH, 6 - daysFromMonday(calendar));
        toDayEnd(calendar);
        return calendar.getTime();
    }

    public static Date getFirstDayDateOfMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        toDayStart(calendar);
        return calendar.getTime();
    }

    public static Date getLastDayOfMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // getActualMaximum gives the length of this date's own month, such as 29 for February in a
        // leap year.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        toDayEnd(calendar);
        return calendar.getTime();
    }

    public static Date getFirstDayDateOfYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        toDayStart(calendar);
        return calendar.getTime();
    }

    public static Date getLastDayOfYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_YEAR, calendar.getActualMaximum(Calendar.DAY_OF_YEAR));
        toDayEnd(calendar);
        return calendar.getTime();
    }

    /**
     * 0 for Monday ... 6 for Sunday.
     */
    private static int daysFromMonday(Calendar calendar) {
        // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7 in every locale. So Monday gives (2 +
        // 5) % 7 = 0, Sunday gives (1 + 5) % 7 = 6 and Saturday gives 12 % 7 = 5.
        return (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }

    private static void toDayStart(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    private static void toDayEnd(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
    }
}
