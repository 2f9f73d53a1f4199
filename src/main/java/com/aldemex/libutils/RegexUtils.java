/*
 * Validates yyyy-MM-dd dates against one precompiled pattern.
 */
package com.aldemex.libutils;

import java.util.regex.Pattern;

public final class RegexUtils {

    /**
     * yyyy-MM-dd with a real day of the month, leap days included: "2020-02-29" matches,
     * "2019-02-29" and "2019-13-01" do not.
     */
    private static final Pattern DATE = Pattern.compile("^(?:(?!0000)[0-9]{4}-(?:(?:0[1-9]|1[0-2])-(?:0[1-9]|1[0-9]|2[0-8])"
            + "|(?:0[13-9]|1[0-2])-(?:29|30)|(?:0[13578]|1[02])-31)"
            + "|(?:[0-9]{2}(?:0[48]|[2468][048]|[13579][26])|(?:0[48]|[2468][048]|[13579][26])00)-02-29)$");

    private RegexUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * The whole input must match, and year 0000 is refused. Feb 29 is accepted when the year's
     * last two digits are a non-zero multiple of 4, and for century years such as 0400 and 2000,
     * but not 1900.
     */
    public static boolean isDate(CharSequence input) {
        return input != null && DATE.matcher(input).matches();
    }
}
