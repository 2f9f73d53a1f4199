/*
 * Orders dotted version strings by comparing their parts numerically from the left; checkVersion
 * returns only -1, 0 or 1.
 */
package com.lorrilio.view.utils;

/**
 * Compares dotted version names part by part as numbers.
 */
public class VersionUtils {

    /**
     * Negative when version is older than target, 0 when equal, positive when newer; e.g.
     * ("1.2.0", "1.10") gives a negative value. Missing parts count as 0, and a part that is not
     * a number counts by its leading digits.
     */
    public static int checkVersion(String version, String target) {
        // A null version is treated as having no parts, so it compares equal to "0" or "0.0".
        String[] a = version == null ? new String[0] : version.trim().split("\\.");
        String[] b = target == null ? new String[0] : target.trim().split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? leadingNumber(a[i]) : 0;
            int y = i < b.length ? leadingNumber(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int leadingNumber(String part) {
        int n = 0;
        // Digits are read up to the first non-digit, so "2-beta" counts as 2, and "rc1" or an
        // empty part counts as 0.
        for (int i = 0; i < part.length() && Character.isDigit(part.charAt(i)); i++) {
            n = n * 10 + (part.charAt(i) - '0');
        }
        return n;
    }
}
