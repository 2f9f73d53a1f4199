/*
 * A customer list with no filter or sort options, driven by a keyword supplied from outside. The
 * base class's request is filled with the logged-in account's consultant, project, user type and
 * team fields. search stores a keyword on that request and refreshes the list. The filter, sort
 * and group callbacks are left empty, so events reaching them change nothing here.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.customer;

import android.os.Bundle;

import com.lorrilio.bean.AccountInfo;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.list.AbstractCustomerListFilterFragment;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.list.CustomerGroupListFragment;
import com.aldemex.xsxt.xsj.gw.ui.view.FilterSortLayout;

import java.util.List;

public class SearchCustomerListFragment extends AbstractCustomerListFilterFragment {

    public static SearchCustomerListFragment newInstance() {
        Bundle args = buildBundle(5);
        SearchCustomerListFragment fragment = new SearchCustomerListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initCustomerListReq() {
        AccountInfo account = App.getInstance().getAccount();
        mCustomerListReq.consultantId = account.consultantId;
        mCustomerListReq.proCode = account.pro_code;
        mCustomerListReq.userType = account.userType;
        mCustomerListReq.agentCode = account.teamId;
    }


    @Override
    protected List<FilterSortLayout.FilterSort> buildFilterSortList() {
        return null;
    }

    @Override
    protected void resetFilterSortReq() {

    }

    @Override
    protected void onFilterSortLayoutItemClick(FilterSortLayout filterSortLayout, FilterSortLayout.FilterSort filterSort) {

    }

    @Override
    protected void onCustomerGroupItemClick(CustomerGroupListFragment.CustomerGroup customerGroup) {
    }

    @Override
    protected boolean titleBarVisible() {
        return false;
    }

    /**
     * Each call replaces the previous keyword, with no trimming or checks, before refreshList
     * reloads with it.
     */
    public void search(String keyword) {
        mCustomerListReq.keyword = keyword;
        refreshList();
    }
}
