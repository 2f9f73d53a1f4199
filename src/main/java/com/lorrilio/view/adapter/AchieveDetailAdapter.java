/*
 * Feeds a ListView with achievement detail records. setList replaces the backing list, addList
 * appends a page of records, and getView binds one record into a recycled row whose views are
 * cached in a ViewHolder tag. Each row shows house, order type, a close-state label, close reason,
 * name, phone, the amount in money format with a 元 suffix, and the transaction time as a date
 * string.
 */
package com.lorrilio.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorrilio.bean.AchieveListResult;
import com.lorrilio.view.R;
import com.lorrilio.view.utils.OtherUtils;
import com.lorrilio.view.utils.TimeUtil;

import java.util.ArrayList;

public class AchieveDetailAdapter extends BaseAdapter{


    private Context mContext;
    private ArrayList<AchieveListResult.AchieveList> lists;

    public AchieveDetailAdapter(Context context) {
        this.mContext = context;
    }

    public void addList(ArrayList<AchieveListResult.AchieveList> temps) {
        // A list that OtherUtils reports as empty is replaced by a fresh ArrayList before
        // appending, so the list given to setList is no longer held. temps must not be null, or
        // addAll throws. Neither method calls notifyDataSetChanged, so the caller must do that
        // after changing the data.
        if (OtherUtils.isListEmpty(lists)) {
            lists = new ArrayList<AchieveListResult.AchieveList>();
        }
        lists.addAll(temps);
    }

    public void setList(ArrayList<AchieveListResult.AchieveList> list) {
        this.lists = list;
    }

    @Override
    public int getCount() {
        return OtherUtils.listSize(lists);
    }

    @Override
    public AchieveListResult.AchieveList getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are inflated and looked up once per new row, and recycled rows reuse the holder
        // stored in their tag. Every view must therefore be set for each record, or a recycled row
        // shows old values.
        if (convertView == null){
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_achieve_detail,null);
            holder.houseTv = (TextView) convertView.findViewById(R.id.house_tv);
            holder.orderTv = (TextView) convertView.findViewById(R.id.order_type);
            holder.closeTv = (TextView)convertView.findViewById(R.id.close_tv);
            holder.orderTypeTv = (TextView) convertView.findViewById(R.id.order_type_tv);
            holder.nameTv = (TextView)convertView.findViewById(R.id.name_tv);
            holder.phoneTv = (TextView)convertView.findViewById(R.id.phone_tv);
            holder.amountTv = (TextView)convertView.findViewById(R.id.amount_tv);
            holder.timeTv = (TextView)convertView.findViewById(R.id.time_tv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        AchieveListResult.AchieveList list = getItem(position);

        if (list != null) {
            holder.houseTv.setText(list.houseFullname);
            holder.orderTv.setText(list.orderType);
            // closeState "0" and "1" each pick a fixed label. Any other value, including null,
            // hides the label with INVISIBLE so its space is kept.
            if ("0".equals(list.closeState)) {
                holder.closeTv.setText("激活");
                holder.closeTv.setVisibility(View.VISIBLE);
            } else if ("1".equals(list.closeState)){
                holder.closeTv.setText("关闭");
                holder.closeTv.setVisibility(View.VISIBLE);
            } else {
                holder.closeTv.setVisibility(View.INVISIBLE);
            }
            holder.orderTypeTv.setText(list.closeReason);
            holder.nameTv.setText(list.name);
            holder.phoneTv.setText(list.phone);
            holder.amountTv.setText(OtherUtils.StrToMoneyFormat(list.amount)+"元");
            // tranTime is in seconds and 1000L turns it into milliseconds in long arithmetic. For
            // example, 1500000000 becomes 1500000000000, which does not fit in an int.
            holder.timeTv.setText(TimeUtil.getTimesIntToStr(list.tranTime*1000L, "yyyy-MM-dd HH:mm:ss"));
        }

        return convertView;
    }

    class ViewHolder {
        TextView houseTv;
        TextView orderTv;
        TextView closeTv;
        TextView orderTypeTv;
        TextView nameTv;
        TextView phoneTv;
        TextView amountTv;
        TextView timeTv;
    }
}
