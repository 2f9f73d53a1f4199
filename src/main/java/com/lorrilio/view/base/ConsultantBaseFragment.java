/*
 * Base fragment that gives subclasses the shared NetApi, a MicroRecruitSettings built from the
 * attaching context, and a lazily created progress dialog exposed through ILoadingView's show and
 * dismiss. Showing and hiding the dialog both require a host activity that is present and not
 * finishing. onAttach rejects any context that is not an Activity.
 */
package com.lorrilio.view.base;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.lorrilio.net.NetApi;
import com.lorrilio.view.utils.MicroRecruitSettings;
import com.lorrilio.view.utils.SingleToast;
import com.lehow.net.ILoadingView;
import com.aldemex.framework.app.BaseFragment;
import com.aldemex.framework.widget.CustomProgressDialog;
import com.aldemex.libutils.BarUtils;
import com.aldemex.xsxt.xsj.gw.App;

public abstract class ConsultantBaseFragment extends BaseFragment implements ILoadingView {


    private CustomProgressDialog loadingDialog;

    @NonNull
    protected NetApi netApi;

    public MicroRecruitSettings settings;

    {
        // The instance initializer runs at construction, so netApi is set before onAttach or any
        // other lifecycle call.
        netApi = App.getInstance().getNetApi();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // settings is assigned before the context check, so it is already set when onAttach throws
        // IllegalArgumentException for a context that is not an Activity.
        settings = new MicroRecruitSettings(context);

        if (!(context instanceof Activity)){
            throw new IllegalArgumentException("context must is Activity");
        }
    }

    @Override
    public void onDestroy() {
        SingleToast.cancleToast();
        super.onDestroy();
    }

    public void showLoading() {
        if (loadingDialog == null) {
            // The dialog is built on mContext the first time it is needed. Unlike the activity
            // bases, its context is never refreshed afterwards.
            loadingDialog = new CustomProgressDialog(mContext);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        // getActivity() is null while the fragment is detached. In that state, or while the host
        // is finishing, no dialog is shown.
        if (getActivity() != null && !getActivity().isFinishing() && loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (loadingDialog == null) {
            return;
        }

        // Dismisses only a visible dialog while the host activity exists and is not finishing.
        if (getActivity() != null && !getActivity().isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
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
     * Adds the status bar height to the view's current top padding. Repeated calls on the same
     * view add it again each time.
     */
    public void setBarPadding(View view) {
        if (view != null) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + BarUtils.getStatusBarHeight(), view.getPaddingRight(), view.getPaddingBottom());
        }
    }
}
