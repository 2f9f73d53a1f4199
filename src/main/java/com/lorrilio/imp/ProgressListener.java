/*
 * Three hooks pass an int progress, a URL string and an int position to the listener.
 */
package com.lorrilio.imp;

/**
 * ProgressListener:文件上传回调函数接口
 *
 */
public interface ProgressListener {
    public void transferred(int progress);
    public void callBackUrl(String url);
    public void postPosition(int position);
}
