package com.lorrilio.httpexception;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lorrilio.resetpwd.ResetPasswordActivity;
import com.lorrilio.view.utils.SingleToast;
import com.google.gson.JsonParseException;
import com.lehow.net.ApiStateException;
import com.aldemex.libcore.net.exception.NetworkNotAvailableException;
import com.aldemex.xsxt.xsj.gw.App;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import retrofit2.HttpException;

/**
 * Turns request failures into a single toast message chosen by exception type.
 */
public class ExceptionHandler {

    /**
     * 异常处理
     */
    public static void doException(@NonNull Context context, @Nullable Exception e) {
        // A null exception still shows the generic busy message.
        if (e == null) {
            SingleToast.show(context, "网络繁忙，请稍后重试");
            return;
        }

        // HTTP, connect, timeout and unknown failures all share the busy message. Only parse
        // errors and missing network get their own text.
        if (e instanceof HttpException) {     //   HTTP错误
            SingleToast.show(context, "网络繁忙，请稍后重试");
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            //均视为解析错误
            SingleToast.show(context, "解析错误");
        } else if (e instanceof ConnectException) {                  //   连接失败
            SingleToast.show(context, "网络繁忙，请稍后重试");
        } else if (e instanceof ConnectTimeoutException || e instanceof SocketTimeoutException) {                  //   连接超时
            SingleToast.show(context, "网络繁忙，请稍后重试");
        } else if (e instanceof NetworkNotAvailableException || e instanceof UnknownHostException) {                  //   网络不可用
            SingleToast.show(context, "当前网络不可用，请查看网络是否正常");
        } else if (e instanceof ApiStateException) {
            // API state errors show no toast; they are handled only by code.
            doApiStateException((ApiStateException) e);
        } else {
            SingleToast.show(context, "网络繁忙，请稍后重试");
        }

    }

    /**
     * The form the older screens call: the same toast as doException.
     */
    public static void toastException(Context context, Exception e) {
        doException(context, e);
    }

    /**
     * Shows the server's message; without one, the busy message.
     */
    public static void toastException(Context context, String msg) {
        SingleToast.show(context, TextUtils.isEmpty(msg) ? "网络繁忙，请稍后重试" : msg);
    }

    private static void doApiStateException(ApiStateException e) {
        // Code -14 opens ResetPasswordActivity from the application instance rather than the
        // passed context; code -7 (the session is no longer valid) asks the user to log in again.
        // Every other code is silently ignored.
        if(e.getCode() == -14) {
            ResetPasswordActivity.startBeforeClearTask(App.getInstance());
        } else if (e.getCode() == -7) {
            App.getInstance().tokenActionCallback.onReLogin(-7);
        }
    }

}
