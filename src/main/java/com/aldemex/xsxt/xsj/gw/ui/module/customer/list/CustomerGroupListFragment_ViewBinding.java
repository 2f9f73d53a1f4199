/*
 * Adds the follow-up-overdue titles to the base list bindings, reading the string array through
 * the source view's context at bind time into the package-visible field.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.customer.list;

import android.support.annotation.UiThread;
import android.view.View;

import com.lorrilio.view.base.ConsultantBaseListFragment_ViewBinding;
import com.aldemex.xsxt.xsj.gw.R;

public class CustomerGroupListFragment_ViewBinding extends ConsultantBaseListFragment_ViewBinding {
    @UiThread
    public CustomerGroupListFragment_ViewBinding(CustomerGroupListFragment target, View source) {
        super(target, source);

        target.mGroupTitlesFollowUpOverdue = source.getContext().getResources().getStringArray(R.array.group_titles_follow_up_overdue);
    }
}
