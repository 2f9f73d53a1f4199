/*
 * Null-tolerant wrappers for a SwipeRefreshLayout: set its colours and listener, show or hide its
 * spinner, and turn its pull gesture on or off. Every call with a null layout does nothing.
 */
package com.aldemex.libui.helper;

import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;

/**
 * The refresh layouts of the lists; a layout the page doesn't have (null) is left alone.
 */
public final class SwipeRefreshHelper {

    private SwipeRefreshHelper() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static void init(@Nullable SwipeRefreshLayout layout, @Nullable SwipeRefreshLayout.OnRefreshListener listener) {
        if (layout == null) return;
        // The spinner cycles through these three platform colours.
        layout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light);
        // A null listener is passed through as it is.
        layout.setOnRefreshListener(listener);
    }

    public static void refreshing(@Nullable SwipeRefreshLayout layout, boolean refreshing) {
        if (layout != null) {
            layout.setRefreshing(refreshing);
        }
    }

    public static void enableRefresh(@Nullable SwipeRefreshLayout layout, boolean enable) {
        if (layout != null) {
            // A disabled layout no longer responds to the pull gesture.
            layout.setEnabled(enable);
        }
    }
}
