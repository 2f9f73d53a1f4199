/*
 * Feeds a list view with condition strings and marks each row whose position is in selectPosition
 * with a selected background and a check image. Callers set the list and add or replace chosen
 * positions, then call notifyDataSetChanged themselves, because no setter here does it. Positions
 * index the current list, so a new list keeps the old marks by index.
 */
package com.lorrilio.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrilio.view.R;
import com.lorrilio.view.utils.OtherUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Condition values to choose from; the chosen positions are marked.
 */
public class ConditionsAdapter extends BaseAdapter {

    private final Context mContext;
    private List<String> list;
    /**
     * Holds positions, not values. Duplicates can occur because setSelectPosition adds without
     * checking.
     */
    private ArrayList<Integer> selectPosition = new ArrayList<Integer>();

    public ConditionsAdapter(Context context) {
        mContext = context;
    }

    public void setList(List<String> list) {
        // No notify is made here, so the view redraws only when the caller asks.
        this.list = list;
    }

    /**
     * Adds position to the chosen ones.
     */
    public void setSelectPosition(int position) {
        // Adding position 2 twice stores [2, 2]. Removing one 2 still leaves the row marked.
        selectPosition.add(position);
    }

    public void setAllPosition(ArrayList<Integer> positions) {
        // Keeps the caller's list itself, so the caller's later changes to it apply here too.
        selectPosition = positions;
    }

    /**
     * The chosen positions, in the order chosen; the list itself, so removing from it unchooses.
     */
    public ArrayList<Integer> getSelectPosition() {
        return selectPosition;
    }

    @Override
    public int getCount() {
        return OtherUtils.listSize(list);
    }

    @Override
    public String getItem(int position) {
        // Indexes the list directly, so setList must have been called before rows are drawn.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when there is nothing to reuse. The holder stored in the tag
        // saves the view lookups on reuse.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_conditions_view, null);
            holder = new ViewHolder();
            holder.value_tv = (TextView) convertView.findViewById(R.id.value_tv);
            holder.choose_img = (ImageView) convertView.findViewById(R.id.choose_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.value_tv.setText(getItem(position));
        // contains boxes position and compares with equals, so a row is marked when its index is
        // anywhere in the list.
        boolean selected = selectPosition.contains(position);
        holder.value_tv.setBackgroundResource(selected ? R.drawable.condition_value_bg_sel : R.drawable.condition_value_bg_def);
        // Background and check image are both set on every bind, so a recycled row never keeps
        // another row's look.
        holder.choose_img.setVisibility(selected ? View.VISIBLE : View.GONE);
        return convertView;
    }

    class ViewHolder {
        TextView value_tv;
        ImageView choose_img;
    }
}
