/*
 * An indeterminate, cancelable progress dialog that can stop an attached AsyncTask. show(true)
 * displays it, applies the stored message and installs a cancel listener. That listener dismisses
 * the dialog and cancels the task with interruption.
 */
package com.lorrilio.view.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.lorrilio.view.R;
import com.aldemex.framework.util.Log;

public class CustomProgressDialog extends ProgressDialog {

	private static final String TAG = CustomProgressDialog.class.getSimpleName();

	private Context context;
	private String message;
	private AsyncTask<?, ?, ?> task;
	
	public void setTask(AsyncTask<?, ?, ?> task) {
		this.task = task;
	}

	public AsyncTask<?, ?, ?> getTask() {
		return task;
	}

	public CustomProgressDialog(Context context,int messageId, AsyncTask<?, ?, ?> task) {
		// Resolves the message resource and applies the default dialog theme before delegating.
		this(context,context.getResources().getString(messageId), task, R.style.YesOrNoDialog);
	}

	public CustomProgressDialog(Context context,String message,AsyncTask<?, ?, ?> task, int theme) {
		super(context, theme);
		this.context = context;
		this.message = message;
		this.task = task;
		setCancelable(true);
		setIndeterminate(true);
	}

	public CustomProgressDialog(Context context,String message) {
		super(context, R.style.YesOrNoDialog);
		this.context = context;
		this.message = message;
		setCancelable(true);
		setIndeterminate(true);
	}
	
	public void setDialogMessage(String message) {
		this.message = message;
	}

	/**
	 * Passing false does nothing: the dialog is neither shown nor hidden.
	 */
	public void show(boolean isshow) {
		if(isshow) {
			super.show();
			// setDialogMessage only stores the text, so a new message shows on the next show(true)
			// call.
			setMessage(this.message);
			setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					Log.v(TAG,"用户停止等待");
					dialog.dismiss();
					if(task!=null) {
						task.cancel(true);
					}
				}
			});
		}		
	}
}
