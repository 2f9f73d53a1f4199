/*
 * Shows short toasts through one shared Toast and the context stored by init, which must be called
 * before any show call; a repeat of the last message reuses the existing toast, while a different
 * message replaces it.
 */
package com.aldemex.libutils;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.widget.Toast;

import java.util.Objects;

public class ToastUtils {
    private static Context mContext;
    private static Toast toast = null;//确保弹出的Toast不重复，抛出显示提示信息
    private static String oldMsg;
    private static long oneTime = 0;
    private static long twoTime = 0;

    private ToastUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void init(Context context) {
        mContext = context;
    }

    public static void show(@Nullable String message) {
        showToast(message);
    }

    public static void show(@StringRes int messageResId) {
        showToast(mContext.getString(messageResId));
    }

    public static void debugShow(@StringRes int messageResId) {
    }

    public static void debugShow(String message) {
    }

    /**
     * oneTime holds the time of the previous call, so twoTime - oneTime > 0 lets a repeat show
     * only when at least one millisecond has passed since then.
     */
    private static void showToast(@Nullable String message) {
        String msg = StringUtils.getNonNullValue(message);
        if (toast == null) {
            toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
            toast.show();
            oneTime = System.currentTimeMillis();
        } else {
            twoTime = System.currentTimeMillis();
            if (Objects.equals(msg, oldMsg)) {
                if (twoTime - oneTime > 0) {
                    toast.show();
                }
            } else {
                oldMsg = msg;
                // A new Toast is made rather than changing the text of the old one, and oldMsg
                // records this text for the next comparison.
                toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
                toast.show();
            }
            oneTime = twoTime;
        }
    }
}
