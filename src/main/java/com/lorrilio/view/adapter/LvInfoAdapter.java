/*
 * Shows one row per floor, each row a line of fixed-size room cells, one cell per column up to the
 * maximum room count. A cell shows the room code, the summed intent count for the selected
 * categories, and one of three colour tiers. updateData sets the column count, a new roomExist
 * array, the selections and the floor list. getView then inflates a row or reuses one, fillData
 * fills the cells by each room's column x and marks roomExist, and getView hides the unmarked
 * cells. roomExist is shared scratch state, valid only between fillData and that visibility loop
 * within one getView call.
 */
package com.lorrilio.view.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrilio.bean.WillHouseListNewBean;
import com.lorrilio.view.R;

import java.util.List;

public class LvInfoAdapter extends BaseAdapter {
	private String LOG_TAG = LvInfoAdapter.class.getName();
	public List<WillHouseListNewBean.Floors> data;
	private Context context;
	private int roomCount;
	/**
	 * Per-column flags for the row being bound; fillData overwrites them and getView reads them
	 * straight after, so their values never carry meaning across rows.
	 */
	private boolean[] roomExist;
	/**
	 * Category numbers counted from 1; fillData uses each one minus one as an index into a room's
	 * intentTotal.
	 */
	private List<Integer> selectIntentBuy;
	private OnHouseItemClickListener listener;
	/**
	 * Pixel sizes read once here and applied as the fixed size and margins of every room cell.
	 */
	private int itemWidth;
	private int itemheight;
	private int rightMagin;
	private int bottomMagin;
	private int backgroundNone;
	private int backgroundLittle;
	private int backgroundMore;
	private int roomTextColorNone;
	private int roomTextColor;
	private int numTextColorNone;
	private int numTextColor;
	private int heartNone;
	private int heart;

	public LvInfoAdapter(Context context, OnHouseItemClickListener listener) {
		super();
		this.context = context;
		this.listener = listener;
		Resources res = context.getResources();
		itemWidth = res.getDimensionPixelOffset(R.dimen.room_item_width);
		itemheight = res.getDimensionPixelOffset(R.dimen.room_item_height);
		rightMagin = res
				.getDimensionPixelOffset(R.dimen.room_item_left_to_right_padding);
		bottomMagin = res
				.getDimensionPixelOffset(R.dimen.room_item_divider_padding);
		backgroundNone = R.drawable.intent_house_none;
		backgroundLittle = R.drawable.intent_house_little;
		backgroundMore = R.drawable.intent_house_more;
		roomTextColorNone = res.getColor(R.color.color_333333);
		// Opaque white text, used on the two tiers that have a nonzero count.
		roomTextColor = 0xFFFFFFFF;
		numTextColorNone = res.getColor(R.color.color_666666);
		numTextColor = 0xFFFFFFFF;
		heartNone = R.drawable.heart_grey;
		heart = R.drawable.heart_white;
	}

	public interface OnHouseItemClickListener {
		public void OnClick(View view, String houseId);
	}

