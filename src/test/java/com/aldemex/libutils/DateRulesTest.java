/*
 * Checks static helpers from TimeUtils, RegexUtils and ValidationUtils against fixed inputs and
 * against the device clock. Expected values are built with GregorianCalendar or
 * Calendar.getInstance in the default time zone, so the assertions assume the helpers format and
 * parse in that same zone.
 */
package com.aldemex.libutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * The date rules the screens rest on: the times lists show, the days left to a trade's signing,
 * and the birthday taken from a valid ID number.
 */
public class DateRulesTest {

    @Test
    public void formatsTheTimesListsShow() {
        // A fixed local time with a single-digit hour, minute and second, so each format's zero
        // padding is checked.
        long time = new GregorianCalendar(2019, Calendar.DECEMBER, 30, 9, 5, 7).getTimeInMillis();
        assertEquals("2019-12-30 09:05", TimeUtils.getTime(time, TimeUtils.DATE_FORMAT_DATE_MINUTE));
        assertEquals("2019-12-30", TimeUtils.getTime(time, TimeUtils.DATE_FORMAT_DATE));
        assertEquals("2019/12/30", TimeUtils.getTime(time, TimeUtils.DATE_FORMAT_YYYYMMDD));
        assertEquals("2019-12-30 09:05:07", TimeUtils.getTime(time));
        // Parsing a date-only string must give local midnight of that day, which matches a
        // calendar built without a time of day.
        assertEquals(new GregorianCalendar(2019, Calendar.DECEMBER, 30).getTimeInMillis(),
                TimeUtils.getTimeInLong("2019/12/30", TimeUtils.DATE_FORMAT_YYYYMMDD));
        // isToday is checked against the real clock and against the fixed time, which lies in the
        // past.
        assertTrue(TimeUtils.isToday(System.currentTimeMillis()));
        assertFalse(TimeUtils.isToday(time));
    }

    @Test
    public void countsWholeDaysToSigning() {
        Calendar day = Calendar.getInstance();
        // The day strings are derived from now and then shifted: +1 gives tomorrow, and -3 from
        // there gives two days ago, so the test does not depend on the day it runs.
        String today = TimeUtils.getTime(day.getTimeInMillis(), TimeUtils.DATE_FORMAT_DATE);
        day.add(Calendar.DAY_OF_MONTH, 1);
        String tomorrow = TimeUtils.getTime(day.getTimeInMillis(), TimeUtils.DATE_FORMAT_DATE);
        day.add(Calendar.DAY_OF_MONTH, -3);
        String twoDaysAgo = TimeUtils.getTime(day.getTimeInMillis(), TimeUtils.DATE_FORMAT_DATE);
        // 86400000 is one day in milliseconds, so the span is counted in whole days. Today's
        // midnight must count as 0 even though it is hours before now, and two days ago as -2.
        assertEquals(0, TimeUtils.getTimeSpanByNow(today, TimeUtils.DATE_FORMAT_DATE, 86400000));
        assertEquals(1, TimeUtils.getTimeSpanByNow(tomorrow, TimeUtils.DATE_FORMAT_DATE, 86400000));
        assertEquals(-2, TimeUtils.getTimeSpanByNow(twoDaysAgo, TimeUtils.DATE_FORMAT_DATE, 86400000));
    }

    @Test
    public void acceptsOnlyRealDatesAndValidIdNumbers() {
        // isDate must reject an impossible day or month, accept a leap day only in a leap year,
        // and reject the form without separators.
        assertTrue(RegexUtils.isDate("2020-02-29"));
        assertFalse(RegexUtils.isDate("2019-02-29"));
        assertFalse(RegexUtils.isDate("2019-13-01"));
        assertFalse(RegexUtils.isDate("19900101"));
        // The ID checks cover a final X check character in either case, a wrong final character,
        // and a birthday part that is not a real date.
        assertTrue(ValidationUtils.isIDNumber("11010519491231002X"));
        assertTrue(ValidationUtils.isIDNumber("11010519491231002x"));
        assertFalse(ValidationUtils.isIDNumber("110105194912310021"));
        assertFalse(ValidationUtils.isIDNumber("110105194902300027"));
    }
}
