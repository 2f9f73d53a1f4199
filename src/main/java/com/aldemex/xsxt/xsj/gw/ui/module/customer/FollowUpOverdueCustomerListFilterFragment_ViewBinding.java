/*
 * Fills the fragment's filter title array from resources after the base binding has run, using the
 * source view's context.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.customer;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.view.View;

import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.list.AbstractCustomerListFilterFragment_ViewBinding;

public class FollowUpOverdueCustomerListFilterFragment_ViewBinding extends AbstractCustomerListFilterFragment_ViewBinding {
    @UiThread
    public FollowUpOverdueCustomerListFilterFragment_ViewBinding(FollowUpOverdueCustomerListFilterFragment target, View source) {
        super(target, source);
        Context context = source.getContext();
        Resources res = context.getResources();
        target.mFollowUpOverdueFilterSortTitles = res.getStringArray(R.array.filter_sort_titles_follow_up_overdue);
    }
}
