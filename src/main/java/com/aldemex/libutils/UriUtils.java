/*
 * Maps a Uri to a local File without needing a Context; content uris are queried through the
 * ContentResolver of Utils.getApp().
 */
package com.aldemex.libutils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.Nullable;

import java.io.File;

public final class UriUtils {

    private UriUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * The file behind a file:// uri, or behind a content:// uri whose provider gives its path in
     * the media "_data" column; null otherwise.
     */
    @Nullable
    public static File uri2File(@Nullable Uri uri) {
        if (uri == null) return null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            // A file uri with no path gives null rather than a File built on null.
            return uri.getPath() == null ? null : new File(uri.getPath());
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) return null;
        // try-with-resources closes the cursor on every return and when the exception below is
        // caught.
        try (Cursor cursor = Utils.getApp().getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first row is read; column 0 is DATA, the single column asked for.
                String path = cursor.getString(0);
                return path == null ? null : new File(path);
            }
        } catch (RuntimeException e) {
            // A provider without the column: no path to give.
        }
        return null;
    }
}
