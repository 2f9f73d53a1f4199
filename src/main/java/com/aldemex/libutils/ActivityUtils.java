/*
 * Exposes Utils' record of the top activity to the rest of the app, such as PermissionUtils, which
 * asks for permissions on it.
 */
package com.aldemex.libutils;

import android.app.Activity;
import android.support.annotation.Nullable;

public final class ActivityUtils {

    private ActivityUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * The activity resumed last and not yet destroyed, or null.
     */
    @Nullable
    public static Activity getTopActivity() {
        return Utils.getTopActivity();
    }
}
