/*
 * Validates an ID number in three steps, each returning false early: a regex for the shape,
 * RegexUtils.isDate on the embedded date, then a weighted checksum.
 */
package com.aldemex.libutils;

public final class ValidationUtils {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    private ValidationUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * An 18-character resident ID number: 17 digits, a real yyyyMMdd birth date at characters 6 to
     * 13, and the ISO 7064 check character (a lower-case x is taken as X).
     */
    public static boolean isIDNumber(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) return false;
        if (!RegexUtils.isDate(id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // The numeric value of each of the first 17 digits is multiplied by the weight at the
            // same position and summed.
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // sum % 11 (0 to 10) indexes CHECK_CODES: a remainder of 0 needs 1 and a remainder of 2
        // needs X.
        return Character.toUpperCase(id.charAt(17)) == CHECK_CODES.charAt(sum % 11);
    }
}
