/*
 * Hashes a string's UTF-8 bytes with MD5 and writes the 16 result bytes as 32 lower-case hex
 * characters.
 */
package com.lorrilio.view.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex, as the login headers and the IM user ids use them.
 */
public class MD5 {

    public static String getMD5(String str) {
        try {
            // String.valueOf turns null into the text "null", which is then hashed.
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(str).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // High nibble first; masking with 0xf drops sign extension, so byte -1 (0xff)
                // gives "ff".
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
