/*
 * Hosts customer tabs in a FragmentTabHost driven by a TabChangeView, using a map of
 * ShareCustomerListResult keyed by state string taken from the arguments. initView sets up the tab
 * host before addTab, which builds one label per TITLES entry with that key's total and adds a
 * MyTokerFrg tab for each. The title shows the sum of every total in the map. A click on the
 * TabChangeView selects the host tab at the same position, so labels and tabs must be added in the
 * same order.
 */
package com.lorrilio.view.frg;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;

import com.lorrilio.bean.ConditionsResult;
import com.lorrilio.bean.ShareCustomerListResult;
import com.lorrilio.view.base.ConsultantBaseFragment;
import com.lorrilio.view.widget.TabChangeView;
import com.aldemex.xsxt.xsj.gw.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@Deprecated
public class MyTokerRootFrg extends ConsultantBaseFragment implements TabChangeView.OnTabClickListener {
    private FragmentTabHost mTabHost;
    private TabChangeView mTabV;

    @Override
    protected int contentView() {
        return R.layout.frg_mytoker_root;
    }

    @Override
    protected boolean titleBarVisible() {
        return true;
    }
    private HashMap<String,ShareCustomerListResult> shareHashMap;
    /**
     * Index 0 is paired with key "2" and index 1 with key "1" in addTab; the array length sets the
     * number of tabs.
     */
    private static String[] TITLES = {"有手机号", "无手机号"};

    enum ShareType {
        SHARE_TO_WKHF,
        SHARE_TO_ZYSQ,
    }
    private Map<String, Integer> stateData = new HashMap<>();

    @Override
    protected void initView(final Bundle savedInstanceStat) {
        if (getArguments() != null) {
            // Stays null when there are no arguments; addTab then builds labels but adds no host
            // tabs.
            shareHashMap = (HashMap<String,ShareCustomerListResult>) getArguments().getSerializable("shareMap");
        }
        mTabV = (TabChangeView) findViewById(R.id.tab_cv);
        mTabV.setOnTabClickListener(this);
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // Must run before addTab, which adds the fragments to this host.
        mTabHost.setup(mContext, getFragmentManager(), R.id.realtabcontent);
        addTab();
        if (shareHashMap != null) {
            int totalNum = 0;
            // Sums every total in the map, e.g. 5 and 7 give a title count of 12; every value must
            // be non-null because getTotal is called on each.
            Iterator<Map.Entry<String, ShareCustomerListResult>> iterator = shareHashMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, ShareCustomerListResult> entry = iterator.next();
                totalNum += entry.getValue().getTotal();
            }
            initTitleBar(true, "我的客户(" + totalNum + ")");
        }
    }

    public static Bundle buildBundle(final HashMap<String, ShareCustomerListResult> shareMap) {
        Bundle args = new Bundle();
        args.putSerializable("shareMap", shareMap);
        return args;
    }

    private void addTab() {
        ArrayList<ConditionsResult> list = new ArrayList<>();
        for (int i = 0; i < TITLES.length; i++) {
            ConditionsResult data = new ConditionsResult();
            if (i == 0) {
                data.key = "2";
            } else if (i == 1) {
                data.key = "1";
            }
            // A missing map or key shows 0; with a total of 8 under key "2" the first label reads
            // TITLES[0] + "(8)".
            ShareCustomerListResult share = shareHashMap != null ? shareHashMap.get(data.key) : null;
            data.value = TITLES[i] + "(" + (share != null ? share.getTotal() : 0) + ")";
            list.add(data);
            if (shareHashMap != null) {

                if (i == 0) {
                    // The key serves as both tag and indicator, and each tab receives its state
                    // and matching map entry through MyTokerFrg.buildBundle.
                    mTabHost.addTab(mTabHost.newTabSpec(data.key).setIndicator(data.key), MyTokerFrg.class,
                            MyTokerFrg.buildBundle(data.key, shareHashMap.get("2")));
                } else
                    mTabHost.addTab(mTabHost.newTabSpec(data.key).setIndicator(data.key), MyTokerFrg.class,
                            MyTokerFrg.buildBundle(data.key, shareHashMap.get("1")));
            }
        }
        mTabV.setList(list);
    }

    @Override
    public void onTabClick(final int position, final String str) {
        // position indexes host tabs in the order addTab added them.
        mTabHost.setCurrentTab(position);
    }

    private void setRootTitle() {
        // Sums stateData for keys "0" to "2"; keys with no entry add nothing.
        int totalNum = 0;
        for (int i = 0; i <= 2; i++) {
            if (stateData.get(String.valueOf(i)) != null) {//判断是否存在
                totalNum += stateData.get(String.valueOf(i));
            }
        }

        initTitleBar(true, "我的客户（" + totalNum + "）");
    }
}
