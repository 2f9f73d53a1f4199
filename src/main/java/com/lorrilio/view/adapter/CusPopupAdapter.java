/*
 * Fills a filter popup list with ConditionsResult values and marks the one matching the current
 * selection. setSelect stores the chosen value string, setList the options, and getView shows each
 * option's value with a select icon visible only on the matching row.
 */
package com.lorrilio.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrilio.bean.ConditionsResult;
import com.lorrilio.view.R;
import com.lorrilio.view.utils.OtherUtils;

import java.util.ArrayList;

/**
 * @Description 客户跟进单状态筛选
 */
public class CusPopupAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<ConditionsResult> list;
    private String select;

    public void setSelect(String select) {
        // Changing the selection does not refresh rows, so the caller must notify the adapter for
        // the mark to move.
        this.select = select;
    }

    public CusPopupAdapter(Context context) {
        this.mContext = context;
    }

    public void setList(ArrayList<ConditionsResult> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return OtherUtils.listSize(list);
    }

    @Override
    public ConditionsResult getItem(int position) {
        return list.get(position);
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
            convertView = View.inflate(mContext, R.layout.item_popup_view_cus, null);
            holder.value = (TextView) convertView.findViewById(R.id.value_tv);
            holder.select = (ImageView) convertView.findViewById(R.id.select_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        ConditionsResult result = list.get(position);
        if (result != null) {
            holder.value.setText(result.value);
            // TextUtils.equals treats two nulls as equal, so with no selection set, an option
            // whose value is null would be marked. INVISIBLE keeps the icon's space so the text
            // stays aligned.
            if (TextUtils.equals(select, result.value)) {
                holder.select.setVisibility(View.VISIBLE);
            } else {
                holder.select.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView value;
        ImageView select;
    }
}
