/*
 * Builds a share view from a layout and saves it to the device's image store as a screenshot. The
 * constructor inflates the layout hidden and disabled, then binds the subclass's annotated views
 * to it. A subclass's config fills the views, stores the listener and sets mPreparedDone once its
 * content is ready. generate then asks for storage permission and, only when both read and write
 * are granted and preparation is done, captures the view as a bitmap and inserts it with a
 * time-based title.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.share;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.lorrilio.view.utils.SingleToast;
import com.aldemex.libutils.TimeUtils;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.helper.BitmapGenerator;
import com.aldemex.xsxt.xsj.gw.helper.CapturePhotoUtils;
import com.aldemex.xsxt.xsj.gw.helper.PermissionHelper;

public abstract class ShareImageLayout<T> {
    @NonNull
    protected Context mContext;

    private final View mView;

    @Nullable
    protected OnPreparedListener mOnPreparedListener;

    /**
     * Set by subclasses once all content has loaded; generate shows a toast instead of saving
     * while it is false.
     */
    protected boolean mPreparedDone = false;

    public interface OnPreparedListener {
        void onPrepared();

        void onError();
    }

    public ShareImageLayout(@NonNull Context context) {
        mContext = context;
        // This runs inside the superclass constructor, before subclass field initializers, so
        // overrides must return a constant and not read instance fields. A null parent means the
        // XML root's layout params are dropped, hence the explicit params below.
        mView = LayoutInflater.from(context).inflate(getLayoutResID(), null);
        mView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Hidden by alpha rather than visibility so the view still takes part in layout, and
        // disabled so it does not react to input.
        mView.setAlpha(0);
        mView.setEnabled(false);
        // Fills the @BindView fields of the runtime subclass, so they are usable from config
        // onward but not inside getLayoutResID.
        ButterKnife.bind(this, mView);
    }

    @NonNull
    public View getView() {
        return mView;
    }

    @LayoutRes
    protected abstract int getLayoutResID();

    /**
     * Implementations must store the listener, load the entity into the views and set
     * mPreparedDone when everything is ready.
     */
    public abstract void config(T entity, OnPreparedListener onPreparedListener);

    /**
     * 生成图片
     */
    public void generate() {
        // The context is cast to Activity, so the constructor must have been given an Activity or
        // this throws ClassCastException.
        PermissionHelper.getInstance().requestStorage((Activity) mContext, new PermissionHelper.SimplePermissionListener() {
            @Override
            public void onGranted() {
                // Both permissions are checked again; if either is missing nothing happens and no
                // message is shown.
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    if (mPreparedDone) {
                        View view = getView();
                        Bitmap bitmap = null;
                        // Only a ScrollView root yields a bitmap; any other root type leaves it
                        // null and nothing is saved.
                        if (view instanceof ScrollView) {
                            bitmap = BitmapGenerator.screenshotOnScrollView((ScrollView) view);
                        }
                        if (bitmap != null) {
                            // The title is the current time value as digits, giving each saved
                            // image a distinct name.
                            CapturePhotoUtils.insertImage(mContext.getContentResolver(), bitmap, String.valueOf(TimeUtils.getCurrentTimeInLong()), "年度账单分享生成图片");
                        }
                    } else {
                        SingleToast.show(R.string.toast_share_data_not_prepared_done);
                    }
                }
            }
        });
    }
}
