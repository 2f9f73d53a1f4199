/*
 * Callback that reports bytes transferred against the total size, with a completion flag.
 */
package com.lorrilio.httpapi;

/**
 * 文件描述：文件上传进度回调接口<br>
 */
public interface EntityCallBack {
    public void callBack(long transferred, long totalSize, boolean isOk);
}
