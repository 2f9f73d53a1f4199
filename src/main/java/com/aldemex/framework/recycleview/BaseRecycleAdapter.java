/*
 * Adapter that keeps its own copy of the items: the three-argument constructor and setDatas copy
 * the caller's list, so later changes to that list do not reach the view. onCreateViewHolder
 * inflates mLayoutId into a BaseRecycleHolder, and onBindViewHolder hands the item at that
 * position, with the position, to the subclass's convert.
 */
package com.aldemex.framework.recycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list, each row inflated from one layout and bound in
 * {@link #convert}.
 */
public abstract class BaseRecycleAdapter<T> extends RecyclerView.Adapter<BaseRecycleHolder> {

    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mDatas = new ArrayList<>();

    public BaseRecycleAdapter(Context context, int layoutId) {
        mContext = context;
        mLayoutId = layoutId;
    }

    public BaseRecycleAdapter(Context context, int layoutId, List<T> datas) {
        this(context, layoutId);
        if (datas != null) {
            mDatas.addAll(datas);
        }
    }

    public abstract void convert(BaseRecycleHolder holder, T item, int position);

    /**
     * Shows these items instead of the current ones.
     */
    public void setDatas(List<T> datas) {
        // A null list gives an adapter with no rows; a non-null one is copied, so the caller's
        // list can change without the adapter noticing.
        mDatas = datas == null ? new ArrayList<T>() : new ArrayList<>(datas);
        notifyDataSetChanged();
    }

    /**
     * Appends these items after the current ones.
     */
    public void addDates(List<T> datas) {
        // Null or empty input does nothing, so no empty range is ever notified.
        if (datas != null && !datas.isEmpty()) {
            // New rows start at the old size: e.g. 5 items plus 3 more notifies positions 5 to 7,
            // so only those rows are bound rather than the whole list.
            int start = mDatas.size();
            mDatas.addAll(datas);
            notifyItemRangeInserted(start, datas.size());
        }
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to getItemCount()-1.
     */
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public BaseRecycleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseRecycleHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseRecycleHolder holder, int position) {
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
