/*
 * Shows a two-level linked list in a popup, with parent items on the left and the selected
 * parent's subList on the right. Clicking a parent only changes which subList is shown. Clicking a
 * child commits both positions, reports them to the listener and dismisses. The committed pair
 * decides where each list scrolls to at first and whether the child list shows its highlight.
 */
package com.aldemex.xsxt.xsj.gw.ui.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.aldemex.libui.decoration.SimpleDividerItemDecoration;
import com.aldemex.libui.popup.AbstractPopupWindow;
import com.aldemex.libutils.ScreenUtils;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.helper.UIHelper;

import java.util.List;

/**
 * 功能：联动列表 PopupWindow
 */

public class LinkedListPopupWindow extends AbstractPopupWindow {

    /**
     * This is the committed selection, which changes only when a second-level item is clicked
     * while a listener is set.
     */
    private int mSelectedPosition1 = 0;
    private int mSelectedPosition2 = 0;

    private List<LinkedItem> mList;

    private ListPopupWindowAdapter mListPopupWindowAdapter1;
    private ListPopupWindowAdapter mListPopupWindowAdapter2;

    private OnItemClickListener mOnItemClickListener;

    public LinkedListPopupWindow(Context context, List<LinkedItem> list, int selectedPosition1, int selectedPosition2) {
        super(context);
        mList = list;
        mSelectedPosition1 = selectedPosition1;
        mSelectedPosition2 = selectedPosition2;

        initView();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int selectedPosition1, int selectedPosition2);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.popup_window_linked_list;
    }

    private void initView() {
        View constraintLayout = getContentView().findViewById(R.id.constraintLayout);
        ViewGroup.LayoutParams layoutParams = constraintLayout.getLayoutParams();
        // The popup height is three fifths of the app screen height, so a 2000px screen gives
        // 1200px.
        layoutParams.height = ScreenUtils.getAppScreenHeight() * 3 / 5;
        getContentView().setLayoutParams(layoutParams);

        RecyclerView recyclerView1 = (RecyclerView) getContentView().findViewById(R.id.recycler_view1);
        RecyclerView recyclerView2 = (RecyclerView) getContentView().findViewById(R.id.recycler_view2);

        // A single divider decoration instance is shared by both lists.
        SimpleDividerItemDecoration itemDecoration = new SimpleDividerItemDecoration(getContentView()
                .getContext(), LinearLayoutManager.VERTICAL);
        itemDecoration.setDrawable(getContentView().getContext().getResources().getDrawable(R.drawable
                .inset_recyclerview_divider));
        recyclerView1.addItemDecoration(itemDecoration);
        recyclerView2.addItemDecoration(itemDecoration);

        recyclerView1.setLayoutManager(new LinearLayoutManager(getContentView().getContext()));
        recyclerView2.setLayoutManager(new LinearLayoutManager(getContentView().getContext()));

        mListPopupWindowAdapter1 = new ListPopupWindowAdapter(mList, mSelectedPosition1, false);
        // The child list starts with the subList of the committed parent, so selectedPosition1
        // must be a valid index into mList.
        mListPopupWindowAdapter2 = new ListPopupWindowAdapter(mList.get(mSelectedPosition1).subList,
                mSelectedPosition2, true);

        recyclerView1.setAdapter(mListPopupWindowAdapter1);
        recyclerView2.setAdapter(mListPopupWindowAdapter2);

        // Each list is scrolled so that its committed item is in view when the popup opens.
        UIHelper.scrollToPosition(recyclerView1, mSelectedPosition1);
        UIHelper.scrollToPosition(recyclerView2, mSelectedPosition2);

        mListPopupWindowAdapter1.setOnItemClickListener((adapter, view, position) -> {
            mListPopupWindowAdapter1.setSelectedPosition(position);
            // The child highlight shows only while the committed parent is displayed: with parent
            // 2 committed, clicking 0 shows its children unmarked, and clicking 2 again restores
            // the mark.
            boolean showSelectedStatus = mSelectedPosition1 == position;
            mListPopupWindowAdapter2.setNewData(mList.get(position).subList, showSelectedStatus);
        });

        mListPopupWindowAdapter2.setOnItemClickListener((adapter, view, position) -> {
            mListPopupWindowAdapter2.setSelectedPosition(position);

            if (mOnItemClickListener != null) {
                // The committed pair is updated only when a listener is set, and the popup is
                // dismissed either way.
                mSelectedPosition1 = mListPopupWindowAdapter1.getSelectedPosition();
                mSelectedPosition2 = mListPopupWindowAdapter2.getSelectedPosition();
                mOnItemClickListener.onItemClick(mSelectedPosition1, mSelectedPosition2);
            }

            dismiss();
        });
    }

    /**
     * 联动列表 PopupWindow Adapter
     */
    class ListPopupWindowAdapter extends BaseQuickAdapter<LinkedItem, BaseViewHolder> {

        private int selectedPosition;
        /**
         * hasCheckImage is false for the parent list and true for the child list, which changes
         * how a selected row is drawn.
         */
        private boolean hasCheckImage = true;
        private boolean showSelectedStatus = true;

        ListPopupWindowAdapter(@Nullable List<LinkedItem> data, int selectedPosition, boolean hasCheckImage) {
            super(R.layout.item_list_popup_window, data);
            this.selectedPosition = selectedPosition;
            this.hasCheckImage = hasCheckImage;
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public void setNewData(@Nullable List<LinkedItem> data, boolean showSelectedStatus) {
            this.showSelectedStatus = showSelectedStatus;
            super.setNewData(data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, LinkedItem item) {
            // Subtracting the header count turns the layout position into a data index that can be
            // compared with selectedPosition.
            int layoutPosition = helper.getLayoutPosition() - getHeaderLayoutCount();
            TextView textView = helper.getView(R.id.tv_title);
            textView.setText(item.name);

            boolean isSelected = layoutPosition == selectedPosition;

            // When showSelectedStatus is false, every row keeps the primary color, even the one at
            // selectedPosition.
            if (showSelectedStatus) {
                textView.setTextColor(getContentView().getContext().getResources().getColor(isSelected ? R.color
                        .textColorRed : R.color.textColorPrimary));
            } else {
                textView.setTextColor(getContentView().getContext().getResources().getColor(R.color
                        .textColorPrimary));
            }

            ImageView imageView = helper.getView(R.id.iv_check);

            // Child rows are single-line and mark the selected row with the check image, while
            // parent rows take two lines and mark the selected row with a white background.
            if (hasCheckImage) {
                textView.setSingleLine(true);
                imageView.setVisibility(showSelectedStatus && isSelected ? View.VISIBLE : View.GONE);
            } else {
                helper.itemView.setBackgroundColor(isSelected ? Color.WHITE : Color.TRANSPARENT);
                textView.setSingleLine(false);
                textView.setLines(2);
                imageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A tree node whose subList fills the child list when the node is a parent; the list may be
     * null.
     */
    public static class LinkedItem {
        public String name;
        @Nullable
        public List<LinkedItem> subList;
    }
}
