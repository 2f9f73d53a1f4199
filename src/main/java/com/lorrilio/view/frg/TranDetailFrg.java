/*
 * Lists the deal records passed in through arguments on a titled screen, or shows an empty-state
 * message when there are none. buildBundle stores the list under "trans", and initView reads it
 * back and chooses between the list and the empty layout.
 */
package com.lorrilio.view.frg;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrilio.bean.TranInfo;
import com.lorrilio.view.R;
import com.lorrilio.view.adapter.TranDetailAdapter;
import com.lorrilio.view.base.BaseFrg;
import com.lorrilio.view.utils.OtherUtils;

import java.util.ArrayList;

public class TranDetailFrg extends BaseFrg {
	private ListView listLv;
	private TranDetailAdapter mAdapter;
	private View noContentView;
	private TextView noContentTv;
	private ArrayList<TranInfo> trans;

	/**
	 * The key must match the one read in initView.
	 */
	public static Bundle buildBundle(ArrayList<TranInfo> trans) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("trans", trans);
		return bundle;
	}

	@Override
	protected int contentView() {
		return R.layout.frg_list;
	}

	@Override
	protected boolean titleBarVisible() {
		return true;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Unchecked cast: the value must be the ArrayList placed by buildBundle.
			trans = (ArrayList<TranInfo>) bundle.getSerializable("trans");

			initTitleBar(true, "成交信息");

			noContentView = findViewById(R.id.no_content_layout);
			noContentTv = (TextView) findViewById(R.id.no_content_tv);
			noContentTv.setText("暂无成交信息");

			// The adapter is attached before the data check, so the list has an adapter even when
			// nothing is shown.
			mAdapter = new TranDetailAdapter(mContext);
			listLv = (ListView) findViewById(R.id.list_lv);
			listLv.setAdapter(mAdapter);

			// An empty list shows the empty layout; otherwise the adapter gets the list and the
			// empty layout is hidden.
			if (OtherUtils.isListEmpty(trans)) {
				noContentView.setVisibility(View.VISIBLE);
			} else {
				mAdapter.setList(trans);
				mAdapter.notifyDataSetChanged();
				noContentView.setVisibility(View.GONE);
			}
		}
	}
}
