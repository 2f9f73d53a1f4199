/*
 * Lists the follow-up visit records of one customer and lets the user add one. The caller passes a
 * UserDetail through buildBundle; initView reads its id, builds the list with an empty-state
 * header and loads records through requestData, which pull-down runs again. The add icon opens
 * AddVisitRecFrg for a result; a returned record is appended to the list, copied into the detail's
 * data map, and the updated detail becomes this activity's result so the opener gets the new
 * follow-up.
 */
package com.lorrilio.view.frg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrilio.asyncTask.NetDataTask;
import com.lorrilio.bean.Comm;
import com.lorrilio.bean.CommResult;
import com.lorrilio.bean.UserDetail;
import com.lorrilio.httpapi.NetBuilder;
import com.lorrilio.httpapi.NetConst;
import com.lorrilio.httpapi.NetData;
import com.lorrilio.httpexception.ExceptionHandler;
import com.lorrilio.imp.Command;
import com.lorrilio.view.R;
import com.lorrilio.view.act.FragmentSingleAct;
import com.lorrilio.view.adapter.VisitAdapter;
import com.lorrilio.view.base.BaseFrg;
import com.lorrilio.view.utils.OtherUtils;
import com.lorrilio.view.utils.TimeUtil;
import com.aldemex.framework.widget.PullToRefreshView;

import java.util.HashMap;

public class CustomerVisitFrg extends BaseFrg implements PullToRefreshView.OnHeaderRefreshListener {

    /**
     * Request code used to launch the add screen and to match its reply in onActivityResult.
     */
    private static final int ADD_VISIT_REC_REQUEST = 99;
    private ListView listLv;
    private PullToRefreshView pullToRefreshView;
    private UserDetail detail;
    private String user_id;
    private View noContentParentView;
    private View noContentView;
    private TextView noContentTV;
    private VisitAdapter mAdapter;

    /**
     * The "detail" key must match the one read in initView.
     */
    public static Bundle buildBundle(UserDetail detail) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("detail", detail);
        return bundle;
    }

    @Override
    protected int contentView() {
        return R.layout.frg_customer_visit;
    }

    @Override
    protected boolean titleBarVisible() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Without arguments nothing is set up: the list, adapter and refresh view stay unassigned.
        if (bundle != null) {
            detail = (UserDetail) getArguments().getSerializable("detail");
            // The customer id is sent with every list request and passed to the add screen.
            user_id = detail.getValue("id");
            initTitleBar(true, mContext.getResources().getString(R.string.customer_visit), R.drawable.icon_add_kehulujing);
            initTitleBarLine(true);


            pullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
            // Records are loaded in one request, so footer paging is turned off and only pull-down
            // is listened for.
            pullToRefreshView.setRefreshFooterState(false);
            pullToRefreshView.setOnHeaderRefreshListener(this);
            listLv = (ListView) findViewById(R.id.list_lv);
            initNoContentView();
            mAdapter = new VisitAdapter(mContext);
            listLv.setAdapter(mAdapter);
            requestData(true);
        }
    }

    private void initNoContentView() {
        noContentParentView = View.inflate(mContext, R.layout.view_no_content, null);
        noContentView = noContentParentView.findViewById(R.id.no_content_layout);
        noContentTV = (TextView) noContentView.findViewById(R.id.no_content_tv);
        noContentView.setVisibility(View.GONE);
        // Added as a list header so it shows inside the list area; hidden until a load finds
        // nothing.
        listLv.addHeaderView(noContentParentView);
        noContentTV.setText(mContext.getString(R.string.no_customer_visit));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.right_image) {
            FragmentSingleAct.LaunchActFroResult(this, ADD_VISIT_REC_REQUEST, AddVisitRecFrg.class, AddVisitRecFrg.buildBundle(user_id));
        }
        super.onClick(v);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ADD_VISIT_REC_REQUEST) {
                // Reads the record returned under "comm" and fills its fenqiName from the customer
                // detail before showing it.
                Comm comm = (Comm) data.getSerializableExtra("comm");
                comm.fenqiName = detail.getValue("fenqi_name");
                mAdapter.add(comm);
                mAdapter.notifyDataSetChanged();
                // Writing the latest follow-up text and type into detail.data lets the detail
                // returned to the caller carry them.
                detail.data.put("genjin_info", comm.context);
                detail.data.put("addVisitRecType", comm.type);
                Intent i = new Intent();
                i.putExtra("detail", detail);
                // The result is set on each added record, so the last one wins; the activity is
                // not finished here.
                getActivity().setResult(Activity.RESULT_OK, i);
                // The first added record hides the empty-state message.
                if (noContentView.getVisibility() == View.VISIBLE) { // 第一条添加
                    noContentView.setVisibility(View.GONE);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void requestData(boolean isShowDialog) {
        HashMap<String, String> update = new HashMap<String, String>();
        update.put("user_id", user_id);
        new NetDataTask(mContext, isShowDialog, NetBuilder.getInstance().getNetData(NetConst.URL_TARGET.COMM_LIST, update), new Command() {

            @Override
            public void requestCallback(NetData netData, Exception e) {
                // The pull-down spinner is stopped on every outcome.
                pullToRefreshView.onHeaderRefreshComplete(TimeUtil.getCurrentTime("HH:mm"));
                if (e != null) {
                    ExceptionHandler.toastException(mContext, e);
                } else {
                    // A server failure shows the empty state and a toast but leaves any rows
                    // already in the adapter.
                    if (netData.headInfo.isFailed()) {
                        noContentView.setVisibility(View.VISIBLE);
                        ExceptionHandler.toastException(mContext, netData.headInfo.msg);
                    } else {
                        CommResult result = (CommResult) netData.getExtraObject();
                        // Only a non-empty list replaces the adapter; a null or empty result just
                        // shows the empty state.
                        if (result != null && !OtherUtils.isListEmpty(result.info)) {
                            noContentView.setVisibility(View.GONE);
                            mAdapter.setList(result.info);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            noContentView.setVisibility(View.VISIBLE);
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

}
