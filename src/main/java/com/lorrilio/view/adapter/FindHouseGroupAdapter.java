/*
 * Draws one row per floor, with up to roomCount room cells placed by each room's column index x.
 * updateData must run first: it sets roomCount, allocates the roomExist array, stores the list and
 * refreshes the view. getView reuses a row only if it was built with the current cell count.
 * fillData then marks which columns hold a room on that floor and styles them by sale state, and
 * getView makes the columns without a room INVISIBLE. Every row shares roomExist as scratch space,
 * overwriting it on each bind. A tap on a cell passes that cell's tagged RoomInfo to the listener.
 */
package com.lorrilio.view.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrilio.bean.HouseGroupNewBean;
import com.lorrilio.view.R;
import com.aldemex.framework.util.Log;

import java.util.List;

public class FindHouseGroupAdapter extends BaseAdapter {

    /**
     * The tag is taken from LvInfoAdapter's class name, so this adapter's log lines appear under
     * that name.
     */
    private String LOG_TAG = LvInfoAdapter.class.getName();

    public List<HouseGroupNewBean.Floors> data;
    private Context context;
    private int itemWidth;
    private int itemheight;
    private int rightMagin;
    private int bottomMagin;
    private int roomCount;
    private int backgroundToSale;
    private int backgroundNone;
    private int roomTextColor;
    private int roomTextColorNone;
    /**
     * Per-column flags for the floor being bound. They are rewritten by fillData and read straight
     * after in getView.
     */
    private boolean[] roomExist;

    private OnHouseItemClickListener listener;

    public FindHouseGroupAdapter(Context mContext, OnHouseItemClickListener listener) {
        super();
        this.context = mContext;
        this.listener = listener;
        Resources res = context.getResources();
        itemWidth = res.getDimensionPixelOffset(R.dimen.room_item_width);
        itemheight = res.getDimensionPixelOffset(R.dimen.room_item_height);
        rightMagin = res.getDimensionPixelOffset(R.dimen.room_item_left_to_right_padding);
        bottomMagin = res.getDimensionPixelOffset(R.dimen.room_item_divider_padding);
        backgroundNone = R.drawable.intent_house_more;
        backgroundToSale = R.drawable.intent_house_none;
        // Opaque white text for rooms that are not for sale.
        roomTextColorNone = 0xffffffff;
        roomTextColor = res.getColor(R.color.color_666666);
    }

    @Override
    public int getCount() {
        // Returns 0 until updateData has supplied a list.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position. Room data is reached through the RoomInfo tagged on
        // each cell.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void updateData(List<HouseGroupNewBean.Floors> list, int maxRoomCount) {
        roomCount = maxRoomCount;
        // Rooms with x at or beyond maxRoomCount are skipped later, so this value must exceed
        // every column index that should be shown.
        roomExist = new boolean[roomCount];
        data = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A recycled row is reused only if it has as many cells as roomCount. For example, after
        // roomCount goes from 4 to 6, older 4-cell rows are thrown away and inflated again.
        if (convertView == null || ((ViewHolder) convertView.getTag()).roomItems.length != roomCount) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_good_info, null);
            holder = initNewView((ViewGroup) convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Must run before the loop below, because fillData is what sets roomExist for this floor.
        fillData(holder, data.get(position));
        for (int i = 0; i < roomCount; i++) {
            // INVISIBLE rather than GONE keeps the empty slot's space, so columns line up across
            // floors.
            this.setViewVisible(holder.roomItems[i].contentViewGroup, roomExist[i], false);
        }
        return convertView;

    }

    private ViewHolder initNewView(ViewGroup convertView) {
        ViewHolder viewHolder = new ViewHolder(roomCount);
        for (int i = 0; i < roomCount; i++) {
            final RoomItem roomItem = new RoomItem();
            // Cells are added to the row in order, so cell i is column i, matching room.x in
            // fillData.
            roomItem.contentViewGroup = View.inflate(context, R.layout.item_find_houses_child_view, null);
            LinearLayout.LayoutParams tv_lp = new LinearLayout.LayoutParams(
                    itemWidth,
                    itemheight);
            tv_lp.rightMargin = rightMagin;
            tv_lp.bottomMargin = bottomMagin;
            roomItem.contentViewGroup.setLayoutParams(tv_lp);
            convertView.addView(roomItem.contentViewGroup);
            roomItem.roomTv = (TextView) roomItem.contentViewGroup.findViewById(R.id.room_tv);
            viewHolder.roomItems[i] = roomItem;
            // Set once per cell when it is created. It reads the tag at click time, so it follows
            // whatever room was bound last.
            roomItem.contentViewGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e(LOG_TAG,roomItem.foolsIndex+"  roomIndex:"+roomItem.roomIndex);
                    HouseGroupNewBean.RoomInfo roomInfo = (HouseGroupNewBean.RoomInfo)v.getTag();
                    // A cell that has never been filled has no tag, so tapping it does nothing.
                    if (roomInfo!=null&&listener!=null){
                        listener.OnClick(v,roomInfo);
                    }
                }
            });
        }
        return viewHolder;
    }

    private void fillData(ViewHolder holder, HouseGroupNewBean.Floors unitRooms) {
        for (int i = 0; i < roomCount; i++) {
            // Clears flags left over from the previous row before this floor's rooms are marked.
            roomExist[i] = false;
        }
        int bgDrawable;
        int roomColor;

        for (HouseGroupNewBean.RoomInfo room : unitRooms.roomInfos) {
            // For example, with roomCount 4, a room at x = 5 is left out entirely and its column
            // stays hidden.
            if (room.x < roomCount) {
                roomExist[room.x] = true;
                holder.roomItems[room.x].roomTv.setText(room.roomCode);
                holder.roomItems[room.x].roomIndex = room.roomIndex;
                holder.roomItems[room.x].foolsIndex = unitRooms.floorIndex;
                holder.roomItems[room.x].contentViewGroup.setTag(room);
                if (TextUtils.equals("1", room.houseState)) {// 1表示可售
                    bgDrawable = backgroundToSale;
                    // For-sale rooms use the grey 666666 text. All other states use white.
                    roomColor = roomTextColor;
                } else {
                    bgDrawable = backgroundNone;
                    roomColor = roomTextColorNone;
                }
                holder.roomItems[room.x].roomTv.setTextColor(roomColor);
                holder.roomItems[room.x].contentViewGroup.setBackgroundResource(bgDrawable);
            }
        }
    }

    class ViewHolder {
        RoomItem[] roomItems;

        public ViewHolder(int count) {
            roomItems = new RoomItem[count];
        }
    }

    public interface OnHouseItemClickListener {
        public void OnClick(View view, HouseGroupNewBean.RoomInfo roomInfo);
    }

    private void setViewVisible(View view, boolean viewVisible, boolean isGone) {
        int v;
        if (viewVisible)
            v = View.VISIBLE;
        else {
            if (isGone)
                v = View.GONE;
            else
                v = View.INVISIBLE;
        }
        // Skips the call when the view already has the wanted visibility.
        if (view.getVisibility() != v) {
            view.setVisibility(v);
        }
    }

    class RoomItem {
        View contentViewGroup;
        TextView roomTv;
        int roomIndex;
        /**
         * Only read by the click log.
         */
        int foolsIndex;
    }


}
