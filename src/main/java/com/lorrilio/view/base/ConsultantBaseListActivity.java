/*
 * Generic list-screen base that wires a RecyclerView, an optional SwipeRefreshLayout and a
 * subclass-supplied BaseQuickAdapter into a paged load cycle. initView sets up the divider, layout
 * manager, refresh, load-more, empty view and click routing, then requests the first page. A
 * subclass implements loadData and brackets each request with loadStart and then loadEnd or
 * loadFailed. These methods reset or advance mQueryFilter.page and tell the adapter whether more
 * pages exist. Boolean hooks such as enableRefresh, enableLoadMore and showDividerDecoration let
 * subclasses switch parts off.
 */
package com.lorrilio.view.base;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntDef;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import com.aldemex.libcore.R;
import com.aldemex.libui.decoration.SimpleDividerItemDecoration;
import com.aldemex.libui.helper.SwipeRefreshHelper;
import com.aldemex.libutils.ListUtils;
import com.aldemex.xsxt.xsj.gw.helper.QueryFilter;
import com.aldemex.xsxt.xsj.gw.ui.view.EmptyView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public abstract class ConsultantBaseListActivity<T> extends ConsultantBaseActivity {

    /**
     * With SOURCE retention, LoadType only restricts arguments to the two constants during lint
     * checks. FIRST replaces the list and NEXT appends to it.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({LOAD_TYPE_FIRST, LOAD_TYPE_NEXT})
    protected @interface LoadType {
    }
    public static final int LOAD_TYPE_FIRST = 1;
    public static final int LOAD_TYPE_NEXT = 2;

    /**
     * Holds the paging state that loadStart, loadEnd and subclasses share: the current page and
     * the pageSize used to detect the last page.
     */
    public QueryFilter mQueryFilter = new QueryFilter();

    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;

    /**
     * May be absent from the layout, so initView sets it up only when present.
     */
    @Nullable
    @BindView(R.id.refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;

    @Nullable
    public BaseQuickAdapter<T, BaseViewHolder> mAdapter;

    public boolean hideFirstDividerDecoration() {
        return false;
    }


    @Override
    @LayoutRes
    protected int contentView() {
        return R.layout.common_page_list;
    }

    @Override
    protected boolean titleBarVisible() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // The divider and layout manager are set before the adapter binds to the RecyclerView. If
        // getAdapter returns null, no adapter is bound and no first load is requested.
        if (showDividerDecoration()) {
            mRecyclerView.addItemDecoration(getDividerDecoration());
        }
        mRecyclerView.setLayoutManager(getLayoutManager());

        if (mRefreshLayout != null) {
            SwipeRefreshHelper.enableRefresh(mRefreshLayout, enableRefresh());
            SwipeRefreshHelper.init(mRefreshLayout, onRefreshListener);
        }

        mAdapter = getAdapter();
        if (mAdapter != null) {
            mAdapter.setHeaderAndEmpty(isHeadAndEmpty());
            mAdapter.bindToRecyclerView(mRecyclerView);
            mAdapter.setLoadMoreView(new SimpleLoadMoreView());
            mAdapter.setEnableLoadMore(enableLoadMore());
            // disableLoadMoreIfNotFullPage is applied only when load-more is enabled, because the
            // load-more listener is only registered in that case.
            if (enableLoadMore()) {
                mAdapter.setOnLoadMoreListener(onLoadMoreListener, mRecyclerView);
                if (disableLoadMoreIfNotFullPage()) {
                    mAdapter.disableLoadMoreIfNotFullPage();
                }
            }


            if (hasEmptyView()) {
                mAdapter.setEmptyView(getEmptyView());
            }
            // Both click listeners forward to onListItemClick and onListItemChildClick, which do
            // nothing unless a subclass overrides them.
            mAdapter.setOnItemClickListener(onItemClickListener);
            mAdapter.setOnItemChildClickListener(onItemChildClickListener);
            loadData(LOAD_TYPE_FIRST);
        }
    }

    public boolean hasEmptyView() {
        return true;
    }

    private EmptyView getEmptyView() {
        return new EmptyView(this);
    }


    /**
     * Pull-to-refresh restarts from the first page, which replaces the adapter's data.
     */
    protected SwipeRefreshLayout.OnRefreshListener onRefreshListener = () -> {
        loadData(LOAD_TYPE_FIRST);
    };


    /**
     * Reaching the load-more footer requests the next page, which is appended.
     */
    protected BaseQuickAdapter.RequestLoadMoreListener onLoadMoreListener = ()->{
        loadData(LOAD_TYPE_NEXT);
    };

    private BaseQuickAdapter.OnItemClickListener onItemClickListener = (adapter, view, position) -> {
        onListItemClick(adapter, view, position);
    };

    private BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener = (adapter, view, position) -> {
        onListItemChildClick(adapter, view, position);
    };

    protected void onListItemClick(BaseQuickAdapter adapter, View view, int position) {

    }
    protected void onListItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this);
    }


    public boolean enableRefresh() {
        return true;
    }

    public boolean enableLoadMore() {
        return true;
    }

    protected abstract BaseQuickAdapter<T, BaseViewHolder> getAdapter();

    public boolean disableLoadMoreIfNotFullPage() {
        return true;
    }


    public boolean isHeadAndEmpty() {
        return false;
    }

    public boolean showDividerDecoration() {
        return true;
    }

    public RecyclerView.ItemDecoration getDividerDecoration() {
        SimpleDividerItemDecoration dividerDecoration = new SimpleDividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        dividerDecoration.hideFirstItem(hideFirstDividerDecoration());
        dividerDecoration.setDrawable(getResources().getDrawable(R.drawable.inset_recyclerview_divider));
        return dividerDecoration;
    }


    /**
     * A FIRST load resets the page to 1. The dialog appears only while the adapter holds no items,
     * so a refresh or a next page on a filled list shows no dialog.
     */
    protected void loadStart(@LoadType int loadType) {
        if (loadType == LOAD_TYPE_FIRST) {
            mQueryFilter.page = 1;
        }
        if (mAdapter != null && mAdapter.getData().size() == 0) {
            showLoading();
        }
    }

    protected abstract void loadData(@LoadType int loadType);

    /**
     * Worked example with pageSize 20. A first load of 20 items calls setNewData, raises page from
     * 1 to 2 and calls loadMoreComplete. A next load of 7 items appends them, and because 7 is
     * below 20 it calls loadMoreEnd(false) and leaves page at 2. An empty first result clears the
     * list and calls loadMoreEnd(true).
     */
    protected void loadEnd(@LoadType int loadType, List<T> data) {

        hideLoading();
        SwipeRefreshHelper.refreshing(mRefreshLayout, false);

        if (mAdapter != null) {
            if (loadType == LOAD_TYPE_FIRST) {
                mAdapter.setNewData(data);
            } else  if (!ListUtils.isEmpty(data)){
                mAdapter.addData(data);
            }
            if (ListUtils.isEmpty(data)) {
                mAdapter.loadMoreEnd(loadType == LOAD_TYPE_FIRST);
            }else if (data.size() < mQueryFilter.pageSize) {
                mAdapter.loadMoreEnd(loadType == LOAD_TYPE_FIRST);
            } else {
                mQueryFilter.page++;
                mAdapter.loadMoreComplete();
            }
        }
    }



    /**
     * Only NEXT loads call loadMoreFail. A failed FIRST load keeps the existing data and page, and
     * only stops the spinners.
     */
    protected void loadFailed(@LoadType int loadType) {
        hideLoading();
        SwipeRefreshHelper.refreshing(mRefreshLayout, false);
        if (mAdapter != null && loadType == LOAD_TYPE_NEXT) {
            mAdapter.loadMoreFail();
        }
    }

    protected final void configEmptyView(@DrawableRes int iconId, @StringRes int titleId, @StringRes int subtitleId){
        configEmptyView(iconId, getResources().getString(titleId), getResources().getString(subtitleId));
    }

    /**
     * Casts the adapter's empty view to a FrameLayout and takes its first child as the EmptyView
     * set in initView. It does nothing when the adapter is null.
     */
    protected final void configEmptyView(@DrawableRes int iconId, CharSequence title, CharSequence subtitle){
        if (mAdapter != null) {
            ((EmptyView)((FrameLayout)mAdapter.getEmptyView()).getChildAt(0)).configEmptyView(iconId, title, subtitle);
        }
    }
}
