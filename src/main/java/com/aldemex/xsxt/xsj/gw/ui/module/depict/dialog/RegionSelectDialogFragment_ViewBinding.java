/*
 * Binds RegionSelectDialogFragment's tab layout, list and detail-address field from the inflated
 * view after the base binding has run, and clears them on unbind.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.depict.dialog;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.aldemex.xsxt.xsj.gw.R;

public class RegionSelectDialogFragment_ViewBinding extends BaseEditDepictDialogFragment_ViewBinding {
    private RegionSelectDialogFragment target;

    @UiThread
    public RegionSelectDialogFragment_ViewBinding(RegionSelectDialogFragment target, View source) {
        super(target, source);
        this.target = target;

        // ButterKnife's findRequiredViewAsType throws when the id is absent or the view has a
        // different type, so the layout must contain all three ids.
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mDetailAddressEditText = Utils.findRequiredViewAsType(source, R.id.et_detail_address, "field 'mDetailAddressEditText'", EditText.class);
    }

    @Override
    public void unbind() {
        RegionSelectDialogFragment target = this.target;
        // A second unbind throws, because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabLayout = null;
        target.mRecyclerView = null;
        target.mDetailAddressEditText = null;

        // The base binding runs last, clearing its own fields after this class's fields.
        super.unbind();
    }
}
