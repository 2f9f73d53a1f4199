/*
 * Feeds SysMessage rows to a list widget, using BaseAdapter's convertView recycling. setList
 * replaces the backing list by reference. addList appends to the list, creating it on first use.
 * Neither method notifies the widget, so changes show only after the caller calls
 * notifyDataSetChanged.
 */
package com.lorrilio.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorrilio.bean.SysMessage;
import com.lorrilio.view.utils.OtherUtils;
import com.aldemex.xsxt.xsj.gw.R;

import java.util.ArrayList;
import java.util.List;

public class NotifyAdapter extends BaseAdapter {


    private Context mContext;
    private ArrayList<SysMessage> smgs;


    public NotifyAdapter(Context context) {
        mContext = context;
    }

    public void setList(ArrayList<SysMessage> list) {
        smgs = list;
    }

    public void addList(List<SysMessage> list) {
        if (smgs == null) {
            smgs = new ArrayList<>();
        }
        smgs.addAll(list);
    }

    @Override
    public int getCount() {
        return OtherUtils.listSize(smgs);
    }

    @Override
    public SysMessage getItem(int position) {
        return smgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates item_notify and keeps its three TextViews in a holder stored as the
        // view's tag; a recycled row reads them back from that tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_notify, null);
            holder.message_title_tv = (TextView) convertView.findViewById(R.id.message_title_tv);
            holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
            holder.message_content_tv = (TextView) convertView.findViewById(R.id.message_content_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SysMessage messageBean = smgs.get(position);
        // A null entry returns the view untouched, so a recycled row keeps the texts of whichever
        // message it showed before.
        if (messageBean == null) {
            return convertView;
        }
        // The title view receives the message's time, and the content view receives its text.
        holder.message_title_tv.setText(messageBean.getTime());
        holder.message_content_tv.setText(messageBean.getText());
        return convertView;
    }


    class ViewHolder {
        TextView message_title_tv;
        TextView time_tv;
        TextView message_content_tv;
    }
}
