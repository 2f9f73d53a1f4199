/*
 * Expandable list where each IntentHouseGroup header expands into its IntentHousCustomer entries.
 * setList only stores the reference, so the caller must call notifyDataSetChanged. Group headers
 * show group.num and an arrow that follows the expanded state. Child rows show the name,
 * system-value lookups for m_13 and addsource, and a divider except under the last child. The
 * ExpListHeaderAdapter methods return 0 or do nothing.
 */
package com.lorrilio.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrilio.bean.IntentHousCustomer;
import com.lorrilio.bean.IntentHouseGroup;
import com.lorrilio.view.R;
import com.lorrilio.view.utils.CustomerUtil;
import com.lorrilio.view.utils.OtherUtils;
import com.lorrilio.view.widget.MyExpandableListView;

import java.util.ArrayList;

public class IntentHouseDetailAdapter extends BaseExpandableListAdapter implements
		MyExpandableListView.ExpListHeaderAdapter {

	private Context context;
	private ArrayList<IntentHouseGroup> groups;

	public void setList(ArrayList<IntentHouseGroup> groups) {
		this.groups = groups;
	}

	public IntentHouseDetailAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getGroupCount() {
		return OtherUtils.listSize(groups);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Calls groups.get directly, so setList must have supplied a list before any group is
		// expanded.
		return OtherUtils.listSize(groups.get(groupPosition).lists);
	}

	@Override
	public IntentHouseGroup getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public IntentHousCustomer getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).lists.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Every group and child id is 0, and hasStableIds below is false to match.
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		ViewGroupHolder holder;
		if (convertView == null) {
			holder = new ViewGroupHolder();
			convertView = View.inflate(context, R.layout.item_intent_house_group, null);
			holder.intent_tv = (TextView) convertView.findViewById(R.id.intent_tv);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewGroupHolder) convertView.getTag();
		}

		IntentHouseGroup group = getGroup(groupPosition);
		if (group != null) {
			holder.intent_tv.setText(group.num);
			// The arrow is chosen from the expanded flag on every bind, so a recycled header never
			// keeps the wrong arrow.
			if (isExpanded) {
				holder.icon.setImageResource(R.drawable.icon_w_down);
			} else {
				holder.icon.setImageResource(R.drawable.icon_more);
			}
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		ViewChildHolder holder;
		if (convertView == null) {
			holder = new ViewChildHolder();
			convertView = View.inflate(context, R.layout.item_intent_house_child, null);
			holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			holder.m_13_tv = (TextView) convertView.findViewById(R.id.m_13_tv);
			holder.detail_tv = (TextView) convertView.findViewById(R.id.detail_tv);
			holder.line_v = convertView.findViewById(R.id.line_v);
			convertView.setTag(holder);
		} else {
			holder = (ViewChildHolder) convertView.getTag();
		}

		IntentHousCustomer customer = getChild(groupPosition, childPosition);
		if (customer != null) {
			holder.name_tv.setText(customer.name);
			// Turns the stored m_13 code into its display text through CustomerUtil.getSysVale
			// under the "m_13" key.
			String m_13 = CustomerUtil.getSysVale(context, "m_13", customer.m_13);
			if(TextUtils.isEmpty(m_13)){
				// INVISIBLE rather than GONE keeps the row layout the same whether or not the
				// value exists.
				holder.m_13_tv.setVisibility(View.INVISIBLE);
			}else{
				holder.m_13_tv.setVisibility(View.VISIBLE);
			    holder.m_13_tv.setText(m_13);
			}
			// The same lookup with the "addsource" key gives the source text.
			String addr = CustomerUtil.getSysVale(context, "addsource", customer.addsource);
			holder.detail_tv.setText(addr);
			// Hides the divider under a group's last child so it ends without a line.
			if (isLastChild) {
				holder.line_v.setVisibility(View.GONE);
			} else {
				holder.line_v.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class ViewGroupHolder {
		TextView intent_tv;
		ImageView icon;
	}

	class ViewChildHolder {
		TextView name_tv;
		TextView m_13_tv;
		TextView detail_tv;
		View line_v;
	}

	@Override
	public int getExpListViewHeaderState(int groupPosition, int childPosition) {
		// Header state is always 0, and the other header and click-status methods do nothing.
		return 0;
	}

	@Override
	public void configureExpListViewHeader(View header, int groupPosition, int childPosition,
			int alpha) {

	}

	@Override
	public void setGroupClickStatus(int groupPosition, int status) {

	}

	@Override
	public int getGroupClickStatus(int groupPosition) {
		return 0;
	}

}
