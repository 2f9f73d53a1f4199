/*
 * Hosts a customer list screen made of a side group list, a filter/sort bar and the customer list,
 * with the page type from the arguments choosing which parts appear. initView first has the
 * subclass build mCustomerListReq. It then adds CustomerGroupListFragment, except for the
 * follow-up-wait, attention and search types, and adds CustomerListFragment in every case, handing
 * it that request. Group taps and filter/sort taps go to abstract hooks where subclasses edit the
 * request, and refreshNumAndList then reloads the group counts and the list. Event code 4096 tears
 * down both child fragments and rebuilds the screen from a fresh request.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.customer.list;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.lorrilio.view.base.ConsultantBaseFragment;
import com.aldemex.libutils.eventbus.Event;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.data.remote.req.CustomerListReq;
import com.aldemex.xsxt.xsj.gw.ui.view.FilterSortLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public abstract class AbstractCustomerListFilterFragment extends ConsultantBaseFragment {
    /**
     * Page type values passed through the "pageType" argument; they decide which views and
     * children initView shows and which loading branch CustomerGroupListFragment takes.
     */
    public static final int PAGE_TYPE_HOME_PAGE = 1;
    public static final int PAGE_TYPE_FOLLOW_UP_OVERDUE = 2;
    public static final int PAGE_TYPE_FOLLOW_UP_WAIT = 3;
    public static final int PAGE_TYPE_ATTENTION = 4;
    public static final int PAGE_TYPE_SEARCH = 5;

    @BindView(R.id.frameLayout1)
    protected FrameLayout mCustomerGroupListFrameLayout;
    @BindView(R.id.line1)
    protected View mLine1;
    @BindView(R.id.filterSortLayout)
    protected FilterSortLayout mFilterSortLayout;
    @BindView(R.id.line2)
    protected View mLine2;

    @Nullable
    private CustomerGroupListFragment mCustomerGroupListFragment;

    @Nullable
    protected CustomerListFragment mCustomerListFragment;
    /**
     * Request shared with the child list: subclasses fill it in initCustomerListReq and edit it in
     * the click hooks, and resetView swaps in a new instance before rebuilding.
     */
    protected CustomerListReq mCustomerListReq = new CustomerListReq();

    @PageType
    protected int mPageType = PAGE_TYPE_HOME_PAGE;

    @Retention(RetentionPolicy.SOURCE)
    public @interface PageType {
    }

    /**
     * Packs the page type under the "pageType" key that beforeInflateView reads back; a fragment
     * created without it falls back to PAGE_TYPE_HOME_PAGE.
     */
    public static Bundle buildBundle(@PageType int pageType) {
        Bundle args = new Bundle();
        args.putInt("pageType", pageType);
        return args;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void beforeInflateView() {
        super.beforeInflateView();
        // Runs before inflation so mPageType is already set when initView decides which children
        // to add.
        if (getArguments() != null) {
            mPageType = getArguments().getInt("pageType", PAGE_TYPE_HOME_PAGE);
        }
    }

    @Override
    protected int contentView() {
        return R.layout.fragment_customer_list_filter;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must come first because the request is handed to CustomerListFragment further down, so
        // the subclass has to fill mCustomerListReq before that happens.
        initCustomerListReq();

        // One transaction adds both children; commitAllowingStateLoss lets it run even after the
        // host state was saved, though the change is then not kept in that saved state.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (mPageType == PAGE_TYPE_ATTENTION || mPageType == PAGE_TYPE_SEARCH) {//收藏和查询没有筛选项
            mCustomerGroupListFrameLayout.setVisibility(View.GONE);
            mLine1.setVisibility(View.GONE);
            mFilterSortLayout.setVisibility(View.GONE);
            mLine2.setVisibility(View.GONE);
        } else {
            if (mPageType == PAGE_TYPE_FOLLOW_UP_WAIT) {//跟进待办不显示侧边栏
                mCustomerGroupListFrameLayout.setVisibility(View.GONE);
            } else {
                // Only this branch creates the group fragment, so mCustomerGroupListFragment stays
                // null for follow-up-wait, attention and search, and every later use checks for
                // null.
                mCustomerGroupListFragment = CustomerGroupListFragment.newInstance(mPageType);
                mCustomerGroupListFragment.setOnCustomerGroupItemClickListener(mOnCustomerGroupItemClickListener);
                ft.replace(R.id.frameLayout1, mCustomerGroupListFragment, CustomerGroupListFragment.class.getSimpleName());
            }
            // Attention and search skip this call, so their hidden bar is never given items.
            initFilterSortLayout();
        }
        mCustomerListFragment = CustomerListFragment.newInstance(mPageType);
        mCustomerListFragment.setCustomerListReq(mCustomerListReq);
        ft.replace(R.id.frameLayout, mCustomerListFragment, CustomerListFragment.class.getSimpleName());
        ft.commitAllowingStateLoss();
    }

    abstract protected void initCustomerListReq();

    @Override
    protected void onReceiveEvent(Event event) {
        super.onReceiveEvent(event);
        switch (event.code) {
            // Event 4096 rebuilds the whole screen; CustomerGroupListFragment also reacts to this
            // code by reloading its counts.
            case 4096:
                resetView();
                break;
        }
    }

    /**
     * Removes both current children in one transaction and nulls the references so refresh calls
     * skip them, then rebuilds. The new request is created before initView so initCustomerListReq
     * fills a blank object instead of keeping old filters.
     */
    private void resetView() {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();

        if (mCustomerGroupListFragment != null) {
            ft.remove(mCustomerGroupListFragment);
            mCustomerGroupListFragment = null;
        }
        if (mCustomerListFragment != null) {
            ft.remove(mCustomerListFragment);
            mCustomerListFragment = null;
        }

        ft.commitAllowingStateLoss();

        mCustomerListReq = new CustomerListReq();
        initView(null);
    }

    protected void initFilterSortLayout() {
        mFilterSortLayout.initView(buildFilterSortList(), mOnFilterSortLayoutItemClickListener);
    }

    protected abstract List<FilterSortLayout.FilterSort> buildFilterSortList();

    /**
     * On a newly selected group the subclass first applies the group to the request, then clears
     * the filter/sort state, and refreshView rebuilds the bar and reloads counts and list; tapping
     * the already selected group only scrolls the list to the top.
     */
    private CustomerGroupListFragment.OnCustomerGroupItemClickListener mOnCustomerGroupItemClickListener = new CustomerGroupListFragment.OnCustomerGroupItemClickListener() {
        @Override
        public void onCustomerGroupItemClickFirst(CustomerGroupListFragment.CustomerGroup customerGroup) {
            onCustomerGroupItemClick(customerGroup);
            resetFilterSortReq();
            refreshView();
        }

        @Override
        public void onCustomerGroupItemClickRepeat(CustomerGroupListFragment.CustomerGroup customerGroup) {
            scrollToTop();
        }
    };

    abstract protected void onCustomerGroupItemClick(CustomerGroupListFragment.CustomerGroup customerGroup);

    protected abstract void resetFilterSortReq();

    /**
     * Rebuilding the bar calls buildFilterSortList again, so its items reflect whatever the
     * subclass just reset.
     */
    protected void refreshView() {
        initFilterSortLayout();
        refreshNumAndList();
    }

    protected void scrollToTop() {
        if (mCustomerListFragment != null) {
            mCustomerListFragment.scrollToTop();
        }
    }

    /**
     * Forwards filter/sort taps to the subclass hook; the bar receives it again each time
     * initFilterSortLayout runs.
     */
    private FilterSortLayout.OnFilterSortLayoutItemClickListener mOnFilterSortLayoutItemClickListener = (filterSortLayout, filterSort) -> onFilterSortLayoutItemClick(filterSortLayout, filterSort);

    abstract protected void onFilterSortLayoutItemClick(FilterSortLayout filterSortLayout, FilterSortLayout.FilterSort filterSort);

    /**
     * 刷新文字，并加载相关数据
     *
     * @param filterSortTitles
     * @param position
     */
    protected void refreshNumAndListWithTitleAndIndex(@Nullable String filterSortTitles, int position) {
        refreshNumAndListWithTitleAndIndex(filterSortTitles, false, position);
    }

    /**
     * Updates the bar title at the given position first, then reloads counts and list with the
     * request as it now stands.
     */
    protected void refreshNumAndListWithTitleAndIndex(@Nullable String filterSortTitles, boolean refreshTitleAutoHide, int position) {
        refreshTitleWithIndex(filterSortTitles, refreshTitleAutoHide, position);
        refreshNumAndList();
    }

    /**
     * 仅用于刷新上面的文字，并不加载相关数据
     *
     * @param filterSortTitles
     * @param position
     */
    protected void refreshTitleWithIndex(@Nullable String filterSortTitles, int position) {
        refreshTitleWithIndex(filterSortTitles, false, position);
    }

    protected void refreshTitleWithIndex(@Nullable String filterSortTitles, boolean refreshTitleAutoHide, int position) {
        mFilterSortLayout.refreshTitleWithIndex(filterSortTitles, refreshTitleAutoHide, position);
    }

    /**
     * Group counts reload only while the group fragment exists; the list reload then uses
     * mCustomerListReq unchanged.
     */
    protected void refreshNumAndList() {
        if (mCustomerGroupListFragment != null) {
            mCustomerGroupListFragment.refreshNum();
        }
        refreshList();
    }

    protected void refreshList() {
        if (mCustomerListFragment != null) {
            mCustomerListFragment.refreshList(mCustomerListReq);
        }
    }
}
