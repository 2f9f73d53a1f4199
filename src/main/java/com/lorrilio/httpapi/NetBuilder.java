/*
 * Builds JSON request envelopes for NetData. Each builder fills a RequestInfo with a header and an
 * optional body, serializes it with one shared Gson, and wraps the string with its URL target in a
 * NetData. Login computes its digest from the name and password it is given. Every other request
 * takes the phone and password from the current App account.
 */
package com.lorrilio.httpapi;

import com.lorrilio.data.RequestBody;
import com.lorrilio.data.RequestHeader;
import com.lorrilio.data.RequestInfo;
import com.lorrilio.view.App;
import com.aldemex.framework.util.Log;
import com.lorrilio.view.utils.MD5;
import com.lorrilio.view.utils.OtherUtils;
import com.google.gson.Gson;

/**
 * Description: <br>
 */
public class NetBuilder {
    private static NetBuilder ourInstance = new NetBuilder();

    public static NetBuilder getInstance() {
        return ourInstance;
    }

    private Gson mGson = new Gson();

    private NetBuilder() {

    }

    /**
     * Description: 登录接口
     */
    public NetData loginBuilder(String name, String pwd) {

        RequestInfo requestInfo = new RequestInfo();
        RequestHeader header = new RequestHeader();
        requestInfo.body = new RequestBody();
        header.login_phone = name;
        // The digest is MD5 of the header's timestamp, the phone and MD5 of the password, so it
        // differs for every header created.
        header.digest = MD5.getMD5(header.timestamp + name + MD5.getMD5(pwd));
        header.version = OtherUtils.getVersion();
        header.push_id = App.getInstance().getUuid();
        requestInfo.head = header;
        return requestData(NetConst.URL_TARGET.LOGIN, mGson.toJson(requestInfo));
    }

    /**
     * Builds the same envelope as getNetData(target, object) but returns the JSON text instead of
     * a NetData.
     */
    public String getNetDataStr(Object object) {
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.body = object;
        preBuilder(requestInfo);
        return mGson.toJson(requestInfo);
    }

    /**
     * Description: 无body的请求接口
     */
    public NetData getNetData(NetConst.URL_TARGET target) {
        RequestInfo requestInfo = new RequestInfo();
        preBuilder(requestInfo);
        return requestData(target, mGson.toJson(requestInfo));
    }

    /**
     * Description: 有body的请求接口
     */
    public NetData getNetData(NetConst.URL_TARGET target, Object object) {
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.body = object;
        preBuilder(requestInfo);
        return requestData(target, mGson.toJson(requestInfo));
    }

    /**
     * Fills the header only when an account is present. Otherwise head stays null and a null body
     * is left as is, so Gson omits both from the JSON.
     */
    private void preBuilder(RequestInfo requestInfo) {
        RequestHeader header = new RequestHeader();
        String pwd;
        if (App.getInstance().getAccount() != null) {
            header.login_phone = App.getInstance().account.phone;
            header.version = OtherUtils.getVersion();
            header.push_id = App.getInstance().getUuid();
            pwd = MD5.getMD5(App.getInstance().account.pwd);

            if (requestInfo.body == null) {
                requestInfo.body = new RequestBody();
            }

            // Uses the same digest scheme as loginBuilder, with the stored account password hashed
            // once just above.
            header.digest = MD5.getMD5(header.timestamp + header.login_phone + pwd);

            requestInfo.head = header;
        }
    }

    /**
     * Description: 生成request<br>
     */
    private NetData requestData(NetConst.URL_TARGET target, String requestStr) {
        Log.i(Caller.TAG, "request data:" + requestStr);
        return new NetData(target, requestStr);
    }

}
