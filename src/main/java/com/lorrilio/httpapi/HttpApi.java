/*
 * Contract for sending a NetData request by POST or GET, optionally with a progress listener, and
 * returning the parsed result.
 */
package com.lorrilio.httpapi;

import com.lorrilio.imp.ProgressListener;

/**
 * Description: 网络处理接口<br>
 */
public interface HttpApi {
    public Object postNetData(NetData netData) throws Exception;

    public Object postNetData(NetData netData, ProgressListener listener) throws Exception;

    public Object getNetData(NetData netData) throws Exception;

}
