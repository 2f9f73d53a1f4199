/*
 * Exposes PhotoView's pinch and double-tap zoom under its own type and adds no behavior. The
 * nested interface only re-exports PhotoViewAttacher's tap callback, so callers can implement it
 * as a ZoomImageView type.
 */
package com.lorrilio.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * An image that zooms by pinch and double tap and pans when zoomed (PhotoView).
 */
public class ZoomImageView extends PhotoView {

    /**
     * Told of a single tap on the view, with its position.
     */
    public interface OnViewTapListener extends PhotoViewAttacher.OnViewTapListener {
    }

    public ZoomImageView(Context context) {
        super(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
