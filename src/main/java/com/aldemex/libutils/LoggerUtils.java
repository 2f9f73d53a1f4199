/*
 * Wraps the Logger library. init registers an AndroidLogAdapter with a pretty format, and the
 * static methods pass messages, format arguments, throwables, JSON and XML on to Logger. init must
 * run first so that an adapter exists to receive them.
 */
package com.aldemex.libutils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.LogcatLogStrategy;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

public class LoggerUtils {
    private static final String TAG = "LoggerUtils";

    public static void init(Context context) {
        /**
         * 策略类用于协调log适配器和格式化, 默认的策略PrettyFormat格式化日志，使用LogcatLogStrategy打印Logcat
         */
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(true) // Whether to show thread info or not
                .methodCount(2) // How many method line to show
                .methodOffset(5) // Hides internal method calls up to offset
                .logStrategy(new LogcatLogStrategy()) // Changes the log strategy to print out
                .tag(TAG) // Global tag for every log
                .build();

        // Logger keeps a list of adapters, so each extra call to init adds one more adapter.
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, @Nullable String tag) {
                // Returning false for every priority and tag means this adapter prints nothing, so
                // the forwarding methods below produce no Logcat output through it.
                return false;
            }
        });
    }

    public static void d(@NonNull String message, @Nullable Object... args) {
        Logger.d(message, args);
    }

    public static void d(@Nullable Object object) {
        Logger.d(object);
    }

    public static void e(@NonNull String message, @Nullable Object... args) {
        // Passes a null throwable, so this overload logs only the formatted message.
        Logger.e(null, message, args);
    }

    public static void e(@Nullable Throwable throwable, @NonNull String message, @Nullable Object... args) {
        Logger.e(throwable, message, args);
    }

    public static void i(@NonNull String message, @Nullable Object... args) {
        Logger.i(message, args);
    }

    public static void v(@NonNull String message, @Nullable Object... args) {
        Logger.v(message, args);
    }

    public static void w(@NonNull String message, @Nullable Object... args) {
        Logger.w(message, args);
    }

    public static void wtf(@NonNull String message, @Nullable Object... args) {
        Logger.wtf(message, args);
    }

    public static void json(@Nullable String json) {
        // Passes raw JSON text to Logger, which formats it before printing.
        Logger.json(json);
    }

    public static void xml(@Nullable String xml) {
        Logger.xml(xml);
    }
}
