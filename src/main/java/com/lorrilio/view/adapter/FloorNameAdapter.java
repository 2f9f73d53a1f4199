/*
 * Builds each row in code as a centered TextView at a fixed height read once from resources, and
 * asks the subclass for its text. updateData replaces the whole list and redraws.
 */
package com.lorrilio.view.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorrilio.view.R;

import java.util.List;

/**
 * The floor names beside a room grid, one per row and as tall as a row of rooms, so both lists line
 * up. Subclasses say where an item's floor name is.
 */
public abstract class FloorNameAdapter<T> extends BaseAdapter {

    private final Context context;
    /**
     * Row height is the room item height plus its divider padding. For example, 40px plus 2px
     * gives 42px rows, one per room row with its gap.
     */
    private final int rowHeight;
    private List<T> data;

    public FloorNameAdapter(Context context) {
        this.context = context;
        Resources res = context.getResources();
        rowHeight = res.getDimensionPixelOffset(R.dimen.room_item_height) + res.getDimensionPixelOffset(R.dimen.room_item_divider_padding);
    }

    public void updateData(List<T> list) {
        // The list is kept by reference, not copied, so later changes to it appear only after
        // another notify.
        data = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Before the first updateData, or after passing null, the list shows no rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused view is always a TextView, because getView only ever returns TextViews.
        TextView nameTv = (TextView) convertView;
        if (nameTv == null) {
            nameTv = new TextView(context);
            nameTv.setGravity(Gravity.CENTER);
            nameTv.setTextColor(0xff666666);
            // AbsListView params because the row sits in a list view. The height is fixed so each
            // row stays level with its room row whatever the text.
            nameTv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
        }
        // Text is set on every bind, so a reused view shows the current floor.
        nameTv.setText(floorName(getItem(position)));
        return nameTv;
    }

    protected abstract String floorName(T item);
}
