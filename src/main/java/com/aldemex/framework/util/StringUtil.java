/*
 * Static string helpers: a blank check and a normaliser for phone numbers.
 */
package com.aldemex.framework.util;

/**
 * String checks.
 */
public class StringUtil {

    /**
     * True for null, "" and text of blanks only.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * The digits of a phone number, without separators and without the +86 country code, so that
     * "+86 138-0000-0000" and "13800000000" give the same result. Null stays null.
     */
    public static String getNumber(String phone) {
        if (phone == null) {
            return null;
        }
        String number = phone.replaceAll("[^0-9]", "");
        // Only a 13-digit result that starts with 86 is cut. For example, "8613900000000" becomes
        // "13900000000", while "86123" is kept as it is because it is not 13 digits long.
        if (number.length() == 13 && number.startsWith("86")) {
            number = number.substring(2);
        }
        return number;
    }
}
