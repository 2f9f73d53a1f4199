/*
 * Checks the app's static helpers against fixed inputs and expected text: digests, date and stamp
 * conversion, amount and numeral formatting, key order and version comparison, plus one Caculator
 * run through strFilter, then caculateFromString, then formatResult.
 */
package com.lorrilio.view.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorrilio.calc.Caculator;

import org.junit.Test;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * The rules the older screens rest on: the login digest, the dates and amounts they show, the
 * order of dictionary keys, the version check and the loan calculator's arithmetic.
 */
public class ScreenRulesTest {

    @Test
    public void digestsAsTheLoginRequestNeeds() {
        // Digests are expected as 32 lowercase hex characters, for empty input too.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5.getMD5("123456"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5.getMD5(""));
    }

    @Test
    public void formatsDatesAndStamps() throws Exception {
        // The calendar builds local time, so these expectations hold only if TimeUtil formats and
        // parses in the same default zone; months are zero-based, hence Calendar.FEBRUARY.
        long time = new GregorianCalendar(2024, Calendar.FEBRUARY, 5, 8, 3, 9).getTimeInMillis();
        assertEquals("2024-02-05 08:03", TimeUtil.getStrToDate(time));
        assertEquals("08:03", TimeUtil.getTimeStr(time));
        assertEquals("2024-02-05 08:03", TimeUtil.stampToDate(String.valueOf(time)));
        long day = new GregorianCalendar(2024, Calendar.FEBRUARY, 5).getTimeInMillis();
        assertEquals(String.valueOf(day), TimeUtil.dateToStamp("2024-02-05"));
        // dateToStamp answers in milliseconds and date2TimeStamp in seconds, hence day / 1000.
        assertEquals(String.valueOf(day / 1000), TimeUtil.date2TimeStamp("2024-02-05", "yyyy-MM-dd"));
        assertEquals(29, TimeUtil.getDayNumByYearMonth(2024, 2));
        assertEquals(28, TimeUtil.getDayNumByYearMonth(2023, 2));
        assertEquals(31, TimeUtil.getDayNumByYearMonth(2023, 12));
    }

    @Test
    public void formatsAmountsAndCounts() {
        assertEquals("10000.00", OtherUtils.doubleTwDecimalStr(10000));
        // The double nearest 1.005 lies just below it (1.005 * 100 is 100.49999999999999), so a
        // plain Math.round gives 1.0; expecting 1.01 pins the rounding that is used.
        assertEquals(1.01, OtherUtils.doubleTwDecimal(1.005), 0);
        assertEquals("1,234,567.50", OtherUtils.StrToMoneyFormat("1234567.5"));
        assertEquals("89.5", OtherUtils.formatStr("89.50"));
        assertEquals("120", OtherUtils.formatStr("120.00"));
        assertEquals(0, OtherUtils.strTodouble("abc"), 0);
        assertEquals(0, OtherUtils.strToInt(null));
        assertEquals("十", NumberToCChar.num2CChar(10));
        assertEquals("二十五", NumberToCChar.num2CChar(25));
        assertEquals("一百零五", NumberToCChar.num2CChar(105));
    }

    @Test
    public void ordersKeysAndCountsLists() {
        assertArrayEquals(new Object[]{"2", "10", "b"}, OtherUtils.sort(new Object[]{"10", "b", "2"}));
        assertEquals(0, OtherUtils.listSize(null));
        assertTrue(OtherUtils.isListEmpty(new java.util.ArrayList<String>()));
        assertTrue(OtherUtils.isMapEmpty(null));
    }

    @Test
    public void comparesVersions() {
        // Parts compare as numbers (2 < 10), and missing parts count as zero, so 1.3 equals 1.3.0.
        assertTrue(VersionUtils.checkVersion("1.2.0", "1.10") < 0);
        assertEquals(0, VersionUtils.checkVersion("1.3", "1.3.0"));
        assertTrue(VersionUtils.checkVersion("2.0.1", "2.0") > 0);
    }

    @Test
    public void calculatesTypedExpressions() {
        Caculator c = new Caculator();
        assertEquals("18", c.formatResult(c.caculateFromString(c.strFilter("3x(2+4)")), "%.12f"));
        assertEquals("-1.25", c.formatResult(c.caculateFromString(c.strFilter("-2+3÷4")), "%.12f"));
        // 0.1 + 0.2 is 0.30000000000000004 as a double; %.12f rounds it to 0.300000000000 and
        // formatResult drops the trailing zeros.
        assertEquals("0.3", c.formatResult(c.caculateFromString(c.strFilter("0.1+0.2")), "%.12f"));
        // Open minus close brackets: one unclosed gives 1, one extra close gives -1.
        assertEquals(1, c.bracketsMachCount("(1+2"));
        assertEquals(-1, c.bracketsMachCount("1+2)"));
        assertEquals("Error", c.caculateFromString("1+"));
    }
}
