/*
 * Lazy singleton that also initialises the global ImageLoader with the default configuration the
 * first time it is fetched, unless the loader is already initialised. Every options set shares
 * disk caching, EXIF rotation and RGB_565 bitmaps; the variants differ only in memory caching and
 * an optional displayer.
 */
package com.lorrilio.view;

import android.graphics.Bitmap;

import com.aldemex.framework.app.BaseApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

/**
 * Image loading options of the older screens; the image loader is set up on first use.
 */
public class DisplayImageOptionsCfg {

    private static DisplayImageOptionsCfg instance;

    /**
     * synchronized so two threads cannot both create the instance and initialise the loader.
     */
    public static synchronized DisplayImageOptionsCfg getInstance() {
        if (instance == null) {
            instance = new DisplayImageOptionsCfg();
            if (!ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(BaseApplication.getInstance()));
            }
        }
        return instance;
    }

    private DisplayImageOptions.Builder builder() {
        // A fresh builder per call, so one variant's settings never carry into another; RGB_565
        // takes two bytes per pixel instead of four and drops alpha.
        return new DisplayImageOptions.Builder().cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
    }

    public DisplayImageOptions getOptions() {
        return builder().cacheInMemory(true).build();
    }

    public DisplayImageOptions getOptions(BitmapDisplayer displayer) {
        return builder().cacheInMemory(true).displayer(displayer).build();
    }

    /**
     * For large pictures shown one at a time: kept on disk only.
     */
    public DisplayImageOptions getNoMemorCacheOptions() {
        return builder().cacheInMemory(false).build();
    }
}
