/*
 * Sends each request, but a 200 reply from a URL ending in focusUserApi/setFocusUser is never
 * returned. Its body is parsed as HttpResult<String> and thrown as an ApiStateException carrying
 * code 200, the message, the date-time and the entity, so callers receive that result on their
 * error path.
 */
package com.lorrilio.net;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lehow.net.ApiStateException;
import com.lehow.net.converter.HttpResult;

import java.lang.reflect.Type;

import okhttp3.Interceptor;

public class FocusUserApiInterceptor implements Interceptor {

    public final static int ERR_OK = 200;

    public FocusUserApiInterceptor() {
    }

    @Override
    public okhttp3.Response intercept(Chain chain) throws java.io.IOException {
        okhttp3.Response response;
        response = chain.proceed(chain.request());
        // endsWith needs an exact tail, so a URL with a query string after setFocusUser passes
        // through untouched.
        if (chain.request().url().toString().endsWith("focusUserApi/setFocusUser") && response.code()==ERR_OK) {
            Gson gson = new Gson();
            String json = response.body().string();
            Type type = new TypeToken<HttpResult<String>>() {
            }.getType();
            HttpResult<String> result = gson.fromJson(json, type);
            throw new ApiStateException(ERR_OK,result.getMsg(),result.getDateTime(),result.getEntity());
        }
        return response;
    }
}
