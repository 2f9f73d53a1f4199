/*
 * Binds the filter popup's five views to its fields and routes clicks on the reset and ensure
 * buttons to its onClick method. It keeps the two button views so that unbind can remove their
 * listeners and clear every bound field.
 */
package com.aldemex.xsxt.xsj.gw.ui.view.popup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aldemex.xsxt.xsj.gw.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class FilterConditionPopupWindow_ViewBinding implements Unbinder {
    private FilterConditionPopupWindow target;

    /**
     * These fields are kept only so that unbind can detach the click listeners.
     */
    private View view2131361911;
    private View view2131361918;

    @UiThread
    public FilterConditionPopupWindow_ViewBinding(final FilterConditionPopupWindow target, View source) {
        this.target = target;

        View view;
        // Each lookup fails with the quoted field name if the id is missing from the layout or the
        // view has another type.
        target.mHouseStatusTagFlowLayout = Utils.findRequiredViewAsType(source, R.id.tfl_house_status, "field 'mHouseStatusTagFlowLayout'", TagFlowLayout.class);
        target.mHouseTypeTagFlowLayout = Utils.findRequiredViewAsType(source, R.id.tfl_house_type, "field 'mHouseTypeTagFlowLayout'", TagFlowLayout.class);
        target.mPriceLowestEditText = Utils.findRequiredViewAsType(source, R.id.et_price_lowest, "field 'mPriceLowestEditText'", EditText.class);
        target.mPriceHighestEditText = Utils.findRequiredViewAsType(source, R.id.et_price_highest, "field 'mPriceHighestEditText'", EditText.class);
        target.mAreaTagFlowLayout = Utils.findRequiredViewAsType(source, R.id.tfl_area, "field 'mAreaTagFlowLayout'", TagFlowLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_reset, "method 'onClick'");
        view2131361918 = view;
        // Clicks pass through ButterKnife's debouncing listener before they reach the popup's
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_ensure, "method 'onClick'");
        view2131361911 = view;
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
        FilterConditionPopupWindow target = this.target;
        // A second unbind throws, because the first one sets target to null before clearing the
        // views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHouseStatusTagFlowLayout = null;
        target.mHouseTypeTagFlowLayout = null;
        target.mPriceLowestEditText = null;
        target.mPriceHighestEditText = null;
        target.mAreaTagFlowLayout = null;

        view2131361918.setOnClickListener(null);
        view2131361918 = null;
        view2131361911.setOnClickListener(null);
        view2131361911 = null;
    }
}
