/*
 * Lists customer groups with a name, a total count and a new-count badge, and highlights one
 * selected row. The selection is a data-list index kept by the adapter. Setting it rebinds every
 * row, because convert() marks a row selected by comparing its own index to that value.
 */
package com.aldemex.xsxt.xsj.gw.ui.adapter;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.list.CustomerGroupListFragment;

public class CustomerGroupListAdapter extends BaseQuickAdapter<CustomerGroupListFragment.CustomerGroup, BaseViewHolder> {

    /**
     * Starts at 0, so the first group is highlighted before any selection is made; this is an
     * index into the data list, not a layout position.
     */
    private int mSelectedPosition = 0;

    public CustomerGroupListAdapter() {
        super(R.layout.item_customer_group);
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        mSelectedPosition = selectedPosition;
        // Both the old and the new selected rows must be rebound, so every row is refreshed
        // instead of a single item.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CustomerGroupListFragment.CustomerGroup item) {
        // Header views count in the layout position, so they are taken off: with one header,
        // layout position 3 is data index 2.
        int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        helper.getView(R.id.constraintLayout).setSelected(mSelectedPosition == position);
        helper.setText(R.id.tv_name, item.name);

        String newCount = item.getNewCount();
        // A badge of exactly "0" is hidden; any other text, including empty, keeps the badge
        // visible.
        if ("0".equals(newCount)) {
            helper.getView(R.id.tv_badge).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_badge).setVisibility(View.VISIBLE);
        }
        helper.setText(R.id.tv_badge, newCount);
        // A missing or empty total is shown as "0" rather than as blank.
        helper.setText(R.id.tv_num, TextUtils.isEmpty(item.totalCount) ? "0" : item.totalCount);
    }

}
