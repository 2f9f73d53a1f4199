/*
 * Base for activities built on the app's ui.base.BaseActivity that need the shared NetApi, JPush
 * resume and pause calls, and one reusable progress dialog. show and dismiss are plain public
 * methods here that forward to showLoading and hideLoading. The dialog is bound to the activity
 * itself, and setBarPadding defaults to the activity's content frame.
 */
package com.lorrilio.view.base;

import android.os.Bundle;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.lorrilio.net.NetApi;
import com.lorrilio.view.utils.SingleToast;
import com.aldemex.framework.widget.CustomProgressDialog;
import com.aldemex.libutils.BarUtils;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.ui.base.BaseActivity;

public abstract class ConsultantBaseActivity1 extends BaseActivity {

    private CustomProgressDialog loadingDialog;

    public NetApi netApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // netApi is fetched before super.onCreate, so it is available to any subclass code the
        // superclass's onCreate triggers.
        netApi = App.getInstance().getNetApi();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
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

    public void showLoading() {
        if (loadingDialog == null) {
            // Created lazily on this activity, and touching outside does not cancel it. Later
            // calls reuse the same instance.
            loadingDialog = new CustomProgressDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (loadingDialog.getContext() == null) {
            loadingDialog.setContext(this);
        }
        if (!isFinishing() && loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog == null) {
            return;
        }

        // Dismisses only a visible dialog on an activity that is not finishing. Otherwise the call
        // does nothing.
        if (!isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
            if (loadingDialog.getContext() == null) {
                loadingDialog.setContext(this);
            }
            loadingDialog.dismiss();
        }
    }

    public  void dismiss() {
        hideLoading();
    }


    public  void show() {
        showLoading();
    }


    public void setBarPadding() {
        // android.R.id.content is the frame holding the activity's content view. Padding it shifts
        // all content below the status bar.
        setBarPadding(findViewById(android.R.id.content));
    }

    public void setBarPadding(View view) {
        if (view != null) {
            // Adds to the existing top padding, so every call increases the offset again.
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop()+ BarUtils.getStatusBarHeight(), view.getPaddingRight(), view.getPaddingBottom());
        }
    }
}
