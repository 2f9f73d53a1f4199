/*
 * Shows the house tab screen as a TabLayout over a ViewPager whose one page is a
 * HouseSaleControlFragment. initView builds the pager adapter on the child fragment manager and
 * then wires the tabs to the pager. The created page is also kept in a field, so activity results
 * that reach this fragment can be passed on to it.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.house;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindArray;
import butterknife.BindView;

import com.lorrilio.view.base.ConsultantBaseFragment;
import com.aldemex.xsxt.xsj.gw.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 房源
 */
public class HouseFragment extends ConsultantBaseFragment {

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindArray(R.array.tab_titles_house)
    String[] mHouseTabTitles;

    private HouseSaleControlFragment mHouseSaleControlFragment;

    @Override
    protected int contentView() {
        return R.layout.fragment_house;
    }

    @Override
    protected boolean titleBarVisible() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setBarPadding();
        mViewPager.setAdapter(new HouseAdapter(getChildFragmentManager(), getFragmentList()));
        initTabLayout();
    }

    /**
     * Serves pages from the list handed in at construction. getPageTitle indexes mHouseTabTitles
     * by position, so the string array needs at least as many entries as the list has fragments,
     * or an ArrayIndexOutOfBoundsException follows.
     */
    private class HouseAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragmentList;

        public HouseAdapter(FragmentManager fm, @NonNull List<Fragment> list) {
            super(fm);
            fragmentList = list;
        }

        @Override
        public Fragment getItem(int i) {
            return fragmentList.get(i);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int pos) {
            return mHouseTabTitles[pos];
        }
    }

    @NonNull
    private List<Fragment> getFragmentList() {
        List<Fragment> fragmentList = new ArrayList<>();
        // Kept in a field, not only in the list, so onActivityResult reaches the same instance the
        // pager shows.
        mHouseSaleControlFragment = HouseSaleControlFragment.newInstance();
        fragmentList.add(mHouseSaleControlFragment);

        return fragmentList;
    }

    private void initTabLayout() {
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        for (String title : mHouseTabTitles) {
            mTabLayout.addTab(mTabLayout.newTab().setText(title));
        }
        // setupWithViewPager links selection both ways: picking a tab switches page and swiping
        // updates the tab. The tab titles are taken from the adapter's getPageTitle.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The field stays null until initView has run, so results arriving earlier are handled
        // only by the superclass.
        if (mHouseSaleControlFragment != null) {
            mHouseSaleControlFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
