/*
 * Pages through images, one SinglePreviewFragment per page, each receiving its OssImgInfo in its
 * arguments under "key_url". Because this is a FragmentStatePagerAdapter and getItemPosition
 * always returns POSITION_NONE, every notifyDataSetChanged discards the existing pages and builds
 * them again.
 */
package com.lorrilio.view.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lorrilio.view.frg.SinglePreviewFragment;
import com.aldemex.framework.model.OssImgInfo;

import java.util.List;

public class TouchImageAdapter extends FragmentStatePagerAdapter {
    List<OssImgInfo> mDataList;

    public TouchImageAdapter(FragmentManager fm, List<OssImgInfo> list) {
        super(fm);
        mDataList = list;
    }

    @Override
    public int getCount() {
        return mDataList.size()-1;
    }

    @Override
    public Fragment getItem(int position) {

        SinglePreviewFragment frament = new SinglePreviewFragment();
        Bundle bundle = new Bundle();
        // OssImgInfo is put into the Bundle through putSerializable.
        bundle.putSerializable("key_url", mDataList.get(position));
        frament.setArguments(bundle);
        return frament;
    }

    @Override
    public int getItemPosition(Object object) {

        return POSITION_NONE;
    }

}
