/*
 * Loads images into an ImageView with Glide, either from a URL string or as an animated GIF from a
 * drawable resource, tied to the given context.
 */
package com.aldemex.libutils;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public final class ImageLoader {

    private ImageLoader() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 通过glide加载图片
     */
    public static void load(Context context, String imageUrl, ImageView imageView) {
        Glide.with(context)
                .load(imageUrl)
                .into(imageView);
    }

    /**
     * 加载gif动画
     */
    public static void loadAsGif(Context context, @DrawableRes int resId, ImageView imageView) {
        // asGif must come before load so the resource is decoded as a GIF animation.
        Glide.with(context)
                .asGif()
                .load(resId)
                .into(imageView);
    }
}
