/*
 * Adds client identity and auth headers to every outgoing request. The static helpers read the
 * current account from App, which is null before login, and pass null fields on to
 * StringUtils.getNonNullValue. getUserAccessInfo builds a fresh JSON object on each call with a
 * new random traceId, so every request carries a different trace id.
 */
package com.lorrilio.net;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.aldemex.libutils.StringUtils;
import com.aldemex.xsxt.xsj.gw.App;
import com.lorrilio.bean.AccountInfo;

import java.io.IOException;
import java.util.UUID;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request original = chain.request();
        // addHeader appends rather than replaces, so a header with the same name already on the
        // original request is kept alongside the new one.
        Request request = original.newBuilder()
                .addHeader("pushId", StringUtils.getNonNullValue(App.getInstance().getUuid()))
                .addHeader("env", StringUtils.getNonNullValue(App.getInstance().online_env))
                .addHeader("clientType", StringUtils.getNonNullValue("1"))
                .addHeader("version", StringUtils.getNonNullValue("6.4.5"))
                .addHeader("verName", StringUtils.getNonNullValue("sales"))
                .addHeader("Authorization", StringUtils.getNonNullValue(getAuthorization()))
                .addHeader("UserAccessInfo", StringUtils.getNonNullValue(getUserAccessInfo()))
                .build();
        return chain.proceed(request);
    }


    @NonNull
    public static String getAuthorization() {
        // No account before login: the login request goes without a token.
        AccountInfo account = App.getInstance().getAccount();
        String Authorization = account == null ? null : account.accessToken;
        return StringUtils.getNonNullValue(Authorization);
    }

    @NonNull
    public static String getUserAccessInfo() {
        Gson gson = new Gson();
        AccountInfo account = App.getInstance().getAccount();
        // The traceId is a new random UUID on every call, the domain is constant, and the loginId
        // comes from the account when there is one.
        UserAccessinfo info = new UserAccessinfo(UUID.randomUUID().toString(), "xsj-consultant-android", StringUtils.getNonNullValue(account == null ? null : account.loginId));
        String infoUtr = gson.toJson(info);
        return infoUtr;
    }

    /**
     * Gson serializes the three public fields by name, in declaration order, e.g.
     * {"traceId":"…","domain":"xsj-consultant-android","loginId":"…"}.
     */
    public static class UserAccessinfo {
        /**
         * domain : xsj-consultant-android
         * loginId :
         * traceId : b6b21cd7-a115-403e-834f-3264b6b3abe3
         */
        public String traceId;
        public String domain;
        /**
         * Has no accessors, but Gson reads fields directly, so it is still serialized.
         */
        public String loginId;

        public UserAccessinfo(String traceId, String domain, String loginId) {
            this.traceId = traceId;
            this.domain = domain;
            this.loginId = loginId;
        }

        public String getTraceId() {
            return traceId;
        }

        public void setTraceId(String traceId) {
            this.traceId = traceId;
        }

        public String getDomain() {
            return domain;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }
    }

}
