/*
 * Gives FloorNameAdapter the floorName of each WillHouseListNewBean.Floors, and the base class
 * builds the rows and sets their height.
 */
package com.lorrilio.view.adapter;

import android.content.Context;

import com.lorrilio.bean.WillHouseListNewBean;

/**
 * The floor names beside the room grid of LvInfoAdapter.
 */
public class LvNameAdapter extends FloorNameAdapter<WillHouseListNewBean.Floors> {

    public LvNameAdapter(Context context) {
        super(context);
    }

    @Override
    protected String floorName(WillHouseListNewBean.Floors item) {
        return item.floorName;
    }
}
