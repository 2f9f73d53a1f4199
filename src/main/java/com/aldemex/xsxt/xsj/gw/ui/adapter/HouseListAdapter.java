/*
 * Renders a building as one row per floor, each row holding a fixed number of room cells. Rooms
 * are coloured by sale status and open the room detail screen when tapped. The cell count comes
 * from setNewData, and initRoomView builds cells only for a row that has none yet, reusing them on
 * later binds. The calculator flag and tab index are fixed at construction and passed through to
 * the detail screen.
 */
package com.aldemex.xsxt.xsj.gw.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrilio.view.act.FragmentSingleAct;
import com.lorrilio.view.frg.HouseQueryDetailFrg;
import com.lorrilio.view.utils.SingleToast;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.aldemex.libutils.ListUtils;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.data.remote.res.HouseRes;
import com.aldemex.xsxt.xsj.gw.helper.ZhuGeEventHelper;

import java.util.List;

/**
 * 房源楼层房间列表
 */

public class HouseListAdapter extends BaseQuickAdapter<HouseRes.Floor, BaseViewHolder> {

    /**
     * Forwarded unchanged into the detail bundle together with mTabIndex.
     */
    private boolean mIsCalculator = false;
    private int mTabIndex = 0;
    /**
     * Stays 0 until setNewData is called. While it is 0 or less, floor rows get no room cells.
     */
    private int mFloorRoomCount = 0;  //每层楼房间的个数

    public HouseListAdapter(boolean isCalculator, int tabIndex) {
        super(R.layout.item_floor_room);
        mIsCalculator = isCalculator;
        mTabIndex = tabIndex;
    }

    /**
     * @param floorRoomCount 每层楼房间的个数
     * @param data 楼层列表
     */
    public void setNewData(int floorRoomCount, @Nullable List<HouseRes.Floor> data) {
        // Stored before super.setNewData so the binds triggered by the new data already see the
        // new count.
        mFloorRoomCount = floorRoomCount;
        super.setNewData(data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HouseRes.Floor item) {
        LinearLayout linearLayout = helper.getView(R.id.linearLayout);
        initRoomView(linearLayout, item);
    }

    /**
     * 处理单个楼层对应的房源部分UI展示
     */
    private void initRoomView(LinearLayout linearLayout, HouseRes.Floor item) {
        if (mFloorRoomCount <= 0) {
            return;
        }
        // 房间只有第一次初始化的时候才创建，后续对房间控件的复用
        if (linearLayout.getChildCount() == 0) {
            for (int i = 0; i < mFloorRoomCount; i++) {
                View child = View.inflate(mContext, R.layout.item_floor_room_child, null);
                linearLayout.addView(child);
            }
        }

        List<HouseRes.Item> rooms = item.houseList;
        if (!ListUtils.isEmpty(rooms)) {
            for (int i = 0; i < rooms.size(); i++) {
                //注意处理好空余的房间占位
                HouseRes.Item room = rooms.get(i);
                // Rooms beyond the existing cells get a null child and are skipped. For example,
                // with 4 cells, a floor listing 6 rooms shows only the first 4.
                View childView = linearLayout.getChildAt(i);
                if (childView != null) {
                    TextView tv_name = childView.findViewById(R.id.tv_name);
                    // A null or empty room makes its cell INVISIBLE rather than GONE, so the slot
                    // keeps its width and columns stay aligned across floors.
                    boolean isValidRoom = room != null && !room.isEmpty();
                    tv_name.setVisibility(isValidRoom ? View.VISIBLE : View.INVISIBLE);
                    tv_name.setText(isValidRoom ? room.roomCode : "");
                    if (isValidRoom) {
                        // Statuses other than 1, 4 and 5 leave the cell's background and text
                        // colour unchanged.
                        switch (room.houseStatus) {
                            case 1: //待售
                                tv_name.setBackgroundResource(R.drawable.bg_sale_wait_room);
                                tv_name.setTextColor(mContext.getResources().getColor(R.color.textColorSecondary));
                                break;
                            case 4://已售
                                tv_name.setBackgroundResource(R.drawable.bg_sale_already_room);
                                tv_name.setTextColor(Color.WHITE);
                                break;
                            case 5: //无权查看
                                tv_name.setBackgroundResource(R.drawable.bg_sale_already_other_room);
                                tv_name.setTextColor(Color.WHITE);
                                break;
                            default:
                                break;
                        }
                    }

                    boolean finalIsValidRoom = isValidRoom;
                    // The listener is replaced on every bind, so a recycled cell always acts on
                    // its current room. Taps on invalid cells do nothing.
                    tv_name.setOnClickListener(v -> {
                        //有效房间，无权查看，提示 其他情况，启动查看房间详情
                        if (finalIsValidRoom) {
                            if (room.houseStatus == 5) {
                                SingleToast.show(mContext, mContext.getString(R.string.toast_can_not_look_because_no_permission));
                            } else {
                                Bundle bundle = HouseQueryDetailFrg.buildBundle(room.houseCtsId, mIsCalculator, mTabIndex);
                                // mContext is cast to Activity, so the adapter must be created
                                // with an Activity context. 2306 is the request code that the
                                // launching activity receives back with the result. The event
                                // below is sent both for the permission toast and for a detail
                                // launch.
                                FragmentSingleAct.launchActFroResult((Activity) mContext,
                                        2306, HouseQueryDetailFrg.class, bundle);
                            }
                            //埋点代码
                            ZhuGeEventHelper.getInstance().sendEvent("0106");
                        }
                    });
                }
            }
        }
    }


}
