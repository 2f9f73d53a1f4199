/*
 * Adapter over a list it shares with the caller. Changes the caller makes to that list show only
 * after a notify call, and setDatas swaps the list and redraws every row. Each inflated row gets
 * one click listener in onCreateViewHolder. At tap time that listener reads the row's adapter
 * position and passes the item at that position, with the RecyclerView as parent, to the
 * OnItemClickListener.
 */
package com.aldemex.framework.recycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over the caller's list (kept, not copied), each row inflated from one
 * layout and bound in {@link #convert}. A tap on a row goes to the {@link OnItemClickListener}.
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mDatas;
    private OnItemClickListener mOnItemClickListener;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        mDatas = datas;
    }

    public abstract void convert(ViewHolder holder, T t);

    public void setDatas(List<T> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time because the holder is reused for other
                // positions. It is -1 (NO_POSITION) while the row is being removed or is not yet
                // laid out, and the range check drops that case.
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position >= 0 && position < getItemCount()) {
                    mOnItemClickListener.onItemClick(parent, v, mDatas.get(position), position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        convert(holder, mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows, so onBindViewHolder is never called with it.
        return mDatas == null ? 0 : mDatas.size();
    }
}
