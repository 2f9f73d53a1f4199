/*
 * Row holder that caches each child view looked up by id in a SparseArray, so convert can call
 * getView on every bind without repeating findViewById.
 */
package com.aldemex.framework.recycleview;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * Row holder that finds its views by id once and keeps them.
 */
public class BaseRecycleHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();

    public BaseRecycleHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // An id that is not in the row gives null, and it is looked up again next time because a
        // stored null reads as absent.
        return (V) view;
    }
}
