/*
 * Fragment base for a paged list of T, with pull-to-refresh on an optional refresh layout and
 * load-more from the adapter. initView configures the recycler view and the subclass's adapter,
 * then always requests the first page through the abstract loadData, even when getAdapter returned
 * null. Subclasses pair loadData with loadStart before the request and with loadEnd or loadFailed
 * afterwards. These calls share mQueryFilter, whose page goes back to 1 on a first load and moves
 * forward only when a full page comes back.
 */
package com.lorrilio.view.base;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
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

public abstract class ConsultantBaseListFragment<T> extends ConsultantBaseFragment {

    /**
     * LOAD_TYPE_FIRST restarts paging and replaces the list; LOAD_TYPE_NEXT appends the following
     * page.
     */
    public static final int LOAD_TYPE_FIRST = 1;
    public static final int LOAD_TYPE_NEXT = 2;
    @Nullable
    @BindView(R.id.refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    @Nullable
    public BaseQuickAdapter<T, BaseViewHolder> mAdapter;
    /**
     * Holds the page number and page size used across loads: loadStart resets page and loadEnd
     * advances it.
     */
    public QueryFilter mQueryFilter = new QueryFilter();
    /**
     * Refresh and load-more both call loadData, with the first and next load types respectively.
     */
    protected SwipeRefreshLayout.OnRefreshListener onRefreshListener = () -> loadData(LOAD_TYPE_FIRST);
    protected BaseQuickAdapter.RequestLoadMoreListener onLoadMoreListener = () -> loadData(LOAD_TYPE_NEXT);
    /**
     * The listeners call the protected handlers, so subclasses react to clicks by overriding those
     * handlers.
     */
    private BaseQuickAdapter.OnItemClickListener onItemClickListener = this::onListItemClick;
    private BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener = this::onListItemChildClick;


    @Override
    protected void initView(Bundle savedInstanceState) {


        if (showDividerDecoration()) {
            mRecyclerView.addItemDecoration(getDividerDecoration());
        }
        mRecyclerView.setLayoutManager(getLayoutManager());

        // Layouts without a refresh layout leave it null and get no pull-to-refresh.
        if (mRefreshLayout != null) {
            SwipeRefreshHelper.enableRefresh(mRefreshLayout, enableRefresh());
            SwipeRefreshHelper.init(mRefreshLayout, onRefreshListener);
        }

        mAdapter = getAdapter();
        if (mAdapter != null) {
            // header和空视图是否同时显示，有特殊需求才为true
            mAdapter.setHeaderAndEmpty(isHeadAndEmpty());
            // The adapter is attached before the load-more and empty-view setup, which uses the
            // same recycler view.
            mAdapter.bindToRecyclerView(mRecyclerView);
            mAdapter.setLoadMoreView(new SimpleLoadMoreView());
            mAdapter.setEnableLoadMore(enableLoadMore());
            if (enableLoadMore()) {
                mAdapter.setOnLoadMoreListener(onLoadMoreListener, mRecyclerView);
                if (disableLoadMoreIfNotFullPage()) {
                    mAdapter.disableLoadMoreIfNotFullPage();
                }
            }
            if (hasEmptyView()) {
                mAdapter.setEmptyView(getEmptyView());
            }
            mAdapter.setOnItemClickListener(onItemClickListener);
            mAdapter.setOnItemChildClickListener(onItemChildClickListener);
        }

        // Outside the adapter check, so loadData runs on every initView, with or without an
        // adapter.
        loadData(LOAD_TYPE_FIRST);

    }

    private EmptyView getEmptyView() {
        // The empty view and layout manager are built from the host activity's context.
        return new EmptyView(getActivity());
    }


    @LayoutRes
    @Override
    protected int contentView() {
        return R.layout.common_page_list;
    }

    @Override
    protected boolean titleBarVisible() {
        // List fragments hide the title bar by default.
        return false;
    }
    public boolean hasEmptyView() {
        return true;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    public RecyclerView.ItemDecoration getDividerDecoration() {
        SimpleDividerItemDecoration itemDecoration = new SimpleDividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        itemDecoration.hideFirstItem(hideFirstDividerDecoration());
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.inset_recyclerview_divider));
        return itemDecoration;
    }

