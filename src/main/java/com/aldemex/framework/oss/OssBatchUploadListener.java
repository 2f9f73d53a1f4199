/*
 * Notified per file of a multi-file upload, with a success flag.
 */
package com.aldemex.framework.oss;

public interface OssBatchUploadListener {
    void uploadSingleFileFinish(boolean isSuccess, int totalSize, int currentSize, String localPath, String OssKey);
}
