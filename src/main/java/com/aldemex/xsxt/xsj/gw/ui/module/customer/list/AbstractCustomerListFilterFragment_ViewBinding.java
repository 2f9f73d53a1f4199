/*
 * Binds the four views of AbstractCustomerListFilterFragment from the inflated layout and clears
 * them on unbind; every lookup is required, so a layout missing any of these ids fails at bind
 * time instead of leaving a null field.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.customer.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.ui.view.FilterSortLayout;

public class AbstractCustomerListFilterFragment_ViewBinding implements Unbinder {
    private AbstractCustomerListFilterFragment target;

    @UiThread
    public AbstractCustomerListFilterFragment_ViewBinding(AbstractCustomerListFilterFragment target, View source) {
        this.target = target;

        target.mCustomerGroupListFrameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout1, "field 'mCustomerGroupListFrameLayout'", FrameLayout.class);
        target.mLine1 = Utils.findRequiredView(source, R.id.line1, "field 'mLine1'");
        target.mFilterSortLayout = Utils.findRequiredViewAsType(source, R.id.filterSortLayout, "field 'mFilterSortLayout'", FilterSortLayout.class);
        target.mLine2 = Utils.findRequiredView(source, R.id.line2, "field 'mLine2'");
    }

    @Override
    @CallSuper
    public void unbind() {
        AbstractCustomerListFilterFragment target = this.target;
        // unbind may run only once: target is nulled right after this check, so a second call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the fragment's references to views that are no longer shown.
        target.mCustomerGroupListFrameLayout = null;
        target.mLine1 = null;
        target.mFilterSortLayout = null;
        target.mLine2 = null;
    }
}
