/*
 * Lists ContactsInfo entries in item_contacts rows. setList replaces the backing list and addList
 * appends to it, and getView binds a recycled row with the selection state, name, phone and the
 * default head icon. The divider under each row is hidden on the last one.
 */
package com.lorrilio.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrilio.bean.ContactsInfo;
import com.lorrilio.view.R;
import com.lorrilio.view.utils.OtherUtils;

import java.util.ArrayList;

public class ContactsAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<ContactsInfo> contacts;

    public ContactsAdapter(Context context) {
            this.mContext = context;
    }

    public void setList(ArrayList<ContactsInfo> contacts) {
        this.contacts = contacts;
    }

    public void addList(ArrayList<ContactsInfo> templist) {
        // A list is created only when none is set, so appended items go into the list object
        // passed to setList, which the caller still holds. No refresh is triggered here.
        if (contacts == null) {
            contacts = new ArrayList<>();
        }
        contacts.addAll(templist);
    }

    @Override
    public int getCount() {
        return OtherUtils.listSize(contacts);
    }

    @Override
    public ContactsInfo getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // All items share id 0, so row ids carry no identity.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_contacts, null);
            holder.head_pic = (ImageView) convertView.findViewById(R.id.head_pic);
            holder.select = (TextView) convertView.findViewById(R.id.select_tv);
            holder.name = (TextView) convertView.findViewById(R.id.name_tv);
            holder.phone = (TextView) convertView.findViewById(R.id.phone_tv);
            holder.line_v = convertView.findViewById(R.id.line_v);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        ContactsInfo info = contacts.get(position);
        if (info != null) {
            // isSelect on the ContactsInfo is the source of the selected state, so it stays
            // correct when the row view is reused for another item.
            holder.select.setSelected(info.isSelect);
            // Null or empty name and phone become empty text, so a reused row shows nothing stale.
            if (TextUtils.isEmpty(info.name)) {
                holder.name.setText("");
            } else {
                holder.name.setText(info.name);
            }
            if (TextUtils.isEmpty(info.phone)) {
                holder.phone.setText("");
            } else {
                holder.phone.setText(info.phone);
            }
            if (TextUtils.isEmpty(info.headpic)) {
                holder.head_pic.setImageResource(R.drawable.icon_contact_default);
            } else {
                // 暂无图片
                holder.head_pic.setImageResource(R.drawable.icon_contact_default);
            }
            // The last position hides the divider and others show it. Setting both cases matters
            // because the row view may come from another position.
            if (position == getCount() -1) {
                holder.line_v.setVisibility(View.GONE);
            } else {
                holder.line_v.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    class ViewHolder {
        ImageView head_pic;
        TextView select;
        TextView name;
        TextView phone;
        View line_v;
    }
}
