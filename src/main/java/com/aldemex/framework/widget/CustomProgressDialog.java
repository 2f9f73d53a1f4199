/*
 * A loading dialog fragment showing an animated GIF, shown and dismissed directly by callers, that
 * cancels an attached AsyncTask when the user cancels the dialog. The context passed in replaces
 * the fragment's own for getContext and must be a FragmentActivity, because show casts it to reach
 * the support fragment manager. Cancellability is read from the cancelable field in onStart, so it
 * has to be set before the dialog starts.
 */
package com.aldemex.framework.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.VKDialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aldemex.framework.R;

import pl.droidsonroids.gif.GifImageView;

/**
 * 可外部控制显隐的加载框
 *
 */
@SuppressLint("ValidFragment")
public class CustomProgressDialog extends VKDialogFragment {
    private static final String TAG = CustomProgressDialog.class.getName();
    private Context mContext;
    private GifImageView gifImageView;
    private AsyncTask<?, ?, ?> task;
    private boolean cancelable;

    public CustomProgressDialog() {

    }

    public CustomProgressDialog(Context context) {
        this(context, null);
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public CustomProgressDialog(Context context, String message) {
        this(context, message, null);
    }

    public CustomProgressDialog(Context context, int messageId, AsyncTask<?, ?, ?> task) {
        this(context, context.getResources().getString(messageId), task);
    }

    public CustomProgressDialog(Context context, String message, AsyncTask<?, ?, ?> task) {
        this.mContext = context;
        this.task = task;
        setCancelable(true);
    }

    /**
     * 点击返回键是否可以关闭进度条
     */
    public void setCanceledOnTouchOutside(boolean cancelable) {
        // One flag drives both outside-touch and back-key cancelling, applied in onStart; it stays
        // false unless set here, so by default neither cancels.
        this.cancelable = cancelable;
    }

    /**
     * 设置 AsyncTask
     */
    public void setTask(AsyncTask<?, ?, ?> task) {
        this.task = task;
    }

    public AsyncTask<?, ?, ?> getTask() {
        return task;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.loading_dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setCanceledOnTouchOutside(cancelable);
        getDialog().setCancelable(cancelable);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frg_loading, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gifImageView = (GifImageView) view.findViewById(R.id.gif_iv);
        gifImageView.setImageResource(R.drawable.loading_gif);

    }

    /**
     * @param isEnough : true: 可以显示， false: 不显示
     */
    public void show(boolean isEnough) {
        // Nothing is shown without a context, when isEnough is false, or when the fragment is
        // already added, so repeated calls do not add it twice.
        if (null != mContext && isEnough && !isShowing()) {
            show(((FragmentActivity) mContext).getSupportFragmentManager(), null);
        }
    }

    public void show() {
        if (null != mContext && !isShowing()) {
            show(((FragmentActivity) mContext).getSupportFragmentManager(), null);
        }
    }

    @Override
    public void dismiss() {
        // Without a fragment manager the dialog was never added or is already gone, so nothing is
        // dismissed; dismissAllowingStateLoss avoids the exception a plain dismiss throws once the
        // activity has saved its state.
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
    }

    public boolean isShowing() {
        return isAdded() && getShowsDialog();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        Log.d(TAG, "CustomProgressDialog onCancel");
        // Only user cancellation reaches this, not dismiss(); the task is cancelled with
        // interruption allowed.
        if (task != null) {
            task.cancel(true);
            Log.d(CustomProgressDialog.class.getName(), "CustomProgressDialog task cancel");
        }
    }

    @Override
    public void onDestroy() {
        if (gifImageView != null) {
            // Clearing the image drops the view's reference to the GIF drawable before the
            // fragment is destroyed.
            gifImageView.setImageResource(0);
        }
        super.onDestroy();
    }
}
