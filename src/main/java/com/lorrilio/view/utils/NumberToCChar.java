/*
 * Converts 0 to 9999 into Chinese numerals digit by digit, pairing each nonzero digit with its
 * place unit.
 */
package com.lorrilio.view.utils;

/**
 * Writes whole numbers in Chinese numerals, e.g. 1 as 一, 10 as 十, 25 as 二十五, 105 as 一百零五.
 */
public class NumberToCChar {

    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String[] UNITS = {"", "十", "百", "千"};

    /**
     * Numbers from 0 to 9999; others are written in digits.
     */
    public static String num2CChar(int num) {
        if (num < 0 || num > 9999) {
            return String.valueOf(num);
        }
        if (num == 0) {
            return DIGITS[0];
        }
        String s = String.valueOf(num);
        StringBuilder sb = new StringBuilder();
        // Set by zero digits and written as a single 零 before the next nonzero digit, so 1005
        // gives 一千零五, while trailing zeros as in 1200 give 一千二百.
        boolean zero = false;
        for (int i = 0; i < s.length(); i++) {
            int d = s.charAt(i) - '0';
            // Place of the digit, indexing UNITS: 3 for thousands, 2 for hundreds, 1 for tens, 0
            // for ones.
            int unit = s.length() - 1 - i;
            if (d == 0) {
                zero = true;
                continue;
            }
            if (zero) {
                sb.append(DIGITS[0]);
                zero = false;
            }
            // 10-19 read 十, 十一 ... rather than 一十.
            if (!(d == 1 && unit == 1 && sb.length() == 0)) {
                sb.append(DIGITS[d]);
            }
            sb.append(UNITS[unit]);
        }
        return sb.toString();
    }
}
