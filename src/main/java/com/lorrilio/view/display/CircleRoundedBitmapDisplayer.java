/*
 * Fixes the stroke color of Universal Image Loader's circle displayer to white and leaves only the
 * ring width to the caller.
 */
package com.lorrilio.view.display;

import android.graphics.Color;

import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/**
 * Shows a picture (a head portrait) cut to a circle, ringed in white strokeWidth pixels wide
 * (0 for no ring).
 */
public class CircleRoundedBitmapDisplayer extends CircleBitmapDisplayer {

    public CircleRoundedBitmapDisplayer(int strokeWidth) {
        super(Color.WHITE, strokeWidth);
    }
}
