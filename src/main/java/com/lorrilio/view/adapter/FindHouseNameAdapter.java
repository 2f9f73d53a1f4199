package com.lorrilio.view.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorrilio.bean.HouseGroupNewBean;
import com.lorrilio.view.R;

import java.util.List;

/**
 * The floor names beside the room grid of FindHouseGroupAdapter, one per row and as tall as a
 * row of rooms, so both lists line up.
 */
public class FindHouseNameAdapter extends BaseAdapter {

    private final Context context;
    private final int rowHeight;
    private List<HouseGroupNewBean.Floors> data;

    public FindHouseNameAdapter(Context context) {
        this.context = context;
        Resources res = context.getResources();
        rowHeight = res.getDimensionPixelOffset(R.dimen.room_item_height) + res.getDimensionPixelOffset(R.dimen.room_item_divider_padding);
    }

    public void updateData(List<HouseGroupNewBean.Floors> list) {
        data = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public HouseGroupNewBean.Floors getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView nameTv = (TextView) convertView;
        if (nameTv == null) {
            nameTv = new TextView(context);
            nameTv.setGravity(Gravity.CENTER);
            nameTv.setTextColor(0xff666666);
            nameTv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
        }
        nameTv.setText(getItem(position).floorName);
        return nameTv;
    }
}
