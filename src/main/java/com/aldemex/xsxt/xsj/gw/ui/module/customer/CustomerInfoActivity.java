package com.aldemex.xsxt.xsj.gw.ui.module.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnPageChange;

import com.aldemex.xsxt.xsj.gw.R;
import com.lorrilio.bean.CustomerInfo;
import com.lorrilio.view.base.ConsultantBaseActivity1;

/**
 * 客户资料：客户描摹、基本信息、意向信息三页。
 */
public class CustomerInfoActivity extends ConsultantBaseActivity1 {

    private static final int[] LIST_TYPES = {InfoTreeListFragment.INFO_TREE_LIST_TYPE_CUSTOM_DEPICT,
            InfoTreeListFragment.INFO_TREE_LIST_TYPE_BASIC_INFO, InfoTreeListFragment.INFO_TREE_LIST_TYPE_INTENTION_INFO};

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindArray(R.array.tab_titles_customer_depict_info)
    String[] mCustomerDepictInfoTabTitles;

    private CustomerInfo mCustomerInfo;

    public static void start(Context context, CustomerInfo customerInfo) {
        Intent intent = new Intent(context, CustomerInfoActivity.class);
        intent.putExtra("customerInfo", customerInfo);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_customer_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mCustomerInfo = (CustomerInfo) getIntent().getSerializableExtra("customerInfo");
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return InfoTreeListFragment.newInstance(LIST_TYPES[position], mCustomerInfo);
            }

            @Override
            public int getCount() {
                return LIST_TYPES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mCustomerDepictInfoTabTitles[position];
            }
        });
        mTabLayout.setupWithViewPager(mViewPager);
        onPageSelected(0);
    }

    /**
     * 标题随所选页变化
     */
    @OnPageChange(R.id.view_pager)
    void onPageSelected(int position) {
        setTitle(mCustomerInfo == null ? mCustomerDepictInfoTabTitles[position]
                : mCustomerInfo.name + " · " + mCustomerDepictInfoTabTitles[position]);
    }
}
