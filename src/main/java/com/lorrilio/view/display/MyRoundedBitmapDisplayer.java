/*
 * Wraps each loaded bitmap in a support-library RoundedBitmapDrawable with a fixed corner radius
 * and gives it to the image view. Nothing is scaled or copied here, so the view's own scale type
 * decides the final size.
 */
package com.lorrilio.view.display;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Shows a picture with rounded corners at its own size, so the view's scale type keeps its
 * proportions (the library's rounded displayer stretches it to the view).
 */
public class MyRoundedBitmapDisplayer implements BitmapDisplayer {

    /**
     * In pixels, applied as given with no dp conversion.
     */
    private final int cornerRadiusPixels;

    public MyRoundedBitmapDisplayer(int cornerRadiusPixels) {
        this.cornerRadiusPixels = cornerRadiusPixels;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        View view = imageAware.getWrappedView();
        // Resources give the drawable its screen density. System resources are used when the
        // wrapped view is no longer available.
        Resources res = view != null ? view.getResources() : Resources.getSystem();
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(res, bitmap);
        drawable.setCornerRadius(cornerRadiusPixels);
        // The drawable replaces the view's image, and the view's scale type then fits it.
        imageAware.setImageDrawable(drawable);
    }
}
