/*
 * Lets the user search customers by keyword, tick several of them and save their names and phone
 * numbers into the device contacts. search() posts the keyword with a start offset and a page
 * size. Its callback replaces or appends the adapter's rows, shows the empty view and turns
 * load-more on or off. Tapping a row toggles its selection, and refreshViewCount recounts the
 * selected rows to update the label and the OK button. OK gathers the selected customers and hands
 * them to SaveToContactsTask, which adds them to the contacts and then shows a message.
 */
package com.lorrilio.view.act;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrilio.asyncTask.AsyncDialog;
import com.lorrilio.asyncTask.NetDataTask;
import com.lorrilio.bean.Contacts;
import com.lorrilio.bean.CustomerInfo;
import com.lorrilio.bean.CustomerResult;
import com.lorrilio.httpapi.NetBuilder;
import com.lorrilio.httpapi.NetConst;
import com.lorrilio.httpapi.NetData;
import com.lorrilio.httpexception.ExceptionHandler;
import com.lorrilio.imp.Command;
import com.lorrilio.view.App;
import com.lorrilio.view.R;
import com.lorrilio.view.adapter.ContactDCAdapter;
import com.lorrilio.view.base.BaseFragAct;
import com.lorrilio.view.utils.ContactUtil;
import com.lorrilio.view.utils.OtherUtils;
import com.lorrilio.view.utils.TimeUtil;
import com.aldemex.framework.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchDCContactAct extends BaseFragAct implements AdapterView.OnItemClickListener, TextWatcher,
		PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener {

	private ListView list;
	private PullToRefreshView pullToRefreshView;
	private TextView noContentTV;
	private View noContentView, noContentParentView;
	private ContactDCAdapter mAdapter;
	private TextView cancleTv, selectTv, okTv;
	private EditText search_key_et;
	/**
	 * start is the offset of the next page request and count is the page size of 20.
	 */
	private int start = 0, count = 20;

	@Override
	protected int contentView() {
		return R.layout.frg_search_contact_layout;
	}

	@Override
	protected boolean titleBarVisible() {
		return false;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		list = (ListView) findViewById(R.id.list_lv);
		list.setOnItemClickListener(this);
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
		pullToRefreshView.setRefreshFooterState(true);
		pullToRefreshView.setRefreshHeaderState(true);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);

		cancleTv = (TextView) findViewById(R.id.cancel_tv);
		cancleTv.setOnClickListener(this);
		selectTv = (TextView) findViewById(R.id.select_tv);
		okTv = (TextView) findViewById(R.id.ok_tv);
		okTv.setOnClickListener(this);
		okTv.setBackgroundColor(mContext.getResources().getColor(R.color.color_e60012_alpha_20));
		// OK stays disabled with a faded background until refreshViewCount finds at least one
		// selected row.
		okTv.setEnabled(false);
		search_key_et = (EditText) findViewById(R.id.search_key_et);
		search_key_et.addTextChangedListener(this);
		search_key_et.setOnClickListener(this);
		search_key_et.setOnEditorActionListener(listener);

		initNoContentView();
		mAdapter = new ContactDCAdapter(mContext);
		list.setAdapter(mAdapter);
		selectTv.setText(Html.fromHtml(getString(R.string.customer_select_count, count)));
		okTv.setText(mContext.getResources().getString(R.string.export_ok));
	}

	private void initNoContentView() {
		noContentParentView = View.inflate(mContext, R.layout.view_no_content, null);
		noContentView = noContentParentView.findViewById(R.id.no_content_layout);
		noContentTV = (TextView) noContentView.findViewById(R.id.no_content_tv);
		noContentView.setVisibility(View.GONE);
		// The no-content view is a list header at position 0, so each adapter index is one less
		// than its list position.
		list.addHeaderView(noContentParentView);
		noContentTV.setText("暂无客户");
	}

	private TextView.OnEditorActionListener listener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (actionId != EditorInfo.IME_ACTION_SEARCH) {// 安下回车收起软键盘
				return false;
			}
			InputMethodManager imm = (InputMethodManager) mContext
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden and a new search from offset 0 starts only when the input
			// method is active; returning true consumes the action.
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				start = 0;
				search(true);
				return true;
			}
			return false;
		}
	};

	protected void search(boolean isShowDialog) {
		OtherUtils.closeSoftKey(this);
		String key = search_key_et.getText().toString();
		HashMap<String, String> update = new HashMap<String, String>();
		String pro_code = App.getInstance().getProCode();
		update.put("pro_code", pro_code);
		update.put("keyword", key);
		update.put("start", "" + start);
		update.put("count", "" + count);
		new NetDataTask(mContext, isShowDialog, NetBuilder.getInstance().getNetData(NetConst.URL_TARGET.FIND_USER_BY_KEY_WORD, update),
				new Command() {

					@Override
					public void requestCallback(NetData netData, Exception e) {
						// Ends both pull spinners before the reply is handled, whatever its
						// outcome.
						finishReflush();
						if (e != null) {
							if (mAdapter.getCount() == 0) {
								noContentView.setVisibility(View.VISIBLE);
								pullToRefreshView.setRefreshFooterState(false);
							}
							ExceptionHandler.toastException(mContext, e);
						} else {
							ArrayList<CustomerInfo> mList = new ArrayList<CustomerInfo>();
							if (netData.headInfo.isFailed()) {
								// For a first-page request the old rows are cleared and the
								// selection is recounted, so the label and the OK button no longer
								// count rows that are gone.
								if (start == 0) {
									mAdapter.setList(mList);
									refreshViewCount();
									mAdapter.notifyDataSetChanged();
								}
								ExceptionHandler.toastException(mContext, netData.headInfo.msg);
								if (mAdapter.getCount() == 0) {
									noContentView.setVisibility(View.VISIBLE);
								}
								pullToRefreshView.setRefreshFooterState(false);
							} else {
								CustomerResult result = (CustomerResult) netData.getExtraObject();
								if (OtherUtils.listSize(result.info) == 0) {
									if (start == 0) {
										mAdapter.setList(mList);
										refreshViewCount();
										mAdapter.notifyDataSetChanged();
									}
									if (mAdapter.getCount() == 0) {
										noContentView.setVisibility(View.VISIBLE);
									}
									pullToRefreshView.setRefreshFooterState(false);
								} else {
									// The first page replaces the rows and resets the selection
									// count, while later pages are appended; start must match the
									// number of rows already loaded.
									if (start == 0) {
										mAdapter.setList(result.info);
										refreshViewCount();
										pullToRefreshView.onHeaderRefreshComplete(TimeUtil.getCurrentTime("HH:mm"));
									} else {
										mAdapter.addList(result.info);
									}
									mAdapter.notifyDataSetChanged();
									noContentView.setVisibility(View.GONE);
									// Fewer rows than count means there are no more pages: a reply
									// of 5 with count 20 turns the footer off.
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Skips the header at position 0; a tap flips the row's isSelect, redraws the list and
		// recounts the selection.
		if (position >= 1) {
			CustomerInfo info = mAdapter.getItem(position-1);
			info.isSelect = info.isSelect ? false : true;
			mAdapter.notifyDataSetChanged();
			refreshViewCount();
		}
	}

	/**
	 * Scans every loaded row in the adapter and counts the selected ones; with 3 ticked rows the
	 * label shows 3 and OK gets the solid colour, and with 0 it is disabled again.
	 */
	public void refreshViewCount() {
		int count = 0;
		for (int i = 0; i < mAdapter.getCount(); i++) {
			CustomerInfo info = mAdapter.getItem(i);
			if (info.isSelect) {
				count++;
			}
		}
		selectTv.setText(Html.fromHtml(getString(R.string.contact_select_count, count)));
		if (count > 0) {
			okTv.setEnabled(true);
			okTv.setBackgroundColor(mContext.getResources().getColor(R.color.color_e60012));
		} else {
			okTv.setEnabled(false);
			okTv.setBackgroundColor(mContext.getResources().getColor(R.color.color_e60012_alpha_20));
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (TextUtils.isEmpty(s)) {
			noContentView.setVisibility(View.GONE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ok_tv) {
			// Builds one Contacts entry for each selected row; the object created for an
			// unselected row is dropped.
			ArrayList<Contacts> contacts = new ArrayList<Contacts>();
			for (int i = 0; i < mAdapter.getCount(); i++) {
				CustomerInfo cInfo = mAdapter.getItem(i);
				Contacts c = new Contacts();
				if (cInfo.isSelect) {
					c.name = cInfo.name;
					c.phone = cInfo.phone.replaceAll("\\D", ""); // 过滤非数字
					contacts.add(c);
				}
			}
			// Hands the list to SaveToContactsTask, which adds each entry in onTaskLoading and
			// shows a message in onTaskCompleted.
			new SaveToContactsTask(mContext, contacts).execute();
		} else if (v.getId() == R.id.cancel_tv) {
			finish();
		} else if (v.getId() == R.id.search_key_et) {
		}
		// The base class also receives every click after the cases handled here.
		super.onClick(v);
	}

	// Writes the selected customers into the phone's contacts
	private class SaveToContactsTask extends AsyncDialog<Void, Void, Void> {
		ArrayList<Contacts> contacts;

		public SaveToContactsTask(Context context, ArrayList<Contacts> contacts) {
			super(context);
			this.contacts = contacts;
		}

		@Override
		protected Void onTaskLoading(Void... params) {
			// The whole loop sits inside one try, so an exception from ContactUtil.addContacts
			// ends the loop and the remaining contacts are not added; the completion message still
			// appears.
			try {
				int size = OtherUtils.listSize(contacts);
				for (int i = 0; i < size; i++) {
					Contacts c = contacts.get(i);
					ContactUtil.addContacts(mContext, c.name, c.phone);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onTaskCompleted(Void aVoid) {
			ExceptionHandler.toastException(mContext, "客户联系方式已保存");
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The next page starts after the loaded rows: with 20 rows, start becomes 20.
		start = mAdapter.getCount();
		search(false);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A pull on the header reloads from the first page and replaces the rows.
		start = 0;
		search(false);
	}

	private void finishReflush(){
		pullToRefreshView.onHeaderRefreshComplete(TimeUtil.getCurrentTime("HH:mm"));
		pullToRefreshView.onFooterRefreshComplete();
	}
}
