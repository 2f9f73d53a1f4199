/*
 * URL form-encoding and decoding in UTF-8 through java.net. The checked charset exception becomes
 * an AssertionError, since every Java platform has UTF-8.
 */
package com.aldemex.libutils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public final class EncodeUtils {

    private EncodeUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * UTF-8 URL encoding, e.g. a zero-width space becomes "%E2%80%8B".
     */
    public static String urlEncode(String input) {
        try {
            // Form encoding: a space becomes "+", not "%20".
            return URLEncoder.encode(input, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    public static String urlDecode(String input) {
        try {
            // Also turns "+" back into a space.
            return URLDecoder.decode(input, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}
