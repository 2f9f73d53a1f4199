/*
 * Shows a list of CustomerFilter entries as rows with a name and an arrow icon. A selected entry
 * shows red text and an up or down arrow according to isUp; an unselected one shows grey text and
 * the neutral arrow. setList only replaces the reference and does not notify. getList returns that
 * same list, so the caller changes isSelect and isUp on it and then notifies the adapter. getView
 * inflates a fresh row on every call and does not use convertView.
 */
package com.lorrilio.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrilio.bean.CustomerFilter;
import com.lorrilio.view.R;
import com.lorrilio.view.utils.OtherUtils;

import java.util.ArrayList;

public class MultiViewAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<CustomerFilter> values;

	public void setList(ArrayList<CustomerFilter> values) {
		this.values = values;
	}
	
	public ArrayList<CustomerFilter> getList(){
		return values;
	}

	public MultiViewAdapter(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return OtherUtils.listSize(values);
	}

	@Override
	public CustomerFilter getItem(int position) {
		return values.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = View.inflate(mContext, R.layout.item_customer_filter, null);
		TextView value = (TextView) v.findViewById(R.id.value_tv);
		ImageView icon_more = (ImageView) v.findViewById(R.id.icon_more);
		final CustomerFilter cf = getItem(position);
		value.setText(cf.name);
		if (cf.isSelect) {
			value.setTextColor(mContext.getResources().getColor(
					R.color.color_e60012));
			if (cf.isUp) {
				icon_more.setImageResource(R.drawable.arrow_up);
			} else {
				icon_more.setImageResource(R.drawable.arrow_down);
			}
		} else {
			value.setTextColor(mContext.getResources().getColor(
					R.color.color_666666));
			icon_more.setImageResource(R.drawable.arrow_normal);
		}
		return v;
	}

}
