/*
 * Static string helpers: they turn null or empty input into defaults, join a list with a
 * separator, and split text back into a list, returning empty results when either input is empty.
 */
package com.aldemex.libutils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StringUtils {
    private StringUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    @NonNull
    public static String getNonNullValue(String value) {
        return getNonNullValue(value, "");
    }

    @NonNull
    public static String getNonNullValue(String value, String defaultValue) {
        // TextUtils.isEmpty treats null and the empty string alike, so both yield defaultValue.
        return TextUtils.isEmpty(value)?defaultValue:value;
    }

    @NonNull
    public static String pack(@Nullable List<String> list, @NonNull String separator) {
        StringBuilder builder = new StringBuilder();
        if (!ListUtils.isEmpty(list) && !TextUtils.isEmpty(separator)) {
            for (int i = 0; i < list.size(); i++) {
                builder.append(list.get(i));
                if (i != list.size()-1) {
                    builder.append(separator);
                }
            }
        }
        return builder.toString();
    }

    @NonNull
    public static List<String> unpack(@Nullable String str, @NonNull String separator) {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(separator)) {
            // split takes the separator as a regular expression and drops trailing empty pieces,
            // so unpack("a,b,,", ",") gives [a, b] and a separator like "|" or "." does not split
            // literally.
            String[] arr = str.split(separator);
            list = new ArrayList<>(Arrays.asList(arr));
        }

        return list;
    }

    @NonNull
    public static String trimAllSpace(@Nullable String str) {
        return !TextUtils.isEmpty(str) ? str.replace(" ", "") : "";
    }
}
