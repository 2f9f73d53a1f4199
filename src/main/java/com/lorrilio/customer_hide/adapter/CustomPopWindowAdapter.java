/*
 * Feeds a popup list with one row per TagBean: each row shows the bean's tagDesc left-aligned, and
 * a check image only when isSelected is true. When isCustomers is also true, selected rows get red
 * text; all other rows get the gray color. Rows are reused through a ViewHolder stored as the
 * view's tag, and setLists swaps the data and redraws the list.
 */
package com.lorrilio.customer_hide.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrilio.bean.TagBean;
import com.aldemex.xsxt.xsj.gw.R;

import java.util.ArrayList;

public class CustomPopWindowAdapter extends BaseAdapter {
    private Context mContex;
    private ArrayList<TagBean> lists;
    /**
     * Read only in getView, and setCustomers does not notify, so rows already on screen keep their
     * color until the list is redrawn.
     */
    private boolean isCustomers;

    public boolean isCustomers() {
        return isCustomers;
    }
    public void setCustomers(boolean customers) {
        isCustomers = customers;
    }
    /**
     * Leaves lists null, and getCount calls lists.size(), so setLists must run before the adapter
     * is attached to a list.
     */
    public CustomPopWindowAdapter(Context context) {
        this.mContex = context;
    }

    public CustomPopWindowAdapter(Context context, ArrayList<TagBean> lists) {
        this.mContex = context;
        this.lists = lists;
    }
    public ArrayList<TagBean> getLists() {
        return lists;
    }
    public void setLists(ArrayList<TagBean> lists) {
        this.lists = lists;

        // Redraws the visible rows from the new list; without it the old rows stay on screen.
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return lists.size();
    }
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(mContex, R.layout.item_popup_view, null);
            viewHolder.value = (TextView) view.findViewById(R.id.value_tv);
            viewHolder.select = (ImageView) view.findViewById(R.id.choose_img);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        TagBean bean = lists.get(position);
        // A null entry returns the row untouched, so a recycled row keeps the text and check state
        // of the bean it last showed.
        if (bean == null) {
            return view;
        }
        viewHolder.value.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        viewHolder.value.setText(bean.tagDesc);
        viewHolder.select.setVisibility(bean.isSelected ? View.VISIBLE : View.GONE);
        if (bean.isSelected&&isCustomers) {
            viewHolder.value.setTextColor(mContex.getResources().getColor(R.color.holo_red_light));

        }else{
            // The color is set on every bind, so a recycled row that was red turns gray when it
            // shows an unselected bean or isCustomers is false.
            viewHolder.value.setTextColor(mContex.getResources().getColor(com.aldemex.framework.R.color.color_666666));

        }
        return view;
    }

    class ViewHolder {
        TextView value;
        ImageView select;
    }
}
