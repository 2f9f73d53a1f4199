/*
 * Notified as each file of a multi-file download finishes.
 */
package com.aldemex.framework.oss;

public interface OssBatchDownloadListener {
    void downloadSingleFileComplete(int totalSize, int currentSize, String localPath, String OssKey);
}
