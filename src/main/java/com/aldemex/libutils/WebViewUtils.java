/*
 * Builds a JavaScript call from a function name and arguments and runs it inside a WebView on that
 * view's UI thread.
 */
package com.aldemex.libutils;

import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;

public final class WebViewUtils {
    private static final String TAG = WebViewUtils.class.getSimpleName();

    private WebViewUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void evaluateJavascript(@NonNull WebView view, @Nullable String functionName, @Nullable Object... args) {
        StringBuilder paramBuilder = new StringBuilder();
        if (args != null) {
            int size = args.length;
            for (int i = 0; i < size; i++) {
                Object arg = args[i];
                // Each argument is written as its GsonUtils.toJson text and joined with commas, so
                // functionName f with two arguments gives javascript:f(first,second), and a null
                // args array gives javascript:f().
                paramBuilder.append(GsonUtils.toJson(arg));
                if (i != size - 1) {
                    paramBuilder.append(",");
                }
            }
        }

        String script = "javascript:" + functionName + "(" + paramBuilder.toString() + ")";
        Log.d(TAG, "evaluateJavascript: script = " + script);
        view.post(() -> {
            // From API 24 the script runs through evaluateJavascript with no result callback;
            // older versions load it as a javascript: URL.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                view.evaluateJavascript(script, null);
            } else {
                view.loadUrl(script);
            }
        });
    }
}
