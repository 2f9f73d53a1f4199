/*
 * Shows a customer list screen built on AbstractCustomerListFilterFragment, with a title bar and
 * list requests filled from the account held by App. It listens on the event bus, and on event
 * 4112 it adds a single count header to the child list's adapter and then writes the received
 * total into it. Filter and sort hooks are left empty, so this screen has no filter or sort
 * behaviour of its own.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.customer;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrilio.bean.AccountInfo;
import com.aldemex.libutils.SizeUtils;
import com.aldemex.libutils.eventbus.Event;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.list.AbstractCustomerListFilterFragment;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.list.CustomerGroupListFragment;
import com.aldemex.xsxt.xsj.gw.ui.view.FilterSortLayout;

import java.util.List;

/**
 * 关注客户列表页
 */
public class AttentionCustomerListFragment extends AbstractCustomerListFilterFragment {

    /**
     * Use this factory rather than the constructor: it attaches the base class's argument bundle,
     * built from the value 4, before the fragment is returned.
     */
    public static AttentionCustomerListFragment newInstance() {
        Bundle bundle = buildBundle(4);
        AttentionCustomerListFragment customerListFragment = new AttentionCustomerListFragment();
        customerListFragment.setArguments(bundle);
        return customerListFragment;
    }

    /**
     * Created lazily by getHeaderView and also used as the "header already added" flag. It stays
     * null until an event 4112 arrives while the child list and its adapter both exist.
     */
    private TextView mTotalTextView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initTitleBar(true, R.string.activity_title_customer_attention);
    }

    @Override
    protected void initCustomerListReq() {
        // Copies the consultant id, project code, user type and team id of App's account into the
        // base class's shared mCustomerListReq, so every list request from this screen carries
        // them.
        AccountInfo account = App.getInstance().getAccount();
        mCustomerListReq.consultantId = account.consultantId;
        mCustomerListReq.proCode = account.pro_code;
        mCustomerListReq.userType = account.userType;
        mCustomerListReq.agentCode = account.teamId;
    }

    @Override
    protected boolean titleBarVisible() {
        return true;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void onReceiveEvent(Event event) {
        // The base class's own event handling runs first, so events it handles keep working here.
        super.onReceiveEvent(event);

        // 4112: total number of attention customers
        if (event.code == 4112) {
            // The event can arrive before the child list fragment exists. In that case it is
            // dropped, and the header waits for a later 4112 event.
            if (mCustomerListFragment == null) {
                return;
            }
            // The header is added only once, because getHeaderView sets mTotalTextView. If the
            // adapter is still null, mTotalTextView stays null, the count below is skipped, and
            // the next event tries again.
            if (mTotalTextView == null && mCustomerListFragment.mAdapter != null) {
                mCustomerListFragment.mAdapter.addHeaderView(getHeaderView());
            }
            if (mTotalTextView != null) {
                // event.data must hold an Integer; null or any other type throws here. For
                // example, data 12 is formatted into the tv_attention_people_num string as 12.
                int totalCount = (int) event.data;
                mTotalTextView.setText(getString(R.string.tv_attention_people_num, totalCount));
            }
        }
    }

    /**
     * Builds the header on first call and returns the same instance afterwards. It is a full-width
     * strip 30dp tall with 12sp secondary-colour text, vertically centred and indented 16dp on the
     * left.
     */
    private View getHeaderView() {
        if (mTotalTextView == null) {
            mTotalTextView = new TextView(getActivity());
            mTotalTextView.setBackgroundColor(getResources().getColor(R.color.viewBackgroundGrayDark));
            mTotalTextView.setTextColor(getResources().getColor(R.color.textColorSecondary));
            mTotalTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            mTotalTextView.setGravity(Gravity.CENTER_VERTICAL);
            mTotalTextView.setPadding(SizeUtils.dp2px(16), 0, 0, 0);
            mTotalTextView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    SizeUtils.dp2px(30)));
        }
        return mTotalTextView;
    }

    @Override
    protected List<FilterSortLayout.FilterSort> buildFilterSortList() {
        return null;
    }

    /**
     * Empty on purpose in effect: clicks on filter/sort entries do nothing on this screen.
     */
    @Override
    protected void onFilterSortLayoutItemClick(FilterSortLayout filterSortLayout, FilterSortLayout.FilterSort filterSort) {

    }

    @Override
    protected void onCustomerGroupItemClick(CustomerGroupListFragment.CustomerGroup customerGroup) {

    }

    /**
     * Empty: there is no filter or sort state to reset here.
     */
    @Override
    protected void resetFilterSortReq() {

    }

}
