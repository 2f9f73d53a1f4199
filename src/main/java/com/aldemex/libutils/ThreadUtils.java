/*
 * Moves work off the main thread and back. executeBySingle queues a SimpleTask on one lazily made
 * single-thread executor and runs doInBackground there. It then posts onSuccess or onFail through
 * a Handler on the main looper, so both callbacks always run on the main thread.
 */
package com.aldemex.libutils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadUtils {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static ExecutorService sSingle;

    private ThreadUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Runs the task's doInBackground on one shared background thread, tasks in turn, and hands
     * its result (or failure) to the task on the main thread.
     */
    public static synchronized <T> void executeBySingle(final SimpleTask<T> task) {
        // Made on first use; the method is synchronized so two first callers can't each create an
        // executor.
        if (sSingle == null) {
            sSingle = Executors.newSingleThreadExecutor();
        }
        sSingle.execute(() -> {
            try {
                final T result = task.doInBackground();
                MAIN_HANDLER.post(() -> task.onSuccess(result));
            } catch (final Throwable t) {
                MAIN_HANDLER.post(() -> task.onFail(t));
            }
        });
    }

    public abstract static class SimpleTask<T> {

        public abstract T doInBackground() throws Throwable;

        public abstract void onSuccess(T result);

        /**
         * A failure is dropped unless the task overrides this.
         */
        public void onFail(Throwable t) {
        }
    }
}
