/*
 * Shows customer groups with a count for each. setList supplies the groups, and getView binds the
 * name, the count and an icon picked by keywords in the group name, hiding the divider below the
 * last row.
 */
package com.lorrilio.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrilio.bean.CustomerGroup;
import com.lorrilio.view.R;
import com.lorrilio.view.utils.OtherUtils;

import java.util.ArrayList;

/**
 * Description 客户跟进单详情
 */
public class CustomerAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<CustomerGroup.Group> groups;

    public CustomerAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * The list is held as given, and the caller must notify the adapter after changing it.
     */
    public void setList(ArrayList<CustomerGroup.Group> groups) {
        this.groups = groups;
    }


    @Override
    public int getCount() {
        return OtherUtils.listSize(groups);
    }

    @Override
    public CustomerGroup.Group getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_customer, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.item_icon_iv);
            holder.new_iv = (ImageView) convertView.findViewById(R.id.new_iv);
            holder.name = (TextView) convertView.findViewById(R.id.item_name_tv);
            holder.value = (TextView) convertView.findViewById(R.id.item_value_tv);
            holder.line_v = convertView.findViewById(R.id.line_v);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        CustomerGroup.Group group = getItem(position);
        if (group != null) {
            // The icon comes from the first keyword found in the name, checked in this fixed
            // order, so a name containing two keywords gets the earlier one's icon. A name with no
            // keyword falls back to the same icon as the first case. group.name must not be null,
            // since contains is called on it.
            if (group.name.contains("未到访")) {
                holder.icon.setImageResource(R.drawable.icon_weidaofang);
            } else if (group.name.contains("意向")) {
                holder.icon.setImageResource(R.drawable.icon_yixiang);
            } else if (group.name.contains("认筹")) {
                holder.icon.setImageResource(R.drawable.icon_renchou);
            } else if (group.name.contains("认购")) {
                holder.icon.setImageResource(R.drawable.icon_rengou);
            } else if (group.name.contains("签约")) {
                holder.icon.setImageResource(R.drawable.icon_qianyue);
            } else if (group.name.contains("回款")) {
                holder.icon.setImageResource(R.drawable.icon_huikuan);
            } else if (group.name.contains("无效")) {
                holder.icon.setImageResource(R.drawable.icon_wuxiao);
            } else {
                holder.icon.setImageResource(R.drawable.icon_weidaofang);
            }
            holder.name.setText(group.name);
            holder.value.setText(group.cnt);
            // Only the last row hides its divider. Both cases are set because row views are
            // recycled.
            if (position == getCount() - 1) {
                holder.line_v.setVisibility(View.GONE);
            } else {
                holder.line_v.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    class ViewHolder {
        ImageView icon;
        ImageView new_iv;
        TextView name;
        TextView value;
        View line_v;
    }
}
