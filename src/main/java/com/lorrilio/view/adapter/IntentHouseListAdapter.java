/*
 * Ordered list of intent houses, numbered by position, with an edit mode set by setDrag that shows
 * delete and drag handles. remove and insert change the list directly without notifying, so the
 * caller refreshes the view. Delete taps go to OnImageClickListener with the item tagged on the
 * button. maxCount decides whether the last row draws its divider.
 */
package com.lorrilio.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrilio.bean.IntentHouseList;
import com.lorrilio.view.R;
import com.lorrilio.view.utils.OtherUtils;

import java.util.ArrayList;

public class IntentHouseListAdapter extends BaseAdapter {

	private ArrayList<IntentHouseList> lists;
	private Context mContext;
	/**
	 * Capacity of the list. When it is full, the last row's divider is hidden.
	 */
	private int maxCount;
	private boolean isDrag;
	private OnImageClickListener onImageClickListener;

	public IntentHouseListAdapter(Context context, int maxCount,
			OnImageClickListener onImageClickListener) {
		this.maxCount = maxCount;
		mContext = context;
		this.onImageClickListener = onImageClickListener;
	}

	public void setList(ArrayList<IntentHouseList> lists) {
		this.lists = lists;
	}

	public void setDrag(boolean isDrag) {
		this.isDrag = isDrag;
	}

	public void remove(IntentHouseList list) {
		// Does nothing when the list is empty.
		if (!OtherUtils.isListEmpty(lists)) {
			lists.remove(list);
		}
	}

	public void insert(IntentHouseList list,int position) {
		// An empty list is replaced with a new one. position must still be between 0 and the
		// current size.
		if (OtherUtils.isListEmpty(lists)) {
			lists = new ArrayList<IntentHouseList>();
		}
		lists.add(position, list);
	}
	
	/**
	 * Appends all of temps after the existing items.
	 */
	public void insert(ArrayList<IntentHouseList> temps) {
		if (OtherUtils.isListEmpty(lists)) {
			lists = new ArrayList<IntentHouseList>();
		}
		lists.addAll(temps);
	}

	@Override
	public int getCount() {
		return OtherUtils.listSize(lists);
	}

	@Override
	public IntentHouseList getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every id is 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_intent_house_list, null);
			holder.icon_delete = (ImageView) convertView.findViewById(R.id.icon_delete);
			holder.code_tv = (TextView) convertView.findViewById(R.id.intent_tv);
			holder.house_tv = (TextView) convertView.findViewById(R.id.house_tv);
			holder.icon_drag = (ImageView) convertView.findViewById(R.id.icon_drag);
			holder.line_v = convertView.findViewById(R.id.line_v);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		IntentHouseList list = lists.get(position);
		if (list != null) {
			// The number is position + 1, so items are renumbered on every bind after a reorder or
			// removal.
			holder.code_tv.setText(String.valueOf(position + 1));
			holder.house_tv.setText(list.houseName);
			if (isDrag) {
				holder.icon_delete.setVisibility(View.VISIBLE);
				holder.icon_drag.setVisibility(View.VISIBLE);
				// The item is stored on the button, so a click deletes whatever item was bound
				// last rather than the one bound when the listener was created.
				holder.icon_delete.setTag(list);
				holder.icon_delete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						IntentHouseList list = (IntentHouseList) v.getTag();
						if (list != null && onImageClickListener != null) {
							onImageClickListener.onDelete(v, list);
						}
					}
				});
			} else {
				holder.icon_delete.setVisibility(View.GONE);
				holder.icon_drag.setVisibility(View.GONE);
				// Removes the listener so the hidden button cannot fire outside edit mode.
				holder.icon_delete.setOnClickListener(null);
			}

			// For example, with maxCount 5, the last divider is hidden when there are 5 items and
			// shown when there are 3.
			if (position == getCount() - 1) {
				if (getCount() == maxCount) {
					holder.line_v.setVisibility(View.GONE);
				} else {
					holder.line_v.setVisibility(View.VISIBLE);
				}
			} else {
				holder.line_v.setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}

	class ViewHolder {
		ImageView icon_delete;
		TextView code_tv;
		TextView house_tv;
		ImageView icon_drag;
		View line_v;
	}

	public interface OnImageClickListener {
		public void onDelete(View v, IntentHouseList list);
	}

}
