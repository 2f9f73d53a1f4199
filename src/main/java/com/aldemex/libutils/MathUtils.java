/*
 * Converts money amounts between yuan and cents as decimal strings, using DecimalFormat.
 */
package com.aldemex.libutils;

import java.text.DecimalFormat;

public final class MathUtils {
    private MathUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 元转分，保留两位小数
     */
    public static String yuan2cent(String yuan) {
        if (yuan != null) {
            // Parses the string as a float, multiplies it by 100 and prints at most two decimals
            // with no trailing zeros. For example, "1.5" gives "150". A null input gives an empty
            // string.
            return new DecimalFormat("#########.##").format(100 * Float.parseFloat(yuan));
        }
        return "";
    }

    /**
     * 分转元
     */
    public static String cent2yuan(String cent) {
        // For example, "1234" becomes 12.34 and is printed as "12.34".
        double amount = Double.valueOf(cent) / 100;
        return reserveDecimal(amount, 2);
    }

    /**
     * 保留decimalNum位小数
     */
    public static String reserveDecimal(double value, int decimalNum) {
        StringBuilder formatPattern = new StringBuilder("0");
        // A decimalNum of 2 builds the pattern "0.00", so 3.14159 prints as "3.14". Zero or a
        // negative count builds "0", with no fraction.
        if (decimalNum > 0) {
            formatPattern.append(".");
        }
        for (int i = 0; i < decimalNum; i++) {
            formatPattern.append("0");
        }
        return new DecimalFormat(formatPattern.toString()).format(value);
    }

}
