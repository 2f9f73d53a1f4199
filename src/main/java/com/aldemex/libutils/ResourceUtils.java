/*
 * Reads a raw resource fully into a string.
 */
package com.aldemex.libutils;

import android.support.annotation.RawRes;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ResourceUtils {

    private ResourceUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * The raw resource's text, read as UTF-8; null when it can't be read.
     */
    public static String readRaw2String(@RawRes int resId) {
        // try-with-resources closes the stream on both the normal and the failing path.
        try (InputStream in = Utils.getApp().getResources().openRawResource(resId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            // Copies 8 KB chunks until read returns -1 at the end of the stream.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decoded once at the end, so a multi-byte character split across two chunks still
            // comes out whole.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}
