/*
 * Shows a list of strings in a RecyclerView inside the popup, marking one selected index with red
 * text and a check icon. A tap reports the index to an optional listener and then closes the
 * popup. The base constructor inflates the layout first; the list and the selected index are
 * stored next, and only then is the RecyclerView built. Changing the selection later redraws every
 * row.
 */
package com.aldemex.libui.popup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.aldemex.libui.R;
import com.aldemex.libui.decoration.SimpleDividerItemDecoration;

import java.util.List;

/**
 * 列表弹出框
 */
public class ListPopupWindow extends AbstractPopupWindow {


    /**
     * Receives the tapped item's index in the list.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }


    /**
     * Index into mList; a value outside the list matches no row, so nothing is marked.
     */
    private int mSelectedPosition = 0;
    private List<String> mList;

    private ListPopupWindowAdapter mListPopupWindowAdapter;

    public ListPopupWindow(Context context, List<String> list, int checkedPosition) {
        super(context);
        mList = list;
        mSelectedPosition = checkedPosition;
        // Must follow the assignments above, because the adapter is built from mList and rows read
        // mSelectedPosition.
        initView();
    }

    /**
     * Read at click time, so it can be set after construction; when null, a tap only closes the
     * popup.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setSelectedPosition(int mSelectedPosition) {
        this.mSelectedPosition = mSelectedPosition;
        if (mListPopupWindowAdapter != null) {
            // A full rebind is used because both the old and the new selected rows change.
            mListPopupWindowAdapter.notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.popup_window_list;
    }

    private void initView() {
        RecyclerView recyclerView = (RecyclerView) getContentView().findViewById(R.id.recycler_view);
        SimpleDividerItemDecoration itemDecoration = new SimpleDividerItemDecoration(getContentView().getContext(),
                1);
        itemDecoration.setDrawable(getContentView().getContext().getResources().getDrawable(R.drawable.inset_recyclerview_divider));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContentView().getContext()));
        mListPopupWindowAdapter = new ListPopupWindowAdapter(mList);
        recyclerView.setAdapter(mListPopupWindowAdapter);
        // The listener runs before dismiss, so it sees the popup still showing.
        mListPopupWindowAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position);
            }
            dismiss();
        });
    }


    class ListPopupWindowAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        ListPopupWindowAdapter(@Nullable List<String> data) {
            super(R.layout.item_list_popup_window, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, String item) {
            // Subtracting header rows turns the layout position into a list index; with one
            // header, layout position 3 becomes index 2.
            final int position = helper.getLayoutPosition() - getHeaderLayoutCount();
            final TextView textView = (TextView) helper.getView(R.id.tv_title);
            textView.setText(item);
            // getContentView here belongs to the enclosing popup, whose context supplies the
            // colors.
            textView.setTextColor(getContentView().getContext().getResources().
                    getColor(position == mSelectedPosition ? R.color.textColorRed : R.color.textColorPrimary));
            ImageView imageView = (ImageView) helper.getView(R.id.iv_check);
            imageView.setVisibility(position == mSelectedPosition ? View.VISIBLE : View.GONE);
        }
    }


}
