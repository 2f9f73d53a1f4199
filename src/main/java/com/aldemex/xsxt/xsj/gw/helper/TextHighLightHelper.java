/*
 * Builds a copy of a text in which each case-insensitive match of each given keyword is colored
 * #ff5656. Each keyword is escaped so its characters match literally, then compiled with "(?i)".
 * Every match found in the content gets a ForegroundColorSpan on a SpannableStringBuilder. The
 * class keeps no state; getInstance lazily creates one shared instance under a lock on the class.
 */
package com.aldemex.xsxt.xsj.gw.helper;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextHighLightHelper {

    private volatile static TextHighLightHelper sInstance;

    /**
     * Characters that get a backslash before compiling. The list includes the backslash itself, so
     * a literal "\" in a keyword also matches literally.
     */
    private static final String REGEX_META = "\\^$.|?*+()[]{}";

    private TextHighLightHelper() {

    }

    public static TextHighLightHelper getInstance() {
        if (sInstance == null) {
            synchronized (TextHighLightHelper.class) {
                if (sInstance == null) {
                    sInstance = new TextHighLightHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * 关键字高亮
     *
     * @param content 原文
     * @param keyword 关键字数组
     */
    public SpannableStringBuilder matcherSearchContent(String content, String... keyword) {
        if (content == null) content = "";
        // Escaping writes into this copy, so the caller's keyword array is left unchanged.
        String[] target = new String[keyword.length];
        System.arraycopy(keyword, 0, target, 0, keyword.length);

        SpannableStringBuilder spanText = new SpannableStringBuilder(content);

        // Any exception is printed and swallowed, and the builder is returned with whatever spans
        // were already set.
        try {
            for (int i = 0; i < target.length; i++) {

                if (!TextUtils.isEmpty(target[i])) {

                    StringBuilder sb = new StringBuilder();

                    // Regex metacharacters get a backslash so they match literally; for example
                    // "a(b*" becomes "a\(b\*".
                    char[] words = target[i].toCharArray();
                    for (int j = 0; j < words.length; j++) {
                        if (REGEX_META.indexOf(words[j]) >= 0) {
                            sb.append("\\").append(words[j]);
                        } else sb.append(words[j]);
                    }
                    target[i] = sb.toString();
                }

                // The "(?i)" flag makes keyword "abc" also color "ABC" or "Abc" in the content.
                Pattern pattern = Pattern.compile("(?i)" + target[i]);
                Matcher matcher = pattern.matcher(content);
                while (matcher.find()) {
                    // Spans from different keywords may overlap. INCLUSIVE_EXCLUSIVE means text
                    // later inserted at a span's start takes the color, but text inserted at its
                    // end does not.
                    spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5656")), matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spanText;
    }
}
