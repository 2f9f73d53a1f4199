/*
 * Fixes up requests in two ways depending on their URL. Requests to the WeChat token URL are sent
 * unchanged, and a 200 reply is parsed as a WechatAccessToken and rewrapped as an HttpResult with
 * code 0. Downstream parsing then sees the same envelope as other endpoints. All other requests
 * lose the switch_url header and have the fixed API prefix in their URL swapped for NetConst.HOST
 * before they are sent.
 */
package com.lorrilio.net;

import com.lorrilio.httpapi.NetConst;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lehow.net.converter.HttpResult;

import java.lang.reflect.Type;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class BaseUrlInterceptor implements Interceptor {
    /**
     * Name of the header removed from every non-WeChat request before it goes out.
     */
    final String header_switch_url = "switch_url";

    @Override
    public okhttp3.Response intercept(Chain chain) throws java.io.IOException {
        Request request = chain.request();
        okhttp3.Response response;
//微信token接口返回的结果类型与其它接口不一致，需要转一下
        if (request.url().toString().startsWith(NetConst.WECHAT_TOKEN_URL)) {
            response = chain.proceed(request);
            // Only a 200 reply is rewrapped; any other status code is returned with its original
            // body.
            if (request.url().toString().startsWith(NetConst.WECHAT_TOKEN_URL) && response.code() == 200) {
                //将微信返回结果包装成HttpResult
                Gson gson = new Gson();
                //body只能读取一次，读取后需要重新写入
                String responseString = response.body().string();
                Type type = new TypeToken<WechatAccessToken>() {
                }.getType();
                WechatAccessToken wechatAccessToken = gson.fromJson(responseString, type);
                HttpResult httpResult = new HttpResult();
                httpResult.setCode(0);
                httpResult.setEntity(wechatAccessToken);
                //将内容重新写入
                Response.Builder rb = response.newBuilder();
                MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded");
                Gson gsonInstance = new Gson();
                // A new body is required here because string() has already consumed the original
                // stream.
                ResponseBody responseBody = ResponseBody.create(mediaType, gsonInstance.toJson(httpResult));
                response = rb.body(responseBody).build();
            }
            return response;
        }

        Request.Builder builder = request.newBuilder();
        request.headers(header_switch_url);
        builder.removeHeader(header_switch_url);
        //将默认地址替换为当前环境的HOST
        HttpUrl url = HttpUrl.parse(NetConst.HOST);
        HttpUrl oldUrl = request.url();
        // The replacement is a plain text replace on the whole URL string, so URLs without the
        // prefix go out unchanged. NetConst.HOST must parse as an HTTP(S) URL, since HttpUrl.parse
        // returns null otherwise.
        return chain.proceed(builder.url(oldUrl.newBuilder(oldUrl.url().toString().replace("https://zhikebiz.aldemex.com/api/",url.url().toString())).build()).build());
    }

}
