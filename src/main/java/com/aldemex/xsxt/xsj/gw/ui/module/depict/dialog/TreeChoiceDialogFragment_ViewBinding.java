/*
 * Binds TreeChoiceDialogFragment's list view after the base binding, and clears it on unbind
 * before the base class clears its own fields.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.depict.dialog;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.aldemex.xsxt.xsj.gw.R;

public class TreeChoiceDialogFragment_ViewBinding extends BaseEditDepictDialogFragment_ViewBinding {
    private TreeChoiceDialogFragment target;

    @UiThread
    public TreeChoiceDialogFragment_ViewBinding(TreeChoiceDialogFragment target, View source) {
        super(target, source);
        this.target = target;

        // Throws when recycler_view is missing from the layout or is not a RecyclerView.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        TreeChoiceDialogFragment target = this.target;
        // Calling unbind twice throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;

        super.unbind();
    }
}
