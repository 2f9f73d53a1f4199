/*
 * Shows a titled notification screen with two tabs, each hosting a NotifyFrg built from the
 * matching KEYS entry, while a TabChangeView draws the tab labels from VALUES. Taps on the
 * TabChangeView are forwarded to the FragmentTabHost. The int extra "notify_type" is read before
 * the tabs are built and can preselect the second tab.
 */
package com.lorrilio.view.act;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;

import com.lorrilio.bean.ConditionsResult;
import com.lorrilio.view.R;
import com.lorrilio.view.base.BaseFragAct;
import com.lorrilio.view.frg.NotifyFrg;
import com.lorrilio.view.widget.TabChangeView;

import java.util.ArrayList;

public class NotifyAct extends BaseFragAct implements TabChangeView.OnTabClickListener {

    /**
     * KEYS and VALUES are parallel arrays: index i gives the tab tag and fragment argument (KEYS)
     * and the visible label (VALUES). The loop runs over VALUES.length, so KEYS must be at least
     * as long.
     */
    private static final String KEYS[] = new String[]{"2", "3"};
    private static final String VALUES[] = new String[]{"客户通知", "同步通知"};
    private FragmentTabHost mTabHost;
    private TabChangeView tabChangeView;
    private int mJumeFrmeType = 0;

    @Override
    protected int contentView() {
        return R.layout.act_personal_profile;
    }

    @Override
    protected boolean titleBarVisible() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initVariables();
        initTitleBar(true, "通知");
        tabChangeView = (TabChangeView) findViewById(R.id.tab_cv);
        tabChangeView.setOnTabClickListener(this);
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        initTabView();
    }

    private void initVariables() {
        // A missing extra gives 0, which leaves the first tab selected.
        mJumeFrmeType = getIntent().getIntExtra("notify_type", 0);
    }

    private void initTabView() {
        int tablength = VALUES.length;
        ArrayList<ConditionsResult> items = new ArrayList<ConditionsResult>(tablength);
        for (int i = 0; i < tablength; i++) {
            ConditionsResult tabitem = new ConditionsResult();
            tabitem.key = VALUES[i];
            tabitem.value = VALUES[i];
            items.add(tabitem);
            // Each tab's fragment receives its KEYS value through NotifyFrg.buildBundle, so the
            // same fragment class serves both tabs.
            mTabHost.addTab(
                    mTabHost.newTabSpec(KEYS[i]).setIndicator(KEYS[i]), // 需要保持值一致
                    NotifyFrg.class, NotifyFrg.buildBundle(KEYS[i]));
        }
        tabChangeView.setList(items);
        // Values 1 and 2 both call barTabClick and setCurPosition with index 1, the second tab; 0,
        // negative or any other value keeps the default first tab.
        if (mJumeFrmeType > 0) {
            switch (mJumeFrmeType) {
                case 1:
                    tabChangeView.barTabClick(1, "");
                    tabChangeView.setCurPosition(1);
                    break;
                case 2:
                    tabChangeView.barTabClick(1, "");
                    tabChangeView.setCurPosition(1);
                    break;
            }
        }
    }


    @Override
    public void onTabClick(int position, String key) {
        mTabHost.setCurrentTab(position); // 需要单独设置
    }

    @Override
    public boolean isStatPager() {
        return true;
    }

    @Override
    protected String activityName() {
        return getString(R.string.tongzhi);
    }
}
