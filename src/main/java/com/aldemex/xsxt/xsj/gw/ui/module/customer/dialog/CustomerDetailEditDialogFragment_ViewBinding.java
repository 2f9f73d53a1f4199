/*
 * Connects the dialog fragment's layout to its field and its click handler. The constructor finds
 * each required view, assigns the e-house row to the fragment field, and forwards clicks from six
 * views to the fragment's onClick. Each view is kept in a field so that unbind can later remove
 * its listener and drop both the view and the fragment references. unbind may run only once.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.customer.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.xsxt.xsj.gw.R;

public class CustomerDetailEditDialogFragment_ViewBinding implements Unbinder {
    private CustomerDetailEditDialogFragment target;

    /**
     * One field per clickable view, kept only so unbind can clear its listener.
     */
    private View view2131362112;
    private View view2131362257;
    private View view2131362265;
    private View view2131362266;
    private View view2131362251;
    private View view2131362261;

    @UiThread
    public CustomerDetailEditDialogFragment_ViewBinding(final CustomerDetailEditDialogFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with this description if the layout lacks the id, so the layout
        // must contain all six ids.
        view = Utils.findRequiredView(source, R.id.ll_ehouse, "field 'mEHouseLinearLayout' and method 'onClick'");
        target.mEHouseLinearLayout = Utils.castView(view, R.id.ll_ehouse, "field 'mEHouseLinearLayout'", LinearLayout.class);
        view2131362257 = view;
        // The debouncing listener drops a tap that follows another too closely, so a quick second
        // tap does not reach onClick again.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_close, "method 'onClick'");
        view2131362112 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_input_depict, "method 'onClick'");
        view2131362265 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_input_info, "method 'onClick'");
        view2131362266 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_change_intention, "method 'onClick'");
        view2131362251 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_follow_up_add, "method 'onClick'");
        view2131362261 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomerDetailEditDialogFragment target = this.target;
        // A second unbind call throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the field means the fragment no longer holds the row once bindings are
        // released.
        target.mEHouseLinearLayout = null;

        // Removing each listener breaks the link from the view back to the fragment through the
        // anonymous listener.
        view2131362257.setOnClickListener(null);
        view2131362257 = null;
        view2131362112.setOnClickListener(null);
        view2131362112 = null;
        view2131362265.setOnClickListener(null);
        view2131362265 = null;
        view2131362266.setOnClickListener(null);
        view2131362266 = null;
        view2131362251.setOnClickListener(null);
        view2131362251 = null;
        view2131362261.setOnClickListener(null);
        view2131362261 = null;
    }
}
