/*
 * Generated binder for the home page filter fragment: it runs the base class binding first, then
 * fills the header-title array from resources.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.customer;

import android.support.annotation.UiThread;
import android.view.View;

import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.list.AbstractCustomerListFilterFragment_ViewBinding;

public class HomePageCustomerListFilterFragment_ViewBinding extends AbstractCustomerListFilterFragment_ViewBinding {
    @UiThread
    public HomePageCustomerListFilterFragment_ViewBinding(HomePageCustomerListFilterFragment target,
                                                          View source) {
        super(target, source);
        // Read through the source view's context, so the array is available before any header is
        // built.
        target.mHomePageFilterSortTitles = source.getContext().getResources().getStringArray(R.array.filter_sort_titles_homepage);
    }
}
