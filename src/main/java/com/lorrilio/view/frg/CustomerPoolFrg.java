/*
 * Shows a paged list of pool customers fetched from the server, lets the user choose a sort column
 * and direction, and lets them claim selected customers. initView builds the title bar, list,
 * empty-state header and sort bar, then calls requestData. Pull-down resets start to 0 and pull-up
 * sets it to the loaded row count, so requestData replaces the list when start is 0 and appends
 * otherwise. Tapping the right title text turns on the shared isSelect flag, in which item taps
 * toggle CustomerInfo.isSelect and refreshTitle shows the count. A second tap posts the selected
 * ids through grabCustomer, whose success callback removes them and leaves selection mode.
 */
package com.lorrilio.view.frg;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrilio.asyncTask.NetDataTask;
import com.lorrilio.bean.CustomerFilter;
import com.lorrilio.bean.CustomerInfo;
import com.lorrilio.bean.CustomerPoolResult;
import com.lorrilio.httpapi.NetBuilder;
import com.lorrilio.httpapi.NetConst;
import com.lorrilio.httpapi.NetData;
import com.lorrilio.httpexception.ExceptionHandler;
import com.lorrilio.imp.Command;
import com.lorrilio.view.App;
import com.lorrilio.view.R;
import com.lorrilio.view.adapter.CustomerListAdapter;
import com.lorrilio.view.adapter.MultiViewAdapter;
import com.lorrilio.view.base.BaseFrg;
import com.lorrilio.view.utils.OtherUtils;
import com.lorrilio.view.utils.TimeUtil;
import com.lorrilio.view.widget.MultiChangeView;
import com.aldemex.framework.widget.PullToRefreshView;
import com.aldemex.framework.agent.VKStatsAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 客户池列表
 */
public class CustomerPoolFrg extends BaseFrg implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener, MultiChangeView.MultiViewOnClickListener {

    /**
     * Order matters: index 0 to 3 is the position passed to onMultiViewClick, whose switch maps
     * each index to its pair of FILTER_TYPE codes.
     */
    private static final String[] TITLES = {"意向等级", "到访次数", "最后到访时间", "流入时间"};
    /**
     * Offset of the first row asked for; 0 marks a fresh load that replaces the adapter content
     * instead of appending.
     */
    private int start = 0;
    /**
     * Page size sent to the server; a page shorter than this turns off footer loading.
     */
    private int count = 20;
    /**
     * Sort code sent as "type"; starts at 1 (INTENT_LEVEL_UP), matching the first title being
     * selected and ascending in initMultiView.
     */
    private int filterType = 1;
    private CustomerListAdapter mAdapter;
    private ListView listLv;
    private PullToRefreshView pullToRefreshView;
    private View noContentParentView;
    private View noContentView;// 暂无客户
    private TextView noContentTV;
    private MultiChangeView multiV;
    private MultiViewAdapter adapter;
    /**
     * True while in selection mode; read by the click handlers, refreshTitle, the back handlers
     * and the grab callback.
     */
    private boolean isSelect;
    private TextView rightTv;

    @Override
    protected int contentView() {
        return R.layout.frg_customer_pool;
    }

    @Override
    protected boolean titleBarVisible() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        //初始化标题框
        initTitleBar(R.drawable.btn_titlebar_back, "客户池", "抢客");

        //标题框右文字
        rightTv = (TextView) findViewById(R.id.right_tv);

