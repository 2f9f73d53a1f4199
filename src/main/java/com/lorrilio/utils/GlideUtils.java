/*
 * Wraps Glide image loading into ImageViews in a few fixed styles: plain with placeholders,
 * circle-cropped with an optional white ring, rounded corners, and a blocking bitmap fetch on a
 * background thread. Most overloads fill in default drawables and delegate to
 * loadImageViewWithPlaceholder or loadImageViewUseCircleCrop. In several methods a string is
 * loaded as a network URL when URLUtil accepts it, and otherwise as a local file path wrapped with
 * Uri.fromFile. Results reach callers through Callback or OnDownloadBitmapListener, and
 * GlideCircleWithBorder does the bordered circle drawing.
 */
package com.lorrilio.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.aldemex.libutils.ThreadUtils;
import com.aldemex.libutils.ToastUtils;

import java.io.File;
import java.security.MessageDigest;

public class GlideUtils {


    /**
     * Shows the given drawable resource itself through Glide, with no placeholder or error option
     * set.
     */
    public static void loadImageView(Context context, ImageView image, @DrawableRes int errAndPlace) {
        Glide.with(context).load(errAndPlace).into(image);
    }

    public static void loadImageView(Context context, ImageView image, String url) {
        // The default notification picture serves as both the placeholder and the error image.
        loadImageView(context, image, url, com.aldemex.xsxt.xsj.gw.R.drawable.notify_pic_default);
    }

    public static void loadImageView(Context context, ImageView image, String url, @DrawableRes int errAndPlace) {
        // One drawable serves as both the placeholder and the error image.
        loadImageViewWithPlaceholder(context, image, url, errAndPlace, errAndPlace);
    }


    public static void loadAvatar(Context context, ImageView image, String url) {
        loadAvatar(context, image, url, false);
    }

    public static void loadAvatar(Context context, ImageView image, String url, boolean hasBorder) {
        // Without an explicit drawable, the default head image is used for the placeholder and the
        // error image.
        loadAvatar(context, image, url, hasBorder, com.aldemex.xsxt.xsj.gw.R.drawable.img_head);
    }

    public static void loadAvatar(Context context, ImageView image, String url, boolean hasBorder, @DrawableRes int errAndPlace) {
        loadImageViewUseCircleCrop(context, image, url, errAndPlace, errAndPlace, hasBorder);
    }

    /**
     * Same as the six-argument form with no border; the url and ImageView parameters come in the
     * opposite order there.
     */
    public static void loadImageViewUseCircleCrop(Context context, String url, ImageView iv, int defResId, int errResId) {
        loadImageViewUseCircleCrop(context, iv, url, defResId, errResId, false);

    }

    public static void loadImageViewUseCircleCrop(Context context, ImageView iv, String url, int defResId, int errResId, boolean hasBorder) {

        // Starts from a circle crop. With hasBorder, the bordered transformation is set through
        // transform(); it does its own square crop and circle, with a 1 dp white ring.
        RequestOptions requestOptions = RequestOptions.circleCropTransform().placeholder(defResId).error(errResId);
        if (hasBorder) {
            requestOptions = requestOptions.transform(new GlideCircleWithBorder(context, 1, Color.WHITE));
        }
        // Only network URLs are loaded. An empty string or a local path shows defResId through the
        // same circle options, unlike loadImageViewWithPlaceholder, which loads local files.
        if (!TextUtils.isEmpty(url) && URLUtil.isNetworkUrl(url)) {
            Glide.with(context).load(url).apply(requestOptions).into(iv);
        } else {
            Glide.with(context).load(defResId).apply(requestOptions).into(iv);
        }
    }

    /**
     * Bitmap transformation that crops the source to a centred square, paints it as a circle and,
     * when a border paint exists, strokes a ring just inside the edge.
     */
    private static class GlideCircleWithBorder extends BitmapTransformation {

        private Paint mBorderPaint;
        private float mBorderWidth;

        /**
         * Leaves mBorderPaint null and mBorderWidth at 0, so circleCrop draws the circle with no
         * ring and no inset.
         */
        public GlideCircleWithBorder(Context context) {
        }

        public GlideCircleWithBorder(Context context, int borderWidth, @ColorInt int borderColor) {
            super();
            // Converts the width from dp to pixels with the system display density; on a density-3
            // screen a width of 1 becomes 3 px.
            mBorderWidth = Resources.getSystem().getDisplayMetrics().density * borderWidth;
            mBorderPaint = new Paint();
            mBorderPaint.setDither(true);
            mBorderPaint.setAntiAlias(true);
            mBorderPaint.setColor(borderColor);
            mBorderPaint.setStyle(Paint.Style.STROKE);
            mBorderPaint.setStrokeWidth(mBorderWidth);
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // outWidth and outHeight are not used; the output size comes only from the source's
            // shorter side.
            return circleCrop(pool, toTransform);
        }


