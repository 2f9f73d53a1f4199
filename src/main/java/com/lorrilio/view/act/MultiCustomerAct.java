/*
 * Shows a customer list split into tabs, each tab holding a MultiCustomerFrg built for one request
 * tag. The type extra picks the title and the tab set: DF_CUS gives two visit tabs and DGJ_CUS
 * three follow-up tabs. The same tab names feed both the FragmentTabHost and the TabChangeView.
 * Taps on TabChangeView switch the host by position, so both must list the tabs in the same order.
 */
package com.lorrilio.view.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;

import com.lorrilio.bean.ConditionsResult;
import com.lorrilio.bean.MultiCustomer;
import com.lorrilio.view.App;
import com.lorrilio.view.R;
import com.lorrilio.view.base.BaseFragAct;
import com.lorrilio.view.frg.MultiCustomerFrg;
import com.lorrilio.view.widget.TabChangeView;

import java.util.ArrayList;

/**
 *本类說明：多客户列表
 */
public class MultiCustomerAct extends BaseFragAct implements TabChangeView.OnTabClickListener {
    public static final int DF_CUS = 1;
    public static final int DGJ_CUS = 2;

    /**
     * Names and tags are parallel arrays: the tab named at index i gets a fragment built with the
     * tag at index i.
     */
    private static final String[] VISIT_CUSTOMERS = {"新客到访", "老客到访"};
    private static final String[] VISIT_CUSTOMERS_TAG = {"2", "3"};                              //转换为网络请求的tag

    private static final String[] TO_FOLLOW_UP = {"我的录入", "经理分配", "已抢客户"};
    private static final String[] TO_FOLLOW_UP_TAG = {"21", "17", "18"};

    private TabChangeView tabChangeView;
    private FragmentTabHost mTabHost;

    public int type;        //需要添加title，且设定名字

    public MultiCustomer bean;           //限制条件，在创建的时候就搞定

    @Override
    protected int contentView() {
        return R.layout.act_multi_customer;
    }

    @Override
    protected boolean titleBarVisible() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // When no bean extra is passed, a default is built from the current project code with tag
        // "0".
        bean = (MultiCustomer) getIntent().getSerializableExtra("bean");
        if (bean == null) {
            bean = new MultiCustomer();
            bean.pro_code = App.getInstance().getProCode();
            bean.tag = "0";
        }
        // Type defaults to 0, which matches neither constant; the title is then empty and
        // activityName falls back to the base class.
        type = getIntent().getIntExtra("type", 0);
        initTitle();


        tabChangeView = (TabChangeView) findViewById(R.id.tab_cv);
        tabChangeView.setOnTabClickListener(this);

        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        initTabView();

    }
    private void initTitle() {
        int resId = 0;
        if (type == DF_CUS) {//根据那个节点过来的，设置title
            resId = R.string.line_chart_name;

        } else if (type == DGJ_CUS) {
            resId = R.string.to_follow_up;
        }
        initTitleBar(true, resId != 0 ? getResources().getString(resId) : "");
    }
    private void initTabView() {
        // Two tabs unless type is DGJ_CUS. Example: DGJ_CUS at i = 1 adds the tab 经理分配, whose
        // fragment gets tag 17.
        int length = VISIT_CUSTOMERS.length;
        if (type == DGJ_CUS)
            length = TO_FOLLOW_UP.length;
        ArrayList<ConditionsResult> conditionsResults = new ArrayList<>(length);        //初始化
        String tabName = "";
        String tag = "";
        for (int i = 0; i < length; i++) {
            ConditionsResult conditionsResult = new ConditionsResult();
            if (type == DF_CUS) {
                tabName = VISIT_CUSTOMERS[i];
                tag = VISIT_CUSTOMERS_TAG[i];
            } else if (type == DGJ_CUS) {
                tabName = TO_FOLLOW_UP[i];
                tag = TO_FOLLOW_UP_TAG[i];
            }
            // Each ConditionsResult uses the tab name as both key and value; only the fragment
            // bundle carries the request tag.
            conditionsResult.key = tabName;
            conditionsResult.value = tabName;
            conditionsResults.add(conditionsResult);
            mTabHost.addTab(mTabHost.newTabSpec(tabName)
                    .setIndicator(tabName), MultiCustomerFrg.class, MultiCustomerFrg.buildBundle(tag));
        }
        tabChangeView.setList(conditionsResults);
    }

    @Override
    public void onTabClick(int position, String name) {
        // position indexes the list given to tabChangeView, which follows the order in which the
        // tabs were added to mTabHost.
        mTabHost.setCurrentTab(position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected String activityName() {
        // Uses the same type-to-title mapping as initTitle.
        int resId = 0;
        if (type == DF_CUS) {
            resId = R.string.line_chart_name;

        } else if (type == DGJ_CUS) {
            resId = R.string.to_follow_up;
        }
        return resId != 0 ? getResources().getString(resId) : super.activityName();
    }
}
