/*
 * Wraps an Android AsyncTask so a progress dialog is shown before the background work and
 * dismissed after it, while subclasses supply the work in onTaskLoading and the UI-thread handling
 * in onTaskCompleted. Every constructor builds the dialog with a reference back to this task, and
 * execut starts the task that the dialog returns from getTask. A result is delivered only if the
 * task was not cancelled; cancellation clears the context field instead.
 */
package com.lorrilio.asyncTask;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.lorrilio.view.R;
import com.aldemex.framework.widget.CustomProgressDialog;

import java.util.concurrent.Executors;

public abstract class AsyncDialog<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    private CustomProgressDialog dialog;
    private boolean isShowDialog;
    public Context context;
    /**
     * Defaults to true; only the five-argument constructor changes it.
     */
    protected boolean isWindow = true;
    public AsyncDialog(Context context, boolean isShowDialog) {
        this(context, isShowDialog, context.getResources().getString(R.string.loading_message), false);
    }

    public AsyncDialog(Context context) {
        this(context, true, context.getResources().getString(R.string.loading_message), false);
    }

    public AsyncDialog(Context context, String menssage) {
        this(context, true, menssage, false);
    }

    public AsyncDialog(Context context, boolean isShowDialog, String message, boolean isCanCanceledOnTouchOutside) {
        this.context = context;
        this.isShowDialog = isShowDialog;
        // The dialog is given this task, and execut later starts the task obtained from
        // dialog.getTask().
        dialog = new CustomProgressDialog(context, message, this);
        dialog.setCanceledOnTouchOutside(isCanCanceledOnTouchOutside);
    }

    public AsyncDialog(Context context, boolean isWindow, boolean isShowDialog, String message, boolean isCanCanceledOnTouchOutside) {
        this.context = context;
        this.isShowDialog = isShowDialog;
        this.isWindow = isWindow;
        dialog = new CustomProgressDialog(context, message, this);
        dialog.setCanceledOnTouchOutside(isCanCanceledOnTouchOutside);
    }

    /**
     * Replaces the dialog used by onPreExecute, onPostExecute and execut, so it takes effect only
     * if set before execut runs.
     */
    public void setDialog(CustomProgressDialog dialog) {
        this.dialog = dialog;
    }

    public CustomProgressDialog getDialog() {
        return dialog;
    }

    @Override
    protected void onPreExecute() {
        // The flag is passed to the dialog rather than used to skip the call, so the dialog object
        // decides what false means.
        dialog.show(isShowDialog);
    }

    @Override
    protected Result doInBackground(Params... params) {
        // Skips the subclass work when cancel was requested before the background thread reached
        // this point.
        if (isCancelled()) {
            return null;
        }
        return onTaskLoading(params);
    }

    protected abstract Result onTaskLoading(Params... params);

    /**
     * 任务完成
     */
    protected abstract void onTaskCompleted(Result result);

    @Override
    protected void onPostExecute(Result result) {
        // On cancellation neither the callback nor the dismiss runs here; otherwise the callback
        // runs first and the dialog is closed after it, with any exception from dismiss swallowed.
        if (!isCancelled()) {
            onTaskCompleted(result);
            try {
                if (dialog.isShowing() && context != null) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Subclasses that read the public context field after a cancel will see null.
        context = null;
    }

    /**
     * 执行方法，compatible to API 3.0
     */
    @SuppressLint("NewApi")
    protected void execut() {
        // From API 11 on, plain execute runs tasks one at a time, so a new cached thread pool is
        // used to let tasks run in parallel; each call creates its own pool.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            dialog.getTask().executeOnExecutor(Executors.newCachedThreadPool());
        } else {
            dialog.getTask().execute();
        }
    }
}
