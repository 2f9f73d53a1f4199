/*
 * Connects the sheet's annotated fields and click handler to views in the inflated layout, and
 * undoes this on unbind. The constructor looks up the title, the ensure button and the recycler
 * view, and sends clicks on both buttons to the fragment's onClick. unbind clears those fields and
 * the two listeners.
 */
package com.aldemex.xsxt.xsj.gw.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.xsxt.xsj.gw.R;

public class FilterSelectDialogFragment_ViewBinding implements Unbinder {
    private FilterSelectDialogFragment target;

    /**
     * Kept so that unbind can remove the click listeners from the ensure and cancel buttons.
     */
    private View view2131361911;
    private View view2131361907;

    @UiThread
    public FilterSelectDialogFragment_ViewBinding(final FilterSelectDialogFragment target, View source) {
        this.target = target;

        View view;
        target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_ensure, "field 'mEnsureButton' and method 'onClick'");
        target.mEnsureButton = Utils.castView(view, R.id.btn_ensure, "field 'mEnsureButton'", Button.class);
        view2131361911 = view;
        // DebouncingOnClickListener drops clicks that follow one another too quickly, so a double
        // tap does not report twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
        view2131361907 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FilterSelectDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleTextView = null;
        target.mEnsureButton = null;
        target.mRecyclerView = null;

        view2131361911.setOnClickListener(null);
        view2131361911 = null;
        view2131361907.setOnClickListener(null);
        view2131361907 = null;
    }
}
