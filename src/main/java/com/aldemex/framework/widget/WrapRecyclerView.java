/*
 * setAdapter wraps the given adapter in FooterAdapter, which reports the inner items followed by
 * one item per footer view and forwards the inner adapter's change events. Footer positions get
 * view types counting up from Integer.MIN_VALUE, one per footer. addFooterView works before or
 * after setAdapter. onMeasure caps the height at mMaxHeight when one is set.
 */
package com.aldemex.framework.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView that shows footer views after the adapter's items and can be kept to a maximum
 * height.
 */
public class WrapRecyclerView extends RecyclerView {

    /**
     * Footer i has view type TYPE_FOOTER + i.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;

    private final List<View> mFooterViews = new ArrayList<>();
    /**
     * 0 means no cap; the value is in px.
     */
    private int mMaxHeight;

    public WrapRecyclerView(Context context) {
        super(context);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addFooterView(View view) {
        mFooterViews.add(view);
        if (getAdapter() != null) {
            // getAdapter returns the FooterAdapter, so a full refresh picks up the new count.
            getAdapter().notifyDataSetChanged();
        }
    }

    public void setMaxHeight(int maxHeight) {
        mMaxHeight = maxHeight;
        requestLayout();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // A null adapter stays null, and anything else is always wrapped.
        super.setAdapter(adapter == null ? null : new FooterAdapter(adapter));
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (mMaxHeight > 0) {
            // Example with a cap of 400: EXACTLY 600 becomes AT_MOST 400, EXACTLY 300 becomes
            // AT_MOST 300, and UNSPECIFIED becomes AT_MOST 400. The mode is always AT_MOST, so the
            // list may end up shorter than the size it was given.
            int size = MeasureSpec.getSize(heightSpec);
            if (MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED || size > mMaxHeight) {
                size = mMaxHeight;
            }
            heightSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }

    /**
     * The caller's adapter followed by the footer views.
     */
    @SuppressWarnings("unchecked")
    private class FooterAdapter extends Adapter<ViewHolder> {

        private final Adapter mInner;

        FooterAdapter(Adapter inner) {
            mInner = inner;
            // Inner items come first, so their positions are the same in the wrapper and ranges
            // pass through unshifted; a move is turned into a full refresh.
            mInner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            int count = mInner.getItemCount();
            // Example: with 5 inner items, position 6 gets TYPE_FOOTER + 1, the second footer.
            return position < count ? mInner.getItemViewType(position) : TYPE_FOOTER + position - count;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Only types inside the footer range create footer holders; every other type goes to
            // the inner adapter.
            if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + mFooterViews.size()) {
                View footer = mFooterViews.get(viewType - TYPE_FOOTER);
                // The holder wraps the footer view itself; the anonymous subclass exists because
                // ViewHolder is abstract.
                return new ViewHolder(footer) {
                };
            }
            return mInner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Footer holders need no binding, so they are skipped.
            if (position < mInner.getItemCount()) {
                mInner.onBindViewHolder(holder, position);
            }
        }

        @Override
        public int getItemCount() {
            return mInner.getItemCount() + mFooterViews.size();
        }
    }
}
