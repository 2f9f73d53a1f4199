/*
 * Sends NetData requests synchronously through OkGo, passing the request object's text as the
 * "info" parameter, and hands the response body to NetDataParser.
 */
package com.lorrilio.httpapi;

import com.lorrilio.imp.ProgressListener;
import com.lorrilio.parser.NetDataParser;
import com.lzy.okgo.OkGo;

/**
 * Description: <br>
 */
public class HttpApiImp implements HttpApi {

    public static String Host = "";

    public HttpApiImp() {

    }

    @Override
    public Object postNetData(NetData netData) throws Exception {
        return postNetData(netData, null);
    }

    @Override
    public NetData postNetData(NetData netData, ProgressListener listener) throws Exception {
        // The URL comes from the action's target, and requestObject() must be non-null because
        // toString() is called on it.
        okhttp3.Response result = OkGo.post(NetConst.getUrl(netData.getAction())).params("info", netData.requestObject().toString()).execute();
        // A null response becomes an empty string, which is still passed to the parser.
        String output = result == null ? "" : result.body().string();
        return NetDataParser.getDef().parser(netData, output);
    }


    @Override
    public NetData getNetData(NetData netData) throws Exception {
        okhttp3.Response result = OkGo.get(NetConst.getUrl(netData.getAction())).params("info", netData.requestObject().toString()).execute();
        String output = result == null ? "" : result.body().string();
        return NetDataParser.getDef().parser(netData, output);
    }
}
