/*
 * Deprecated base for activities that need the app's NetApi, a MicroRecruitSettings instance,
 * JPush resume and pause calls, and one shared progress dialog. It implements ILoadingView by
 * routing show and dismiss to showLoading and hideLoading. It also adds helpers that push a view
 * below the status bar by enlarging its top padding.
 */
package com.lorrilio.view.base;

import android.os.Bundle;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.lorrilio.net.NetApi;
import com.lorrilio.view.utils.MicroRecruitSettings;
import com.lorrilio.view.utils.SingleToast;
import com.lehow.net.ILoadingView;
import com.aldemex.framework.app.BaseActivity;
import com.aldemex.framework.widget.CustomProgressDialog;
import com.aldemex.libutils.BarUtils;
import com.aldemex.xsxt.xsj.gw.App;

@Deprecated
public abstract class ConsultantBaseActivity extends BaseActivity implements ILoadingView {

    private CustomProgressDialog loadingDialog;

    public NetApi netApi;

    public MicroRecruitSettings settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // netApi is read before super.onCreate, so it is already set if the superclass's onCreate
        // reaches subclass code that uses it. settings is only created after super.onCreate
        // returns.
        netApi = App.getInstance().getNetApi();
        super.onCreate(savedInstanceState);
        settings = new MicroRecruitSettings(this);
    }

    @Override
    protected void onResume() {
        // JPush is told about resume and pause before the superclass handles them, keeping the two
        // calls paired with the activity lifecycle.
        JPushInterface.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        JPushInterface.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        SingleToast.cancleToast();
        super.onDestroy();
    }

    /**
     * The dialog is created once on mContext and then reused. If its context has been cleared it
     * gets mContext again. It is shown only while the activity is not finishing and the dialog is
     * not already visible, so repeated calls do not stack dialogs.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new CustomProgressDialog(mContext);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (loadingDialog.getContext() == null) {
            loadingDialog.setContext(mContext);
        }
        if (!isFinishing() && loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog == null) {
            return;
        }

        // Returns early if no dialog was ever created. Otherwise dismiss is called whether or not
        // the dialog is visible, as long as the activity is not finishing.
        if (!isFinishing() && loadingDialog != null) {
            if (loadingDialog.getContext() == null) {
                loadingDialog.setContext(mContext);
            }
            loadingDialog.dismiss();
        }
    }

    @Override
    public void dismiss() {
        hideLoading();
    }


    @Override
    public void show() {
        showLoading();
    }


    public void setBarPadding() {
        setBarPadding(rootView);
    }

    /**
     * Adds the status bar height to the view's current top padding. Each call adds it again, so
     * two calls on the same view double the offset.
     */
    public void setBarPadding(View view) {
        if (view != null) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + BarUtils.getStatusBarHeight(), view.getPaddingRight(), view.getPaddingBottom());
        }
    }
}