        private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
            if (source == null) return null;

            // The square shrinks by half the border width. Example: a 200x300 source with a 3 px
            // border gives size (int)(200 - 1.5) = 198, then x = (200 - 198) / 2 = 1 and y = (300
            // - 198) / 2 = 51.
            int size = (int) (Math.min(source.getWidth(), source.getHeight()) - (mBorderWidth / 2));
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;

            // TODO this could be acquired from the pool too
            Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

            // The output is a size-by-size ARGB_8888 bitmap taken from Glide's pool rather than
            // newly allocated.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // CLAMP on both axes stretches edge pixels instead of repeating the image, so the
            // circle is filled from the square alone.
            paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            float r = size / 2f;
            // A circle of radius r centred at (r, r) touches all four edges of the size-by-size
            // result.
            canvas.drawCircle(r, r, r, paint);

            if (mBorderPaint != null) {
                // A stroke is centred on its path, so pulling the radius in by half the width
                // keeps the whole ring inside the bitmap; with r = 99 and a 3 px width, the ring
                // spans radius 96 to 99.
                float borderRadius = r - mBorderWidth / 2;
                canvas.drawCircle(r, r, borderRadius, mBorderPaint);
            }
            return result;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

        }
    }

    /**
     * Three cases: an empty url sets the placeholder directly without Glide, a network URL is
     * loaded as it is, and anything else is read as a file path. Any exception is printed and the
     * method returns.
     */
    public static void loadImageViewWithPlaceholder(Context context, ImageView iv, String url, @DrawableRes int defResId, @DrawableRes int errResId) {
        try {
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(defResId)    //加载成功之前占位图
                    .error(errResId)    //加载错误之后的错误图
                    .priority(Priority.HIGH);
            if (TextUtils.isEmpty(url)) {
                iv.setImageResource(defResId);
            } else if (URLUtil.isNetworkUrl(url)) {
                Glide.with(context).load(url).apply(requestOptions).into(iv);
            } else {
                Glide.with(context).load(Uri.fromFile(new File(url))).apply(requestOptions).into(iv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadImageViewWithNoPlaceholder(Context context, ImageView iv, String url) {
        loadImageViewWithNoPlaceholder(context, iv, url, null);
    }

    /**
     * Like loadImageViewWithNoPlaceholder, but circle-cropped and with an optional 1 dp white
     * ring.
     */
    public static void loadImageViewWithNoPlaceholderUseCircleCrop(Context context, ImageView iv, String url, boolean hasBorder, @Nullable Callback callback) {
        try {
            RequestOptions requestOptions = RequestOptions.circleCropTransform();
            if (hasBorder) {
                requestOptions = requestOptions.transform(new GlideCircleWithBorder(context, 1, Color.WHITE));
            }

            // Both methods return false, so after the caller is notified Glide still does its
            // normal handling of the image or the error on the target.
            RequestListener listener = new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    if (callback != null) {
                        callback.onError();
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    if (callback != null) {
                        callback.onResourceReady();
                    }
                    return false;
                }
            };

            // An empty url never reaches Glide: a toast is shown and the caller gets onError
            // directly.
            if (TextUtils.isEmpty(url)) {
                ToastUtils.show(com.aldemex.xsxt.xsj.gw.R.string.toast_image_not_exist);
                if (callback != null) {
                    callback.onError();
                }
            } else if (URLUtil.isNetworkUrl(url)) {
                Glide.with(context).load(url).apply(requestOptions).listener(listener).into(iv);
            } else {
                Glide.with(context).load(Uri.fromFile(new File(url))).apply(requestOptions).listener(listener).into(iv);
            }

        } catch (Exception e) {
            // Exceptions thrown while building or starting the request are also reported as
            // onError.
            e.printStackTrace();
            if (callback != null) {
                callback.onError();
            }
        }
    }

    /**
     * No placeholder or error drawable is set; the only option is high priority. The outcome
     * reaches the callback through the listener.
     */
    public static void loadImageViewWithNoPlaceholder(Context context, ImageView iv, String url, @Nullable Callback callback) {
        try {
            RequestOptions requestOptions = new RequestOptions()
                    .priority(Priority.HIGH);

            RequestListener listener = new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    if (callback != null) {
                        callback.onError();
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    if (callback != null) {
                        callback.onResourceReady();
                    }
                    return false;
                }
            };


            if (TextUtils.isEmpty(url)) {
                ToastUtils.show(com.aldemex.xsxt.xsj.gw.R.string.toast_image_not_exist);
                if (callback != null) {
                    callback.onError();
                }
            } else if (URLUtil.isNetworkUrl(url)) {
                Glide.with(context).load(url).apply(requestOptions).listener(listener).into(iv);
            } else {
                Glide.with(context).load(Uri.fromFile(new File(url))).apply(requestOptions).listener(listener).into(iv);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError();
            }
        }
    }

    /**
     * Bitmap form of the loader; a null bitmap is handled like an empty url, with a toast and
     * onError.
     */
    public static void loadImageViewWithNoPlaceholder(Context context, ImageView pic, Bitmap bitmap, @Nullable Callback callback) {
        try {
            RequestOptions requestOptions = new RequestOptions().priority(Priority.HIGH);

            RequestListener listener = new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    if (callback != null) {
                        callback.onError();
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    if (callback != null) {
                        callback.onResourceReady();
                    }
                    return false;
                }
            };

            if (bitmap == null) {
                ToastUtils.show(com.aldemex.xsxt.xsj.gw.R.string.toast_image_not_exist);
                if (callback != null) {
                    callback.onError();
                }
            } else {
                Glide.with(context).load(bitmap).apply(requestOptions).listener(listener).into(pic);
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError();
            }
        }
    }

    /**
     * Centre-crops first and then rounds the corners by 6 px, so the rounding falls on the edges
     * that stay visible. Cropping after rounding would cut the rounded corners away. The url goes
     * to Glide with no network or file check.
     */
    public static void loadImgWithRadius(Context context, ImageView pic, String url) {
        try {
            RoundedCorners roundedCorners = new RoundedCorners(6);
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(com.aldemex.xsxt.xsj.gw.R.drawable.notify_pic_default)//加载成功之前占位图
                    .error(com.aldemex.xsxt.xsj.gw.R.drawable.notify_pic_default)//加载错误之后的错误图
                    .centerCrop()
                    .priority(Priority.HIGH);

            RequestOptions mRequestOptions = requestOptions.transform(new MultiTransformation<>(new CenterCrop(), roundedCorners));
            Glide.with(context)
                    .load(url)
                    .apply(mRequestOptions)
                    .into(pic);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void loadImgWithRadius(Context context, ImageView pic, @DrawableRes int drawableRes) {
        try {
            RoundedCorners roundedCorners = new RoundedCorners(6);
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(com.aldemex.xsxt.xsj.gw.R.drawable.notify_pic_default)//加载成功之前占位图
                    .error(com.aldemex.xsxt.xsj.gw.R.drawable.notify_pic_default)//加载错误之后的错误图
                    .centerCrop()
                    .priority(Priority.HIGH);

            // The drawable's corners are rounded by 6 px through a bitmap transformation.
            RequestOptions mRequestOptions = RequestOptions.bitmapTransform(roundedCorners);
            Glide.with(context)
                    .load(drawableRes)
                    .apply(mRequestOptions)
                    .into(pic);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the end of a load. onError also covers empty input and exceptions raised before
     * Glide starts.
     */
    public interface Callback {
        void onResourceReady();

        void onError();
    }

    /**
     * Loads on a single background thread. submit().get() blocks that thread until the bitmap is
     * decoded. An empty path or a failed load yields null.
     */
    public static void downloadBitmap(Context context, @Nullable String pathOrUrl, @Nullable OnDownloadBitmapListener onDownloadBitmapListener) {
        ThreadUtils.executeBySingle(new ThreadUtils.SimpleTask<Bitmap>() {
            @Override
            public Bitmap doInBackground() throws Throwable {
                Bitmap bitmap = null;
                if (TextUtils.isEmpty(pathOrUrl)) {
                    bitmap = null;
                } else {
                    try {
                        if (URLUtil.isNetworkUrl(pathOrUrl)) {
                            // Glide does not allow a blocking get() on the main thread, which is
                            // why this runs inside the background task.
                            bitmap = Glide.with(context)
                                    .asBitmap()
                                    .load(pathOrUrl)
                                    .submit()
                                    .get();

                        } else {
                            // A string that is not a network URL is treated as a local file path.
                            bitmap = Glide.with(context)
                                    .asBitmap()
                                    .load(Uri.fromFile(new File(pathOrUrl)))
                                    .submit()
                                    .get();
                        }
                    } catch (Exception e) {
                        // Interruptions and load failures end here as a null bitmap, so onSuccess
                        // still runs and the listener sees null.
                        e.printStackTrace();
                        bitmap = null;
                    }
                }

                return bitmap;
            }

            @Override
            public void onSuccess(Bitmap bitmap) {
                // The listener is optional; with none, the loaded bitmap is dropped.
                if (onDownloadBitmapListener != null) {
                    onDownloadBitmapListener.onDownloadBitmapDone(bitmap);
                }
            }
        });
    }

    /**
     * The bitmap is null when the path or URL was empty or the load failed.
     */
    public interface OnDownloadBitmapListener {
        void onDownloadBitmapDone(@Nullable Bitmap bitmap);
    }
}