    public boolean showDividerDecoration() {
        return true;
    }

    public boolean hideFirstDividerDecoration() {
        return false;
    }

    protected abstract BaseQuickAdapter<T, BaseViewHolder> getAdapter();

    protected void onListItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    protected void onListItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    /**
     * showLoading is called only when the adapter holds no items; refreshing a populated list
     * skips it.
     */
    protected void loadStart(@LoadType int loadType) {
        if (loadType == LOAD_TYPE_FIRST) {
            mQueryFilter.page = 1;
        }
        if (mAdapter != null && mAdapter.getData().size() == 0) {
            showLoading();
        }
    }

    /**
     * Suppose pageSize is 10. A first load of 10 items sets the list, page goes from 1 to 2 and
     * load-more is marked complete. A following load of 4 items appends them and ends load-more,
     * and page stays 2. An empty next load adds nothing and ends load-more.
     */
    protected void loadEnd(@LoadType int loadType, List<T> data) {
        hideLoading();
        SwipeRefreshHelper.refreshing(mRefreshLayout, false);

        if (mAdapter != null) {
            if (loadType == LOAD_TYPE_FIRST) {
                mAdapter.setNewData(data);
            } else if (!ListUtils.isEmpty(data)) {
                mAdapter.addData(data);
            }
            if (ListUtils.isEmpty(data)) {
                // Passing true after a first load hides the footer, since there is no list to page
                // through.
                mAdapter.loadMoreEnd(loadType == LOAD_TYPE_FIRST);
            } else if (data.size() < mQueryFilter.pageSize) {
				// 此判断用于处理 第一次请求不到pageSize条数据，不能加载更多了
                mAdapter.loadMoreEnd(loadType == LOAD_TYPE_FIRST);
            } else {
                mQueryFilter.page++;
                mAdapter.loadMoreComplete();
            }
        }
    }

    /**
     * Nothing here touches page, so a retried next load requests the same page again. A failed
     * first load only stops the loading indicators.
     */
    protected void loadFailed(@LoadType int loadType) {
        hideLoading();
        SwipeRefreshHelper.refreshing(mRefreshLayout, false);
        if (mAdapter != null && loadType == LOAD_TYPE_NEXT) {
            mAdapter.loadMoreFail();
        }
    }

    protected abstract void loadData(@LoadType int loadType);

    protected final void configEmptyView(@DrawableRes int imageRes, @StringRes int titleRes, @StringRes int tips) {
        configEmptyView(imageRes, getResources().getString(titleRes), getResources().getString(tips));
    }

    protected final void configEmptyView(@DrawableRes int imageRes, CharSequence title, CharSequence tips) {
        // The casts expect the EmptyView set in initView to be the first child of the FrameLayout
        // the adapter returns as its empty view.
        FrameLayout emptyRoot = (FrameLayout) mAdapter.getEmptyView();
        EmptyView emptyView = (EmptyView) emptyRoot.getChildAt(0);
        emptyView.configEmptyView(imageRes, title, tips);
    }

    public boolean enableRefresh() {
        return true;
    }

    public boolean enableLoadMore() {
        return true;
    }

    public boolean disableLoadMoreIfNotFullPage() {
        // Defaults to false, so load-more stays enabled even when the first page does not fill the
        // screen.
        return false;
    }

    public boolean isHeadAndEmpty() {
        return false;
    }

    /**
     * Source-retained marker on load type parameters, which take LOAD_TYPE_FIRST or LOAD_TYPE_NEXT
     * in the calls shown.
     */
    @Retention(RetentionPolicy.SOURCE)
    protected @interface LoadType {
    }
}
