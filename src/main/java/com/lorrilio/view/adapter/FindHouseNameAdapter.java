/*
 * Gives FloorNameAdapter the floorName of each HouseGroupNewBean.Floors, and the base class
 * supplies the row view and height.
 */
package com.lorrilio.view.adapter;

import android.content.Context;

import com.lorrilio.bean.HouseGroupNewBean;

/**
 * The floor names beside the room grid of FindHouseGroupAdapter.
 */
public class FindHouseNameAdapter extends FloorNameAdapter<HouseGroupNewBean.Floors> {

    public FindHouseNameAdapter(Context context) {
        super(context);
    }

    @Override
    protected String floorName(HouseGroupNewBean.Floors item) {
        return item.floorName;
    }
}
