/*
 * Lists opening-house sales records for the current project in a pull-to-refresh list, paging
 * through GET_SALES_OPEN with start and count. initView titles the screen with the matching
 * project name, builds two list headers and makes the first request. Each response shows or hides
 * a header block and a no-content placeholder, and turns footer paging on or off. Adapter rows
 * call back into callPhone through the CallPhoneBack interface to dial a number.
 */
package com.lorrilio.view.frg;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrilio.asyncTask.NetDataTask;
import com.lorrilio.bean.LoginResult;
import com.lorrilio.bean.OpenHouseResult;
import com.lorrilio.httpapi.NetBuilder;
import com.lorrilio.httpapi.NetConst;
import com.lorrilio.httpapi.NetData;
import com.lorrilio.httpexception.ExceptionHandler;
import com.lorrilio.imp.CallPhoneBack;
import com.lorrilio.imp.Command;
import com.lorrilio.view.App;
import com.lorrilio.view.R;
import com.lorrilio.view.adapter.OpeningHouseAdapter;
import com.lorrilio.view.base.BaseFrg;
import com.lorrilio.view.utils.OtherUtils;
import com.lorrilio.view.utils.TimeUtil;
import com.aldemex.framework.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

public class OpeningHouseFrg extends BaseFrg implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener, CallPhoneBack {
    private ListView listLv;
    private PullToRefreshView pullToRefreshView;
    private OpeningHouseAdapter mAdapter;
    private int start = 0;
    private int count = 20;
    private View noContentParentView;

    private String pro_code;

    /**
     * headerV sits inside firstHeaderV and is visible only while rows are loaded; noContentView is
     * the empty-list placeholder.
     */
    private View noContentView, headerV, firstHeaderV;
    private TextView noContentTV;

    @Override
    protected int contentView() {

        return R.layout.frg_list_pull;
    }

    @Override
    protected boolean titleBarVisible() {

        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        initTitleBar(true, R.string.opening_house);
        initTitleBarLine(true);

        LoginResult.TodoInfo todo = App.getInstance().getTodoInfo();
        pro_code = App.getInstance().getProCode();
        int count2 = OtherUtils.listSize(todo.pro_arr);
        for (int i = 0; i < count2; i++) {
            LoginResult.ProArr arr = todo.pro_arr.get(i);
            if (pro_code.equals(arr.pro_code)) {
                initTitleBar(true, arr.pro_name);
                break;
            }
        }
        listLv = (ListView) findViewById(R.id.list_lv);
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        initNoContentView();

        mAdapter = new OpeningHouseAdapter(mContext, this);
        listLv.setAdapter(mAdapter);
        requestData(true);

    }

    // 初始化暂无列表时的 view
    private void initNoContentView() {

        // Two headers are added, the layout header first and the placeholder second, both before
        // setAdapter in initView. Afterwards only their visibility is switched.
        firstHeaderV = View.inflate(mContext, R.layout.frg_opening_house, null);
        headerV = firstHeaderV.findViewById(R.id.header_layout);
        headerV.setVisibility(View.GONE);
        listLv.addHeaderView(firstHeaderV);

        noContentParentView = View.inflate(mContext, R.layout.view_no_content, null);
        noContentView = noContentParentView.findViewById(R.id.no_content_layout);
        noContentTV = (TextView) noContentView.findViewById(R.id.no_content_tv);
        noContentView.setVisibility(View.GONE);
        listLv.addHeaderView(noContentParentView);
        noContentTV.setText(mContext.getResources().getString(R.string.layout_no_content));

    }

    /**
     * start is 0 for the first load and for the header pull. The footer pull sets it to the rows
     * already loaded, so with 40 rows the request asks for start 40, count 20.
     */
    private void requestData(boolean isShowDialog) {

        HashMap<String, String> update = new HashMap<String, String>();
        update.put("pro_code", pro_code);
        update.put("start", "" + start);
        update.put("count", "" + count);
        new NetDataTask(mContext, isShowDialog, NetBuilder.getInstance().getNetData(NetConst.URL_TARGET.GET_SALES_OPEN, update), new Command() {

            @Override
            public void requestCallback(NetData netData, Exception e) {

                // Stops both refresh indicators before any branch runs, so a failure still ends
                // the pull animation.
                finishReflush();
                if (e != null) {
                    // On a network error the existing rows stay. The placeholder shows and paging
                    // stops only when nothing is loaded.
                    if (mAdapter.getCount() == 0) {
                        noContentView.setVisibility(View.VISIBLE);
                        pullToRefreshView.setRefreshFooterState(false);
                    }
                    ExceptionHandler.toastException(mContext, e);

                } else {
                    ArrayList<OpenHouseResult.OpenHouse> houses = new ArrayList<OpenHouseResult.OpenHouse>();
                    // A failed response clears the list only on the first page. When the list ends
                    // up empty, the header block is hidden and the placeholder shown. Paging stops
                    // in either case.
                    if (netData.headInfo.isFailed()) {
                        if (start == 0) {
                            mAdapter.setList(houses);
                            mAdapter.notifyDataSetChanged();
                        }
                        if (mAdapter.getCount() == 0) {
                            noContentView.setVisibility(View.VISIBLE);
                            headerV.setVisibility(View.GONE);
                        }
                        pullToRefreshView.setRefreshFooterState(false);

                    } else {
                        OpenHouseResult result = (OpenHouseResult) netData.getExtraObject();
                        int size = OtherUtils.listSize(result.info);
                        if (size == 0) {
                            if (start == 0) {
                                mAdapter.setList(houses);
                                mAdapter.notifyDataSetChanged();
                            }

                            if (mAdapter.getCount() == 0) {
                                noContentView.setVisibility(View.VISIBLE);
                                headerV.setVisibility(View.GONE);
                            }
                            pullToRefreshView.setRefreshFooterState(false);

                        } else {
                            // A first page replaces the list contents; any later page is appended.
                            if (start == 0) {
                                mAdapter.setList(result.info);
                                pullToRefreshView.onHeaderRefreshComplete(TimeUtil.getCurrentTime("HH:mm"));

                            } else {
                                mAdapter.addList(result.info);
                            }
                            headerV.setVisibility(View.VISIBLE);
                            noContentView.setVisibility(View.GONE);
                            mAdapter.notifyDataSetChanged();
                            // Fewer than count rows marks the last page: 20 requested and 8
                            // returned disable the footer, while a full 20 keep it enabled.
                            if (OtherUtils.listSize(result.info) < count) {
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

    // 完成刷新动作
    private void finishReflush() {

        pullToRefreshView.onHeaderRefreshComplete(TimeUtil.getCurrentTime("HH:mm"));
        pullToRefreshView.onFooterRefreshComplete();

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {

        start = 0;
        requestData(false);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {

        start = mAdapter.getCount();
        requestData(false);
    }

    /**
     * Called from OpeningHouseAdapter rows. The value is turned into text with String.valueOf, so
     * a null phone becomes the text "null".
     */
    @Override
    public void callPhone(Object phone) {

        OtherUtils.callPhone(mContext, String.valueOf(phone));
    }

    /**
     * Overrides of BaseFrg hooks: this screen returns true here, and fragmentName returns the
     * kaipantongbu string.
     */
    @Override
    protected boolean isStatPager() {

        return true;
    }

    @Override
    protected String fragmentName() {

        return getString(R.string.kaipantongbu);
    }

}
