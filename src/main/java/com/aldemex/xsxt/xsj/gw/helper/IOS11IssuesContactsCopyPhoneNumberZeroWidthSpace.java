/*
 * Removes the two invisible characters listed in mZeroWidthSpaceList from a pasted string. It
 * URL-encodes the text, deletes the encoded sequence from the encoded form, and decodes again,
 * making one pass per listed sequence.
 */
package com.aldemex.xsxt.xsj.gw.helper;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.aldemex.libutils.EncodeUtils;

import java.util.ArrayList;
import java.util.List;

public final class IOS11IssuesContactsCopyPhoneNumberZeroWidthSpace {
    /**
     * iOS11 通讯录复制粘贴的电话号码开头和末尾会带上 U+202D 和 U+202C 这两个不可见字符。
     * 解决方案是通过UTF-8编码格式，将这些字符的编码替换为空字符串，然后再解码，不破坏其他的结果
     */
    private static final CharSequence URL_ENCODE_ZERO_WIDTH_SPACE_HEAD = "%E2%80%AD";
    private static final CharSequence URL_ENCODE_ZERO_WIDTH_SPACE_TAIL = "%E2%80%AC";

    private static List<CharSequence> mZeroWidthSpaceList = new ArrayList<>();
    static {
        mZeroWidthSpaceList.add(URL_ENCODE_ZERO_WIDTH_SPACE_HEAD);
        mZeroWidthSpaceList.add(URL_ENCODE_ZERO_WIDTH_SPACE_TAIL);
    }

    public static String filterIOS11ZeroWidthSpace(@Nullable String data) {
        for (CharSequence zeroWidthSpace : mZeroWidthSpaceList) {
            // A null or empty input is returned unchanged; because the check sits inside the loop,
            // text that becomes empty after the first pass also stops there.
            if (TextUtils.isEmpty(data)) {
                break;
            }
            // Matching on the encoded form removes only those exact byte sequences; every other
            // character decodes back as it was.
            String encode = EncodeUtils.urlEncode(data);
            data = EncodeUtils.urlDecode(encode.replace(zeroWidthSpace, ""));
        }
        return data;
    }
}
