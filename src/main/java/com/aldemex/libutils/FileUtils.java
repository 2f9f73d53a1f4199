/*
 * Size of a file on disk, looked up by path.
 */
package com.aldemex.libutils;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Length in bytes of the file at filePath, or -1 when there is no such file.
     */
    public static long getFileLength(String filePath) {
        if (filePath == null) return -1;
        File file = new File(filePath);
        // A directory and a missing path both give -1, so an empty file (0) stays distinct from no
        // file.
        return file.isFile() ? file.length() : -1;
    }
}
