// Stand-in for com.lzy.okgo.OkGo (OkGo HTTP library): synchronous form POST and GET requests over
// the served OkHttp.
package com.lzy.okgo;

import com.lzy.okgo.request.Request;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkGo {
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * Both return one Request type, unlike OkGo's PostRequest and GetRequest.
     */
    public static Request post(String url) {
        return new Request(client, url, true);
    }

    public static Request get(String url) {
        return new Request(client, url, false);
    }
}