        //拉倒刷新
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);

        //列表
        listLv = (ListView) findViewById(R.id.list_lv);
        listLv.setOnItemClickListener(this);


        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);

        //无客户时的显示布局
        initNoContentView();

        //分级筛选条件
        initMultiView();

        mAdapter = new CustomerListAdapter(mContext);
        listLv.setAdapter(mAdapter);

        // The first load shows a dialog, and because start is 0 it replaces the list.
        requestData(true);
    }

    private void initMultiView() {
        multiV = (MultiChangeView) findViewById(R.id.multi_v);

        adapter = new MultiViewAdapter(mContext);

        int size = TITLES.length;
        ArrayList<CustomerFilter> values = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            CustomerFilter cf = new CustomerFilter();
            // Only the first column starts selected and every column starts ascending, which
            // matches the initial filterType of 1.
            if (i == 0) {
                cf.isSelect = true;
            } else {
                cf.isSelect = false;
            }
            cf.isUp = true;
            cf.name = TITLES[i];
            values.add(cf);
        }

        adapter.setList(values);
        multiV.setAdapter(adapter);
        multiV.setMultiViewOnClickListener(this);
    }

    private void initNoContentView() {
        // The empty-state layout is inflated without a parent and added as a list header rather
        // than swapped in, and it stays hidden until a load finds nothing.
        noContentParentView = View.inflate(mContext, R.layout.view_no_content, null);
        noContentView = noContentParentView.findViewById(R.id.no_content_layout);
        noContentTV = (TextView) noContentView.findViewById(R.id.no_content_tv);
        noContentView.setVisibility(View.GONE);
        // This header takes list position 0, so click positions are one higher than adapter
        // indices; onItemClick subtracts 1.
        listLv.addHeaderView(noContentParentView);
        noContentTV.setText("暂无客户");
    }

    /**
     * 请求客户池资讯
     */
    private void requestData(boolean showDialog) {
        //创建map
        HashMap<String, String> update = new HashMap<>();
        String pro_code = App.getInstance().getProCode();
        update.put("pro_code", pro_code);
        update.put("type", "" + filterType);
        update.put("start", "" + start);
        update.put("count", "" + count);

        //向服务器获取客户池列表
        new NetDataTask(mContext, showDialog, NetBuilder.getInstance().getNetData(NetConst.URL_TARGET.POOL_USER_LIST_NEW, update), new Command() {

            @Override
            public void requestCallback(NetData netData, Exception e) {
                // Both the header and footer spinners are stopped on every outcome, before the
                // result is examined.
                finishReflush();
                if (e != null) {
                    // On a network error rows already loaded are kept; the empty state and the
                    // disabled footer apply only when nothing has been loaded.
                    if (mAdapter.getCount() == 0) {
                        noContentView.setVisibility(View.VISIBLE);
                        pullToRefreshView.setRefreshFooterState(false);
                    }
                    ExceptionHandler.toastException(mContext, e);
                } else {
                    ArrayList<CustomerInfo> infos = new ArrayList<CustomerInfo>();
                    // A server-side failure clears the list only on a fresh load (start 0); on a
                    // page load the existing rows stay, and footer paging is turned off either
                    // way.
                    if (netData.headInfo.isFailed()) {
                        if (start == 0) {
                            mAdapter.setList(infos);
                            mAdapter.notifyDataSetChanged();
                        }
                        ExceptionHandler.toastException(mContext, netData.headInfo.msg);

                        if (mAdapter.getCount() == 0) {
                            noContentView.setVisibility(View.VISIBLE);
                        }
                        pullToRefreshView.setRefreshFooterState(false);
                    } else {
                        CustomerPoolResult result = (CustomerPoolResult) netData.getExtraObject();
                        int size = OtherUtils.listSize(result.info.content);
                        // An empty page is handled like a failure, without the toast: cleared on a
                        // fresh load, footer off.
                        if (size == 0) {
                            if (start == 0) {
                                mAdapter.setList(infos);
                                mAdapter.notifyDataSetChanged();
                            }

                            if (mAdapter.getCount() == 0) {
                                noContentView.setVisibility(View.VISIBLE);
                            }
                            pullToRefreshView.setRefreshFooterState(false);
                        } else {
                            // start 0 replaces the rows, any other start appends the new page
                            // after the loaded ones.
                            if (start == 0) {
                                mAdapter.setList(result.info.content);
                                pullToRefreshView.onHeaderRefreshComplete(TimeUtil.getCurrentTime("HH:mm"));
                            } else {
                                mAdapter.addList(result.info.content);
                            }

                            // The title shows the server's total, e.g. num 35 gives "客户池(35)", not
                            // the number of rows loaded so far.
                            initTitleBar(R.drawable.btn_titlebar_back, "客户池(" + result.info.num + ")", "抢客");
                            noContentView.setVisibility(View.GONE);
                            mAdapter.notifyDataSetChanged();
                            // Recomputes the right-hand label, since replacing or appending rows
                            // can change how many are selected.
                            refreshTitle();
                            // With count 20, a page of 12 rows disables further paging; a page of
                            // exactly 20 keeps the footer on, so one more request may return an
                            // empty page.
                            if (size < count) {
                                pullToRefreshView.setRefreshFooterState(false);
                            } else {
                                pullToRefreshView.setRefreshFooterState(true);
                            }
                        }
                    }
                }
            }
        }).execute();
    }

    private void finishReflush() {
        pullToRefreshView.onHeaderRefreshComplete(TimeUtil.getCurrentTime("HH:mm"));
        pullToRefreshView.onFooterRefreshComplete();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The next page starts after the rows already shown, e.g. 40 after two full pages, using
        // the current filterType.
        start = mAdapter.getCount();
        requestData(false);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Pull-down reloads from the first row without a dialog and replaces the list.
        start = 0;
        requestData(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the empty-state header and is ignored; position - 1 gives the adapter
        // index.
        if (position >= 1) {
            CustomerInfo customer = mAdapter.getItem(position - 1);
            // Taps only toggle a row while in selection mode.
            if (isSelect) {
                customer.isSelect = customer.isSelect ? false : true;
                mAdapter.notifyDataSetChanged();
                refreshTitle();
            }
        }
    }

    /**
     * Three label states: not selecting gives an enabled grab label; selecting with n rows checked
     * gives an enabled label with n; selecting with none checked gives a disabled, faded confirm
     * label.
     */
    private void refreshTitle() {
        if (isSelect) {
            // This local count shadows the page-size field.
            int count = 0;
            for (int i = 0; i < mAdapter.getCount(); i++) {
                CustomerInfo customer = mAdapter.getItem(i);
                if (customer.isSelect)
                    count++;
            }
            if (count > 0) {
                rightTv.setEnabled(true);
                rightTv.setTextColor(mContext.getResources().getColor(R.color.color_e60012));
                rightTv.setText(mContext.getResources().getString(R.string.customer_pool_select_count, count));
            } else {
                rightTv.setEnabled(false);
                rightTv.setText(mContext.getResources().getString(R.string.ok));
                rightTv.setTextColor(mContext.getResources().getColor(R.color.color_e60012_alpha_20));
            }
        } else {
            rightTv.setEnabled(true);
            rightTv.setText(mContext.getResources().getString(R.string.grab_customer));
            rightTv.setTextColor(mContext.getResources().getColor(R.color.color_e60012));
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Right text does nothing on an empty list; the first tap enters selection mode, and a tap
        // while selecting records a stats event and submits.
        if ((id == R.id.right_tv)) {
            if (mAdapter.getCount() == 0) {
                return;
            }
            if (isSelect) {
                VKStatsAgent.getInstance().trackEvent(getActivity(), getString(R.string.kehuchi_qiangke));
                grabCustomer();
            } else {
                isSelect = true;
                refreshTitle();
                mAdapter.setSelect(isSelect);
                mAdapter.notifyDataSetChanged();
            }
        } else if (id == R.id.btn_left) {
            if (isSelect) {
                isSelect = false;
                refreshTitle();
                mAdapter.setSelect(isSelect);
                mAdapter.notifyDataSetChanged();
            } else {
                ((Activity) mContext).finish();
            }
        }
        // The base handler runs after every click, including the early-return-free paths above.
        super.onClick(v);
    }

    /**
     * Collects every checked row and builds the id string sent to the server.
     */
    private void grabCustomer() { //抢客
        String user_json = "";
        final ArrayList<CustomerInfo> selectCus = new ArrayList<>();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            CustomerInfo customer = mAdapter.getItem(i);
            if (customer.isSelect) {
                selectCus.add(customer);
                // Ids are prepended, so they end in reverse adapter order with a trailing comma:
                // checked ids 7 then 9 give "9,7,".
                user_json = customer.id + "," + user_json;
            }
        }


        // An empty string means no row was checked.
        if (TextUtils.isEmpty(user_json)) {
            ExceptionHandler.toastException(mContext, "请选择客户");
        } else {
            // Drops the trailing comma, turning "9,7," into "9,7".
            user_json = user_json.substring(0, user_json.length() - 1);
            grabCustomer(user_json, selectCus);

        }
    }

    /**
     * Posts the comma-separated ids to GRAB_USER with a submit dialog; customers are the rows to
     * drop locally on success.
     */
    private void grabCustomer(String user_json, final ArrayList<CustomerInfo> customers) {
        HashMap<String, String> update = new HashMap<>();
        String pro_code = App.getInstance().getProCode();
        update.put("pro_code", pro_code);
        update.put("user_json", user_json);

        new NetDataTask(mContext, mContext.getString(R.string.submit_message), NetBuilder.getInstance().getNetData(NetConst.URL_TARGET.GRAB_USER, update), new Command() {

            @Override
            public void requestCallback(NetData netData, Exception e) {
                if (e != null) {
                    ExceptionHandler.toastException(mContext, e);
                } else {
                    // The server message is toasted for both success and failure.
                    ExceptionHandler.toastException(mContext, netData.headInfo.msg);
                    if (!netData.headInfo.isFailed()) {
                        // On success the claimed rows are removed locally instead of reloading,
                        // selection mode ends, and the empty state appears if nothing is left.
                        if (isSelect) {
                            isSelect = false;
                            refreshTitle();
                            mAdapter.setSelect(isSelect);
                            mAdapter.removeList(customers);
                            mAdapter.notifyDataSetChanged();
                            if (mAdapter.getCount() == 0) {
                                noContentView.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                }
            }
        }).execute();
    }

    @Override
    public boolean onBackPressed() {
        // Returns true while selecting, otherwise defers to the base class.
        return isSelect ? true : super.onBackPressed();
    }

    @Override
    public void onFrgBackPressed() {
        // Leaves selection mode when it is on; otherwise normal back handling runs.
        if (isSelect) {
            isSelect = false;
            refreshTitle();
            mAdapter.setSelect(isSelect);
            mAdapter.notifyDataSetChanged();
        } else {
            super.onFrgBackPressed();
        }
    }

    /**
     * Codes sent as "type": one ascending and one descending code per column, odd for ascending
     * and even for descending.
     */
    private static class FILTER_TYPE {
        private static final int INTENT_LEVEL_UP = 1;
        private static final int INTENT_LEVEL_DOWN = 2;
        private static final int VISIT_TIME_UP = 3;
        private static final int IVISIT_TIME_DOWN = 4;
        private static final int LAST_IVISIT_TIME_UP = 5;
        private static final int LAST_IVISIT_TIME_DOWN = 6;
        private static final int IN_FLOW_TIME_UP = 7;
        private static final int IN_FLOW_TIME_DOWN = 8;
    }

    @Override
    public void onMultiViewClick(View v, int position) {
        CustomerFilter filter = adapter.getItem(position);
        ArrayList<CustomerFilter> filters = adapter.getList();
        for (int i = 0; i < adapter.getCount(); i++) {
            CustomerFilter cf = filters.get(i);

            // Tapping the selected column flips its direction; tapping another column selects it
            // with the direction it last had, and every other column is deselected.
            if (i == position) {

                if (cf.isSelect) {
                    cf.isUp = !cf.isUp;
                } else {
                    cf.isSelect = true;
                }
            } else {
                cf.isSelect = false;
            }
        }
        // The adapter is set on the view again to redraw the column states.
        adapter.setList(filters);
        multiV.setAdapter(adapter);

        // E.g. first tap on column 0 (selected, ascending) turns it descending, giving filterType
        // 2.
        switch (position) {
            case 0: // 意向等级
                filterType = filter.isUp ? FILTER_TYPE.INTENT_LEVEL_UP : FILTER_TYPE.INTENT_LEVEL_DOWN;
                break;
            case 1: // 到访次数
                filterType = filter.isUp ? FILTER_TYPE.VISIT_TIME_UP : FILTER_TYPE.IVISIT_TIME_DOWN;
                break;
            case 2: // 最后到访时间
                filterType = filter.isUp ? FILTER_TYPE.LAST_IVISIT_TIME_UP : FILTER_TYPE.LAST_IVISIT_TIME_DOWN;
                break;
            case 3: // 流入客户池时间
                filterType = filter.isUp ? FILTER_TYPE.IN_FLOW_TIME_UP : FILTER_TYPE.IN_FLOW_TIME_DOWN;
                break;
        }

        // A new sort restarts paging from the first row with a dialog, replacing the list.
        start = 0;
        count = 20;
        requestData(true);
    }

    @Override
    protected boolean isStatPager() {
        return true;
    }

    @Override
    protected String fragmentName() {
        return getString(R.string.qiangke);
    }
}