	/**
	 * Empties the list object last passed to updateData in place, so a caller holding that list
	 * sees it emptied too.
	 */
	public void clear() {
		roomCount = 0;
		if (data != null) {
			data.clear();
		}
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void updateData(List<WillHouseListNewBean.Floors> list, int maxRoomCount,
			List<Integer> selectIntentBuy) {
		// Row views create their cells from the roomCount current when they are inflated. getView
		// then indexes those cells up to the current roomCount. So getView rebuilds a recycled row
		// whose cell count differs from roomCount.
		roomCount = maxRoomCount;
		// A new array sized to the new count keeps the indexes 0 to roomCount-1 used in fillData
		// and getView in range.
		roomExist = new boolean[roomCount];
		this.selectIntentBuy = selectIntentBuy;
		this.data = list;
		notifyDataSetChanged();
	}

	/**
	 * Only the selection changes; each visible row recomputes its sums when notifyDataSetChanged
	 * redraws it.
	 */
	public void updateIntentBuy(List<Integer> select) {
		selectIntentBuy = select;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertview, ViewGroup arg2) {
		ViewHolder holder = null;
		// The cast assumes every recycled row carries the ViewHolder tag set below.
		if (convertview == null
				|| ((ViewHolder) convertview.getTag()).roomItems.length != roomCount) {
			convertview = LayoutInflater.from(context).inflate(
					R.layout.item_lv_good_info, null);
			holder = initNewView((ViewGroup) convertview);
			convertview.setTag(holder);
		} else {
			holder = (ViewHolder) convertview.getTag();
		}
		// fillData must run before the loop, because the loop reads the roomExist flags it sets
		// for this floor.
		fillData(holder, data.get(position));
		for (int i = 0; i < roomCount; i++) {
			// isGone is false, so empty columns become INVISIBLE and keep their space, which keeps
			// columns aligned from floor to floor.
			setViewVisible(holder.roomItems[i].contentViewGroup, roomExist[i],
					false);
		}
		return convertview;
	}

	private ViewHolder initNewView(ViewGroup convertView) {
		// Appends roomCount cells to the inflated row in column order, so cell i sits at column i
		// and matches roomItems[i].
		ViewHolder viewHolder = new ViewHolder(roomCount);
		for (int i = 0; i < roomCount; i++) {
			final RoomItem roomItem = new RoomItem();
			roomItem.contentViewGroup = View.inflate(context,
					R.layout.room_item_view, null);
			LinearLayout.LayoutParams tv_lp = new LinearLayout.LayoutParams(
					itemWidth, itemheight);
			tv_lp.rightMargin = rightMagin;
			tv_lp.bottomMargin = bottomMagin;
			roomItem.contentViewGroup.setLayoutParams(tv_lp);
			convertView.addView(roomItem.contentViewGroup);

			roomItem.roomTv = (TextView) roomItem.contentViewGroup
					.findViewById(R.id.room_tv);
			roomItem.numTv = (TextView) roomItem.contentViewGroup
					.findViewById(R.id.num_tv);
			roomItem.heartIv = (ImageView) roomItem.contentViewGroup
					.findViewById(R.id.heart_iv);

			viewHolder.roomItems[i] = roomItem;
			// The house id is read from the cell's tag when it is clicked, so a recycled cell
			// reports the id fillData last stored; an empty or missing id is ignored.
			roomItem.contentViewGroup.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.e(LOG_TAG, "" + roomItem.foolsIndex + "  roomIndex:"
							+ roomItem.roomIndex);
					String house_id = (String) v.getTag();
					if (listener != null && !TextUtils.isEmpty(house_id)) {
						listener.OnClick(v, house_id);
					}
				}
			});
		}
		return viewHolder;
	}

	private void fillData(ViewHolder holder, WillHouseListNewBean.Floors unitRooms) {
		for (int i = 0; i < roomCount; i++) {
			roomExist[i] = false;
		}
		for (WillHouseListNewBean.RoomInfo room : unitRooms.roomInfos) {
			// room.x is the column index; rooms at or beyond roomCount get no cell and are
			// skipped.
			if (room.x < roomCount) {
				roomExist[room.x] = true;
				holder.roomItems[room.x].roomTv.setText(room.roomCode);
				holder.roomItems[room.x].roomIndex = room.roomIndex;
				holder.roomItems[room.x].foolsIndex = unitRooms.floorIndex;
				holder.roomItems[room.x].contentViewGroup.setTag(room.houseId);

				int count = 0;
				if (selectIntentBuy == null) {
					count = 0;
				} else {
					count = selectIntentBuy.size();
				}
				int allNum = 0;
				// Example: with selectIntentBuy [1, 3] and intentTotal {2, 5, 1}, allNum = 2 + 1 =
				// 3.
				for (int i = 0; i < count; i++) {
					allNum += room.intentTotal[selectIntentBuy.get(i) - 1];
				}

				holder.roomItems[room.x].numTv.setText("" + allNum);

				int bgDrawable;
				int roomColor;
				int numColor;
				int heart;
				// Counts above 3 get the "more" background, 1 to 3 get "little", and 0 or less get
				// the grey "none" style with the grey heart.
				if (allNum > 3) {
					bgDrawable = backgroundMore;
					roomColor = roomTextColor;
					numColor = numTextColor;
					heart = this.heart;
				} else if (allNum > 0) {
					bgDrawable = backgroundLittle;
					roomColor = roomTextColor;
					numColor = numTextColor;
					heart = this.heart;
				} else {
					bgDrawable = backgroundNone;
					roomColor = roomTextColorNone;
					numColor = numTextColorNone;
					heart = heartNone;
				}

				holder.roomItems[room.x].roomTv.setTextColor(roomColor);
				holder.roomItems[room.x].numTv.setTextColor(numColor);
				holder.roomItems[room.x].heartIv.setImageResource(heart);
				holder.roomItems[room.x].contentViewGroup
						.setBackgroundResource(bgDrawable);
			}
		}
	}

	/**
	 * A false viewVisible maps to GONE when isGone is set and to INVISIBLE otherwise;
	 * setVisibility is called only when the state changes.
	 */
	private void setViewVisible(View view, boolean viewVisible,
			boolean isGone) {
		int viewVisibleFlag;
		if (viewVisible) {
			viewVisibleFlag = View.VISIBLE;
		} else {
			if (isGone) {
				viewVisibleFlag = View.GONE;
			} else {
				viewVisibleFlag = View.INVISIBLE;
			}
		}
		if (view.getVisibility() != viewVisibleFlag) {
			view.setVisibility(viewVisibleFlag);
		}
	}

	/**
	 * The array length records the column count the row was built with, and getView checks it
	 * before reusing the row.
	 */
	class ViewHolder {
		RoomItem[] roomItems;

		public ViewHolder(int asize) {
			super();
			roomItems = new RoomItem[asize];
		}
	}

	class RoomItem {
		View contentViewGroup;
		TextView roomTv;
		TextView numTv;
		ImageView heartIv;
		/**
		 * Copied from the room data on each bind; within this class they are read only by the
		 * click log.
		 */
		int roomIndex;
		int foolsIndex;
	}
}
