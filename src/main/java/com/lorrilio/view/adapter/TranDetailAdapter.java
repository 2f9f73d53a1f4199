/*
 * Binds a list of TranInfo records to rows inflated from item_tran_detail_view for a
 * ListView-style BaseAdapter. The caller passes in the list with setList, and the list widget then
 * pulls row counts and views through getCount and getView. Rows are recycled with a ViewHolder
 * kept as the view's tag, so the seven TextViews are looked up only when a row is first inflated.
 * Each row shows the business type, house, customer, sales name, close reason, a formatted time
 * and a formatted amount.
 */
package com.lorrilio.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorrilio.bean.TranInfo;
import com.lorrilio.view.utils.OtherUtils;
import com.lorrilio.view.utils.TimeUtil;
import com.aldemex.xsxt.xsj.gw.R;

import java.util.ArrayList;

public class TranDetailAdapter  extends BaseAdapter {
    private Context mContext;
    private ArrayList<TranInfo> details;

    public TranDetailAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Keeps the reference it is given. Nothing here calls notifyDataSetChanged, so the caller must
     * call it for the list to redraw.
     */
    public void setList(ArrayList<TranInfo> details) {
        this.details = details;
    }

    @Override
    public int getCount() {
        return OtherUtils.listSize(details);
    }

    @Override
    public TranInfo getItem(int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated and its TextViews are cached in a new holder. setTag stores that
        // holder so a recycled row can reach it through getTag on the next call.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_tran_detail_view, null);
            holder.tran_state_tv = (TextView) convertView.findViewById(R.id.tran_state_tv);
            holder.house_tv = (TextView) convertView.findViewById(R.id.house_tv);
            holder.customer_tv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.sales_tv = (TextView) convertView.findViewById(R.id.agent_tv);
            holder.amount_tv = (TextView) convertView.findViewById(R.id.amount_tv);
            holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
            holder.close_tv = (TextView) convertView.findViewById(R.id.close_tv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TranInfo info = getItem(position);
        // A null entry returns the row untouched, so a recycled view keeps the previous row's
        // texts.
        if (info == null) {
            return convertView;
        }

        // A null businessTypeName is replaced with empty text so a recycled row cannot show
        // another row's type. The other text fields go straight to setText.
        if (info.businessTypeName != null) {
            holder.tran_state_tv.setText(info.businessTypeName);
        } else {
            holder.tran_state_tv.setText("");
        }
        holder.house_tv.setText(info.houseName);
        holder.customer_tv.setText(info.userName);
        holder.sales_tv.setText(info.salesName);
        holder.close_tv.setText(info.closeReason);

        // A tranTime of 0 shows no time. Any other value is formatted by TimeUtil with the pattern
        // yyyy/MM/dd HH:mm:ss.
        if (info.tranTime == 0) {
            holder.time_tv.setText("");
        } else {
            holder.time_tv.setText(TimeUtil.getTimesIntToStr(info.tranTime, "yyyy/MM/dd HH:mm:ss"));
        }
        // OtherUtils.formatStr formats the amount, and the result fills the argument of the
        // house_price_tran string resource.
        holder.amount_tv.setText(mContext.getResources().getString(R.string.house_price_tran, OtherUtils.formatStr(info.amount)));
        return convertView;
    }

    class ViewHolder {

        TextView tran_state_tv;
        TextView house_tv;
        TextView customer_tv;
        TextView close_tv;
        TextView sales_tv;
        TextView amount_tv;
        TextView time_tv;
    }
}
