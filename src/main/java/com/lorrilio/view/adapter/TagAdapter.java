/*
 * Fills a popup list with TagBean entries. Each row shows the entry's description, and the
 * selected row is marked with a visible image and a highlight text colour. The selection string
 * matches either the description or the tag code. The center flag picks between two row layouts
 * and is read only when a row is first inflated. setLists refreshes the view, while setSelect and
 * setCenter do not.
 */
package com.lorrilio.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrilio.bean.TagBean;
import com.aldemex.xsxt.xsj.gw.R;

import java.util.ArrayList;

public class TagAdapter extends BaseAdapter {

    private ArrayList<TagBean> lists;
    private Context mContex;
    private boolean center;

    private String select;

    public TagAdapter(Context context, ArrayList<TagBean> lists) {
        this.mContex = context;
        this.lists = lists;
    }

    /**
     * Leaves the list unset, so setLists must supply it before the adapter is asked for its count.
     */
    public TagAdapter(Context context) {
        this.mContex = context;
    }

    public void setCenter(boolean center) {
        this.center = center;
    }

    public void setSelect(String select) {
        this.select = select;
    }

    public ArrayList<TagBean> getLists() {
        return lists;
    }

    public void setLists(ArrayList<TagBean> lists) {
        this.lists = lists;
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
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // A recycled row keeps the layout it was inflated with, so changing center later only
            // affects newly inflated rows.
            if (!center) {
                convertView = View.inflate(mContex, R.layout.item_popup_window_view, null);
            } else {
                convertView = View.inflate(mContex, R.layout.item_popup_window_center_view, null);
            }
            holder.value = (TextView) convertView.findViewById(R.id.value_tv);
            holder.select = (ImageView) convertView.findViewById(R.id.select_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TagBean item = lists.get(position);
        // A null entry returns the row untouched, keeping its previous text and mark.
        if (item == null) {
            return convertView;
        }
        holder.value.setText(item.tagDesc);
        // Selection "A" marks every entry whose tag or tagDesc equals "A", so more than one row
        // can be highlighted.
        if (TextUtils.equals(select, item.tagDesc) || TextUtils.equals(select, item.tag)) {
            holder.select.setVisibility(View.VISIBLE);
            holder.value.setTextColor(ContextCompat.getColor(mContex, R.color.color_f05050));
        } else {
            holder.select.setVisibility(View.GONE);
            holder.value.setTextColor(ContextCompat.getColor(mContex, R.color.color_3b3b3b));
        }
        return convertView;
    }

    class ViewHolder {
        TextView value;
        ImageView select;
    }

}
