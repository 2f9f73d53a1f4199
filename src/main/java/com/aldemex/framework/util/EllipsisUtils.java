/*
 * Shortens a styled string to its first eight characters plus "...", and for required fields
 * appends a coloured " *" marker after the ellipsis.
 */
package com.aldemex.framework.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.aldemex.framework.R;

/**
 * 省略处理
 * 自动省略第八个字符
 *
 */

@Deprecated
public class EllipsisUtils {
    /**
     * 返回省略后的字符
     */
    public static SpannableStringBuilder getEllipsis(Context context, SpannableStringBuilder str, String isRequired) {
        if (TextUtils.isEmpty(str)) {
            return new SpannableStringBuilder("");
        }
        // Strings of eight characters or fewer come back untouched, without the marker even when
        // isRequired is "1".
        if (str.length() <= 8) {
            return str;
        } else {
            // The caller's builder is edited in place and the same instance returned; a
            // 10-character input becomes 8 characters plus "...", 11 in all.
            str.delete(8, str.length()).append("...");
            if ("1".equals(isRequired)) {
                SpannableString ss = new SpannableString(" *");
                ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_f05050)), 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                str.append(ss);
            }

            return str;
        }
    }
}
