/*
 * Reads the width from the system Resources, so it needs no Context.
 */
package com.aldemex.framework.util;

import android.content.res.Resources;

/**
 * Screen sizes in pixels.
 */
public class DensityUtil {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
