/*
 * Lists system notifications of one type in a pull-to-refresh list, paging through the
 * REFERSH_SYS_NOTIF request with start and count. The type argument picks the empty-list message
 * and is sent with every request. The header pull reloads from zero, and the footer pull appends
 * from the number of rows already loaded. One callback handles errors, failed responses, empty
 * pages and data, toggling a no-content header and whether the footer may load more.
 */
package com.lorrilio.view.frg;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrilio.asyncTask.NetDataTask;
import com.lorrilio.bean.SysMessage;
import com.lorrilio.bean.SysMessageResult;
import com.lorrilio.httpapi.NetBuilder;
import com.lorrilio.httpapi.NetConst;
import com.lorrilio.httpapi.NetData;
import com.lorrilio.httpexception.ExceptionHandler;
import com.lorrilio.imp.Command;
import com.lorrilio.view.App;
import com.lorrilio.view.R;
import com.lorrilio.view.adapter.NotifyAdapter;
import com.lorrilio.view.base.BaseFrg;
import com.lorrilio.view.utils.OtherUtils;
import com.lorrilio.view.utils.TimeUtil;
import com.aldemex.framework.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

public class NotifyFrg extends BaseFrg implements PullToRefreshView.OnHeaderRefreshListener,
	PullToRefreshView.OnFooterRefreshListener {
    private ListView listLv;
    private PullToRefreshView pullToRefreshView;
    private NotifyAdapter mAdapter;
    /**
     * Offset of the next page. count is the page size and also decides whether more pages may
     * exist.
     */
    private int start = 0;
    private int count = 20;
    private String type;
    private View noContentParentView;
    private View noContentView;
    private TextView noContentTV;

    /**
     * The "type" argument is required, because initNoContentView calls type.equals and a missing
     * value makes it throw a NullPointerException.
     */
    public static Bundle buildBundle(String type) {

	Bundle bundle = new Bundle();
	bundle.putString("type", type);
	return bundle;
    }

    @Override
    protected int contentView() {

	return R.layout.frg_single_customer;
    }

    @Override
    protected boolean titleBarVisible() {

	return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

	type = getArguments().getString("type");
	pullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
	pullToRefreshView.setOnHeaderRefreshListener(this);
	pullToRefreshView.setOnFooterRefreshListener(this);
	listLv = (ListView) findViewById(R.id.list_lv);
	initNoContentView();
	mAdapter = new NotifyAdapter(mContext);
	listLv.setAdapter(mAdapter);
	requestData(true);

    }

    // 初始化暂无列表时的 view
    private void initNoContentView() {

	noContentParentView = View.inflate(mContext,
		R.layout.view_no_content, null);
	noContentView = noContentParentView
		.findViewById(R.id.no_content_layout);
	noContentTV = (TextView) noContentView.findViewById(R.id.no_content_tv);
	noContentView.setVisibility(View.GONE);
	// The placeholder is a list header, added before setAdapter in initView, so it scrolls with
	// the list and is shown or hidden only by switching its visibility.
	listLv.addHeaderView(noContentParentView);

	if (type.equals("1")) {
	    noContentTV.setText(mContext.getResources().getString(
		    R.string.no_notify_type_1));

	} else if (type.equals("2")) {
	    noContentTV.setText(mContext.getResources().getString(
		    R.string.no_notify_type_2));

	} else if (type.equals("3")) {
	    noContentTV.setText(mContext.getResources().getString(
		    R.string.no_notify_type_3));

	} else {
	    noContentTV.setText(mContext.getResources().getString(
		    R.string.layout_no_content));
	}
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {

	start = 0;
	requestData(false);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {

	// Footer paging starts at the adapter's row count: with 20 rows loaded, the next request asks
	// for start 20, count 20.
	start = mAdapter.getCount();
	requestData(false);
    }

    private void requestData(boolean isShowDialog) {

	HashMap<String, String> update = new HashMap<String, String>();
	String pro_code = App.getInstance().getProCode();
	update.put("pro_code", pro_code);
	update.put("type", type);
	update.put("start", "" + start);
	update.put("count", "" + count);
	new NetDataTask(mContext, isShowDialog, NetBuilder.getInstance()
		.getNetData(NetConst.URL_TARGET.REFERSH_SYS_NOTIF, update),
		new Command() {

		    @Override
		    public void requestCallback(NetData netData, Exception e) {

			// Both refresh indicators are stopped first, whichever pull or initial load started
			// the request.
			finishReflush();
			if (e != null) {
			    // On a network error the loaded rows are kept. The placeholder appears and the
			    // footer is disabled only when nothing is loaded.
			    if (mAdapter.getCount() == 0) {
				noContentView.setVisibility(View.VISIBLE);
				pullToRefreshView.setRefreshFooterState(false);
			    }
			    ExceptionHandler.toastException(mContext, e);

			} else {
			    ArrayList<SysMessage> mes = new ArrayList<SysMessage>();
			    if (netData.headInfo.isFailed()) {
				// A failed response with start 0 clears the list. On a later page the loaded rows
				// stay, and only the footer is disabled.
				if (start == 0) {
				    mAdapter.setList(mes);
				    mAdapter.notifyDataSetChanged();
				}
				ExceptionHandler.toastException(mContext,
					netData.headInfo.msg);

				if (mAdapter.getCount() == 0) {
				    noContentView.setVisibility(View.VISIBLE);
				}
				pullToRefreshView.setRefreshFooterState(false);

			    } else {
				SysMessageResult result = (SysMessageResult) netData
					.getExtraObject();
				int size = OtherUtils.listSize(result.info);
				if (size == 0) {
				    if (start == 0) {
					mAdapter.setList(mes);
					mAdapter.notifyDataSetChanged();
				    }

				    if (mAdapter.getCount() == 0) {
					noContentView.setVisibility(View.VISIBLE);
				    }
				    pullToRefreshView
					    .setRefreshFooterState(false);

				} else {
				    if (start == 0) {
					mAdapter.setList(result.info);
					pullToRefreshView
						.onHeaderRefreshComplete(TimeUtil
							.getCurrentTime("HH:mm"));

				    } else {
					mAdapter.addList(result.info);
				    }
				    noContentView.setVisibility(View.GONE);
				    mAdapter.notifyDataSetChanged();
				    // A short page ends paging: 20 rows requested and 15 returned turn the footer
				    // off, while a full 20 leave it on.
				    if (size < count) {
					pullToRefreshView
						.setRefreshFooterState(false);
				    } else {
					pullToRefreshView
						.setRefreshFooterState(true);
				    }
				}
			    }
			}

		    }

		}).execute();

    }

    // 完成刷新动作
    private void finishReflush() {

	pullToRefreshView.onHeaderRefreshComplete(TimeUtil
		.getCurrentTime("HH:mm"));
	pullToRefreshView.onFooterRefreshComplete();

    }

}
