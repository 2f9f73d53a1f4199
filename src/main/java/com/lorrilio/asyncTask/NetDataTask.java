/*
 * Runs one HTTP request described by a NetData through Cfg.HttpAPI behind the AsyncDialog progress
 * dialog, then routes the outcome on the UI thread. The request fills the same NetData object that
 * is returned, and a thrown exception is kept in mReason instead of failing the task. On
 * completion the response header can open a version-update dialog or force a logout back to
 * LoginAct. Otherwise the result and any exception go to the Command, or, without one, to a toast.
 */
package com.lorrilio.asyncTask;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.lorrilio.bean.AccountInfo;
import com.lorrilio.bean.UpVersionResult;
import com.lorrilio.httpapi.NetConst;
import com.lorrilio.httpapi.NetData;
import com.lorrilio.httpexception.ExceptionHandler;
import com.lorrilio.imp.Command;
import com.lorrilio.imp.ProgressListener;
import com.lorrilio.prefs.Preferences;
import com.lorrilio.view.App;
import com.lorrilio.view.Cfg;
import com.lorrilio.view.act.LoginAct;
import com.lorrilio.view.dialog.CheckVersionDialog;
import com.lorrilio.view.utils.OtherUtils;

import java.util.List;

public class NetDataTask extends AsyncDialog<Void, Void, NetData> {
    private Command command;
    private NetData netData;
    private ProgressListener listener;
    private Exception mReason;

    public NetDataTask(Context context, NetData netData) {
        super(context);
        this.netData = netData;
    }

    public NetDataTask(Context context, boolean isShowDialog, NetData netData) {
        this(context, isShowDialog, netData, null);
    }

    public NetDataTask(Context context,boolean isWindow,boolean isShowDialog,NetData netData,Command command){
        // Empty dialog message, and the dialog is cancelable by touching outside it.
        super(context,isWindow,isShowDialog,"",true);
        this.command = command;
        this.netData = netData;
    }

    public NetDataTask(Context context, boolean isShowDialog, NetData netData, Command command) {
        super(context, isShowDialog);
        this.command = command;
        this.netData = netData;
    }

    public NetDataTask(Context context, NetData netData, Command command) {
        super(context);
        this.netData = netData;
        this.command = command;
    }

    public NetDataTask(Context context, String message, NetData netData, Command command) {
        super(context, message);
        this.netData = netData;
        this.command = command;
    }

    public NetDataTask(Context context, NetData netData, ProgressListener listener, Command command) {
        // A progress-listener request passes false for isShowDialog.
        super(context, false);
        this.netData = netData;
        this.command = command;
        this.listener = listener;
    }


    @Override
    protected NetData onTaskLoading(Void... params) {
        try {
            // With a listener, the request goes through the overload that reports progress.
            if (listener == null) {
                Cfg.HttpAPI.postNetData(netData);
            } else {
                Cfg.HttpAPI.postNetData(netData, listener);
            }
        } catch (Exception e) {
            mReason = e;
            e.printStackTrace();
        }
        // netData is returned even after an exception, so the result is never null here, though
        // its headInfo may be unset.
        return netData;
    }

    @Override
    protected void onTaskCompleted(NetData result) {
        if (result != null && result.headInfo != null) {
            // The check-version request itself is excluded. The extra object must be an
            // UpVersionResult with at least one info entry, and context must be a FragmentActivity
            // for the cast.
            if (result.headInfo.isNeedUpdate() && netData.getAction() != NetConst.URL_TARGET.CHECK_VERSION) {
                UpVersionResult versionResult = (UpVersionResult) netData.getExtraObject();
                CheckVersionDialog versionDialog = new CheckVersionDialog(versionResult.info.get(0));
                if (!versionDialog.isAdded()) {
                    versionDialog.show(((FragmentActivity)context).getSupportFragmentManager(), NetDataTask.class.getName());
                }
            }

            // Forced logout applies to any request but login itself; the return at the end means
            // the Command is never called on this path.
            if (result.headInfo.isNeedToLogin() && result.getAction() != NetConst.URL_TARGET.LOGIN) {
                // When LoginAct is already on top, nothing else runs, not even the Command
                // callback.
                if (isLoginActTop()) return;
                ExceptionHandler.toastException(context, result.headInfo.msg);
                // The account is captured before exit and clearing run; its phone goes to LoginAct
                // as sales_phone only on a password error.
                AccountInfo info = App.getInstance().getAccount();
                App.getInstance().exit();
                Preferences.clear(context);
                Intent intent = new Intent("com.lorrilio.view.ALL_FINISH_BROADCAST");
                context.sendBroadcast(intent);
                Intent tent = new Intent(context, LoginAct.class);
                if (result.headInfo.isPwdError() && info != null && !TextUtils.isEmpty(info.phone)) {
                    tent.putExtra("sales_phone", info.phone);
                }
                context.startActivity(tent);
                return;
            }
        }
        // Fallback order: the Command gets both result and exception; without one the exception is
        // toasted, else the header message.
        if (command != null) {
            command.requestCallback(result, mReason);
        } else if (mReason != null) {
            ExceptionHandler.toastException(context, mReason);
        } else if (netData.headInfo != null) {
            ExceptionHandler.toastException(context, netData.headInfo.msg);
        }
    }

    private boolean isLoginActTop() {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is requested, and its top activity is compared with LoginAct by class
        // name.
        List<ActivityManager.RunningTaskInfo> taskInfos = manager.getRunningTasks(1);
        if (OtherUtils.listSize(taskInfos) > 0) {
            String topActivity = taskInfos.get(0).topActivity.getClassName();
            if (LoginAct.class.getName().equals(topActivity)) {
                return true;
            }
        }
        return false;
    }
}
