/*
 * Callback receiving the bytes processed so far and the total bytes expected.
 */
package com.aldemex.framework.interfaces;

public interface FileReadWriteProgressListener {
    void readWriteProgress(long byteRead, long totalBytes);
}
