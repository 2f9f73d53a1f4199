/*
 * Fills the three string-array fields of FollowUpWaitCustomerListFilterFragment from resources
 * after the parent binding runs. Both type-name fields get their own array from the same resource,
 * so reassigning one later leaves the other as the plain copy.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.customer;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.view.View;

import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.list.AbstractCustomerListFilterFragment_ViewBinding;

public class FollowUpWaitCustomerListFilterFragment_ViewBinding
        extends AbstractCustomerListFilterFragment_ViewBinding
{
    @UiThread
    public FollowUpWaitCustomerListFilterFragment_ViewBinding(
            FollowUpWaitCustomerListFilterFragment target, View source)
    {
        super(target, source);

        Context context = source.getContext();
        Resources res = context.getResources();
        target.mFollowUpWaitFilterSortTitles = res.getStringArray(
                R.array.filter_sort_titles_follow_up_wait);
        // Separate getStringArray calls keep the two fields from sharing one array.
        target.mFilterTitlesFollowUpTypeName = res.getStringArray(
                R.array.filter_titles_follow_up_type_name);
        target.mFilterTitlesFollowUpTypeNameOrigin = res.getStringArray(
                R.array.filter_titles_follow_up_type_name);
    }
}
