/*
 * Shows the signed-in salesperson's customer groups in a pull-to-refresh list and opens a customer
 * list for the tapped group. requestData builds the query from the App account, runs it in a
 * NetDataTask and, in the callback, either fills the CustomerAdapter or shows the empty-state view
 * kept as the list's first header row. Because that header always occupies position 0, onItemClick
 * subtracts one to reach adapter items. A pull gesture reloads without a progress dialog, and a
 * RESULT_OK return from the opened screen reloads with one.
 */
package com.lorrilio.view.frg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrilio.asyncTask.NetDataTask;
import com.lorrilio.bean.AccountInfo;
import com.lorrilio.bean.CustomerGroup;
import com.lorrilio.bean.MultiCustomer;
import com.lorrilio.httpapi.NetBuilder;
import com.lorrilio.httpapi.NetConst;
import com.lorrilio.httpapi.NetData;
import com.lorrilio.httpexception.ExceptionHandler;
import com.lorrilio.imp.Command;
import com.lorrilio.view.App;
import com.lorrilio.view.R;
import com.lorrilio.view.act.FragmentSingleAct;
import com.lorrilio.view.adapter.CustomerAdapter;
import com.lorrilio.view.base.BaseFrg;
import com.lorrilio.view.utils.OtherUtils;
import com.lorrilio.view.utils.TimeUtil;
import com.aldemex.framework.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomerGroupFrg extends BaseFrg implements PullToRefreshView
        .OnHeaderRefreshListener,
        AdapterView.OnItemClickListener {
    /**
     * Request code that ties onActivityResult to the launch in onItemClick.
     */
    private static final int REFRESH_CUSTOMER_LIST_REQUEST = 77;
    private ListView listLv;
    private CustomerAdapter mAdapter;
    private PullToRefreshView pullToRefreshView;
    /**
     * noContentParentView is the header row itself; only its inner noContentView is shown or
     * hidden, so the header stays in the list even when empty.
     */
    private View noContentParentView, noContentView;
    private TextView noContentTV;

    @Override
    protected int contentView() {
        return R.layout.frg_attention_customer;
    }

    @Override
    protected boolean titleBarVisible() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitleBar(true, "客户分组");
        listLv = (ListView) findViewById(R.id.list_lv);

        listLv.setOnItemClickListener(this);

        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        // Only pull-down refresh is used; the footer (load-more) state is switched off.
        pullToRefreshView.setRefreshFooterState(false);

        // The header must be added before setAdapter below, as older ListView versions reject
        // addHeaderView after an adapter is set.
        initNoContentView();
        mAdapter = new CustomerAdapter(mContext);
        listLv.setAdapter(mAdapter);
        requestData(true);
    }

    private void initNoContentView() {
        noContentParentView = View.inflate(mContext, R.layout.view_no_content, null);
        noContentView = noContentParentView.findViewById(R.id.no_content_layout);
        noContentTV = (TextView) noContentView.findViewById(R.id.no_content_tv);
        // Hidden until a response shows there is nothing to list.
        noContentView.setVisibility(View.GONE);

        listLv.addHeaderView(noContentParentView);

        noContentTV.setText(mContext.getResources().getString(R.string.layout_no_content));
    }


    private void requestData(boolean isShowDialog) {
        HashMap<String, String> update = new HashMap<>();
        AccountInfo account = App.getInstance().getAccount();

        update.put("pro_code", account.pro_code);
        // agent_code is always sent empty; pro_code and sales_phone come from the account held by
        // App.
        update.put("agent_code", "");
        update.put("sales_phone", account.phone);

        new NetDataTask(mContext, isShowDialog, NetBuilder.getInstance().getNetData(NetConst
                .URL_TARGET.GET_CUS_STU_NEW, update), new Command() {
            @Override
            public void requestCallback(NetData netData, Exception e) {
                // The refresh header is stopped first on every outcome, so a failed pull never
                // leaves the spinner running.
                pullToRefreshView.onHeaderRefreshComplete(TimeUtil.getCurrentTime("HH:mm"));
                if (e != null) {
                    ExceptionHandler.toastException(mContext, e);

                } else {
                    if (netData.headInfo.isFailed()) {
                        ExceptionHandler.toastException(mContext, netData.headInfo.msg);
                        // On a failed response the current rows are kept; the empty view appears
                        // only when nothing was loaded before.
                        if (mAdapter.getCount() == 0) {
                            noContentView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        CustomerGroup result = (CustomerGroup) netData.getExtraObject();
                        ArrayList<CustomerGroup.Group> groups = new ArrayList<>();
                        if (OtherUtils.listSize(result.info.content) == 0) {
                            // An empty or absent content list clears the adapter, and the empty
                            // view is shown when the count is then zero.
                            mAdapter.setList(groups);

                            if (mAdapter.getCount() == 0) {
                                noContentView.setVisibility(View.VISIBLE);
                            }

                        } else {
                            noContentView.setVisibility(View.GONE);
                            // num arrives as a string; "0" keeps the plain title, any other value
                            // is appended, e.g. "5" gives the title with "(5)".
                            if (result.info.num.equals("0")) {
                                initTitleBar(true, "客户分组");
                            } else {
                                initTitleBar(true, "客户分组(" + result.info.num + ")");
                            }

                            mAdapter.setList(result.info.content);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }).execute();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        requestData(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the "no content" header view
        if (position < 1) {
            return;
        }
        CustomerGroup.Group group = mAdapter.getItem(position - 1);
        MultiCustomer customer = new MultiCustomer();
        customer.pro_code = App.getInstance().getProCode();
        // Each tap builds a fresh MultiCustomer with the current project code and tag "0".
        customer.tag = "0";
        int type = OtherUtils.strToInt(group.type);
        // Group types 1 to 7 map to op "7" to "13" (op is type plus six); any other type,
        // including a non-numeric one converted by strToInt, leaves op as the new MultiCustomer
        // has it.
        switch (type) {
            case 1:
                customer.op = "7";
                break;
            case 2:
                customer.op = "8";
                break;
            case 3:
                customer.op = "9";
                break;
            case 4:
                customer.op = "10";
                break;
            case 5:
                customer.op = "11";
                break;
            case 6:
                customer.op = "12";
                break;
            case 7:
                customer.op = "13";
                break;
        }

        // Launched for a result so that changes made in the customer list can trigger a reload
        // here.
        FragmentSingleAct.LaunchActFroResult(this,
                REFRESH_CUSTOMER_LIST_REQUEST,
                SingleCustomerFrg.class,
                SingleCustomerFrg.buildBundle(customer, 3));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and any result other than RESULT_OK leave the list untouched.
        if (requestCode == REFRESH_CUSTOMER_LIST_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                requestData(true);
            }
        }
    }
}
