/*
 * Shows a user's list of intent houses (at most MAX_INTENT_COUNT), loaded from the server for the
 * user id held in the UserDetail argument. In edit (drag) mode, entries can be added, replaced,
 * deleted and reordered. Adding and replacing go through IntentHouseListFrg, started for a result,
 * and onActivityResult updates the adapter. Every change sets isListChange, and save only sends
 * the ordered ids back when that flag is set. An explicit save that succeeds returns the updated
 * detail to the calling activity.
 */
package com.lorrilio.view.frg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorrilio.asyncTask.NetDataTask;
import com.lorrilio.bean.IntentHouseList;
import com.lorrilio.bean.IntentHouseListResult;
import com.lorrilio.bean.UserDetail;
import com.lorrilio.httpapi.NetBuilder;
import com.lorrilio.httpapi.NetConst;
import com.lorrilio.httpapi.NetData;
import com.lorrilio.httpexception.ExceptionHandler;
import com.lorrilio.imp.Command;
import com.lorrilio.view.R;
import com.lorrilio.view.act.FragmentSingleAct;
import com.lorrilio.view.adapter.IntentHouseListAdapter;
import com.lorrilio.view.base.BaseFrg;
import com.lorrilio.view.utils.NumberToCChar;
import com.lorrilio.view.utils.OtherUtils;
import com.lorrilio.view.widget.DragListView;

import java.util.ArrayList;
import java.util.HashMap;

public class IntentHouseFrg extends BaseFrg implements AdapterView.OnItemClickListener,
		IntentHouseListAdapter.OnImageClickListener, DragListView.IPositionChange {

	/**
	 * Packs the only argument initView reads, a UserDetail under the key "detail".
	 */
	public static Bundle buildBundle(UserDetail detail) {
		Bundle b = new Bundle();
		b.putSerializable("detail", detail);
		return b;
	}
	private UserDetail detail;
	/**
	 * Caps the list length for the adapter, for inserts in onActivityResult and for when the add
	 * footer is shown.
	 */
	public static final int MAX_INTENT_COUNT = 3;
	/**
	 * Request codes that choose the onActivityResult branch: append a picked house, or replace the
	 * row at clickPosition.
	 */
	private static final int ADD_INTENT_HOUSE = 44;
	private static final int MODIFY_INTENT_HOUSE = 55;
	/**
	 * Edit mode, flipped only by setDrag; while true, the right button saves and back presses are
	 * handled here.
	 */
	private boolean isDrag = false;
	private DragListView listLv;
	private TextView rightTv;
	private View footView;
	private TextView addTv;
	/**
	 * Row last tapped, or -1 if none; the MODIFY result writes into this row.
	 */
	private int clickPosition = -1;
	private IntentHouseListAdapter mAdapter;
	private View noContentView;
	private TextView noContentTV;
	/**
	 * Set by any add, replace, delete or reorder; save() skips the network call while it is false.
	 */
	private boolean isListChange;

	private String user_id;
	@Override
	protected int contentView() {
		return R.layout.frg_intent_house_list;
	}

	@Override
	protected boolean titleBarVisible() {
		return true;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		// All setup, including the adapter, runs only when arguments are present.
		if(getArguments()!=null){
			
		
		initTitleBar(R.drawable.btn_titlebar_back, mContext.getResources().getString(R.string.yi_xiang_fy), mContext.getResources().getString(R.string.edit));
		detail = (UserDetail) getArguments().getSerializable("detail");
		user_id = detail.getValue("id");
		rightTv = (TextView)findViewById(R.id.right_tv);
		// The edit button starts disabled and faded until the loaded list is non-empty or the
		// first house is added.
		rightTv.setEnabled(false);
		rightTv.setTextColor(mContext.getResources().getColor(R.color.color_e60012_alpha_20));
		listLv = (DragListView)findViewById(R.id.list_lv);
		listLv.setOnItemClickListener(this);
		listLv.setOnpositionChangeListener(this);
		footView = findViewById(R.id.add_layout);
		footView.setOnClickListener(this);
		footView.setVisibility(View.GONE);
		addTv = (TextView)findViewById(R.id.name_tv);
		initNoContentView();

		mAdapter = new IntentHouseListAdapter(mContext, MAX_INTENT_COUNT, this);
		listLv.setAdapter(mAdapter);
		requestData();
		}
	}
	private void initNoContentView() {
		noContentView=(View)findViewById(R.id.no_content_layout);
		noContentTV=(TextView)noContentView.findViewById(R.id.no_content_tv);
		noContentView.setVisibility(View.GONE);
		noContentTV.setText(mContext.getResources().getString(R.string.layout_no_content));

	}

	/**
	 * Posts user_id to the list endpoint; an error or failed head shows the empty view, and
	 * success fills the adapter.
	 */
	private void requestData() {
		HashMap<String, String> update = new HashMap<String, String>(1);
		update.put("user_id", user_id);
		new NetDataTask(mContext, NetBuilder.getInstance().getNetData(
				NetConst.URL_TARGET.GET_WILL_HOUSE_LIST, update), new Command() {

			@Override
			public void requestCallback(NetData data, Exception e) {
				if (null != e) {
					ExceptionHandler.toastException(mContext, e);
					noContentView.setVisibility(View.VISIBLE);
				} else if (data.headInfo.isFailed()) {
					ExceptionHandler.toastException(mContext,data.headInfo.msg);
					noContentView.setVisibility(View.VISIBLE);
				} else {
					IntentHouseListResult result=(IntentHouseListResult) data.getExtraObject();
					int currentCount = OtherUtils.listSize(result.data);
					// An empty result shows the footer for the first slot (num2CChar(0 + 1)) and
					// leaves edit disabled; a non-empty result hides the footer, so adding needs
					// edit mode.
					if(currentCount==0){
						footView.setVisibility(View.VISIBLE);
						addTv.setText(mContext.getResources().getString(R.string.add_intent_house, NumberToCChar.num2CChar(currentCount + 1)));
					}else{
						footView.setVisibility(View.GONE);
						rightTv.setEnabled(true);
						rightTv.setTextColor(mContext.getResources().getColor(R.color.color_e60012));
					}
					mAdapter.setList(result.data);
					mAdapter.notifyDataSetChanged();

				}

			}

		}).execute();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The first tap enters edit mode; the next tap saves with a dialog and leaves the screen.
		if (id == R.id.right_tv) {
			if (isDrag) {
				save(true);
			} else {
				setDrag();
			}
		} else if (id == R.id.add_layout) {
			// Ids already in the list go to the picker (with mode 2) alongside the add request
			// code.
			ArrayList<String> selectedList = new ArrayList<String>(
					MAX_INTENT_COUNT);
			for (int i = 0; i < mAdapter.getCount(); i++) {
				IntentHouseList list = mAdapter.getItem(i);
				selectedList.add(list.id);
			}
			selectedList.trimToSize();
			FragmentSingleAct.LaunchActFroResult(IntentHouseFrg.this,
					ADD_INTENT_HOUSE,IntentHouseListFrg.class,IntentHouseListFrg.buildBundle(
							2, selectedList));

		}else if (id == R.id.btn_left){
			// The title-bar back button saves without a dialog or result and finishes at once,
			// without waiting for the request.
			save(false);
			getActivity().finish();
		}
		super.onClick(v);
	}
	/**
	 * With isShowDialog true, an unchanged list finishes immediately, and a changed one finishes
	 * only after a successful save that sets the result; with false, the request is sent silently
	 * and the caller finishes.
	 */
	private void save(final boolean isShowDialog){
		if(!isListChange){
			if (isShowDialog) {
				getActivity().finish();
			}
		}else{
			// comma-separated house ids in list order
			String house_id = "";
			int count = mAdapter.getCount();
			for (int i = 0; i < count; i++) {
				IntentHouseList list = (IntentHouseList) mAdapter.getItem(i);
				house_id += list.id + ",";
			}
			if (!TextUtils.isEmpty(house_id)) {
				// Drops the trailing comma, e.g. ids 5 and 9 give "5,9," then "5,9"; an empty list
				// sends "".
				house_id = house_id.substring(0, house_id.length() - 1);
			}
			HashMap<String, String> updates = new HashMap<String, String>();
			updates.put("user_id", user_id);
			updates.put("house_id", house_id);
			new NetDataTask(mContext, isShowDialog,
					NetBuilder.getInstance().getNetData(
							NetConst.URL_TARGET.SET_USER_WILL_HOUSE, updates),
					new Command() {
						@Override
						public void requestCallback(NetData data, Exception e) {
							if (null != e) {
								if (isShowDialog) {
									ExceptionHandler.toastException(mContext, e);
								}
							} else {
								// The server message is toasted whether or not the head reports
								// failure.
								if (isShowDialog) {
									ExceptionHandler.toastException(mContext, data.headInfo.msg);
								}
								if (!data.headInfo.isFailed()) {
									if (isShowDialog) {
										setResult();
										getActivity().finish();
									}
								}
							}
						}

					}).execute();
		}
	}
	/**
	 * Stores the first row's name as will_house, or "" when the list is empty, and returns the
	 * detail to the caller.
	 */
	private void setResult(){
		Intent i=new Intent();
		if(mAdapter.getCount()==0){
			detail.data.put("will_house", "");
		}else{
			IntentHouseList list=(IntentHouseList) mAdapter.getItem(0);
			detail.data.put("will_house", list.houseName);
		}
		i.putExtra("detail", detail);
		getActivity().setResult(Activity.RESULT_OK, i);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		clickPosition = position;
		// In edit mode, a tap opens the picker to replace that row; otherwise it opens the detail
		// screen for the house id.
		if (isDrag) {
			ArrayList<String> selectedList = new ArrayList<String>(
					MAX_INTENT_COUNT);
			for (int i = 0; i < mAdapter.getCount(); i++) {
				IntentHouseList list = mAdapter.getItem(i);
				selectedList.add(list.id);
			}
			selectedList.trimToSize();
			FragmentSingleAct.LaunchActFroResult(IntentHouseFrg.this,
					MODIFY_INTENT_HOUSE,IntentHouseListFrg.class,IntentHouseListFrg.buildBundle(
							2, selectedList));

		} else {
			IntentHouseList list = (IntentHouseList) mAdapter
					.getItem(clickPosition);
			FragmentSingleAct.LaunchAct(mContext, IntentHouseDetailFrg.class,IntentHouseDetailFrg.buildBundle(list.id, 1));
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK && data != null) {
			IntentHouseList list = (IntentHouseList) data
					.getSerializableExtra("intent_house");
			if (requestCode == ADD_INTENT_HOUSE) {
				int count = mAdapter.getCount();
				// The first house added to an empty list also switches on edit mode and enables
				// the save button.
				if(count==0&&!isDrag){
					setDrag();
					rightTv.setEnabled(true);
					rightTv.setTextColor(mContext.getResources().getColor(R.color.color_e60012));
				}
				// Appends only while below the cap, so a full list ignores further picks.
				if (count < MAX_INTENT_COUNT) {
					mAdapter.insert(list, count);
				}
				// The footer hides once the list is full; otherwise its label names the next slot,
				// e.g. 2 items gives 3.
				if (mAdapter.getCount() >= MAX_INTENT_COUNT) {
					footView.setVisibility(View.GONE);
				} else {
					addTv.setText(mContext.getResources().getString(R.string.add_intent_house, NumberToCChar.num2CChar(mAdapter.getCount() + 1)));
				}
				mAdapter.notifyDataSetChanged();
				isListChange = true;
			} else if (MODIFY_INTENT_HOUSE == requestCode
					&& clickPosition != -1) {
				// Overwrites the tapped row's id and name in place, keeping its position in the
				// order.
				isListChange = true;
				mAdapter.getItem(clickPosition).id = list.id;

				mAdapter.getItem(clickPosition).houseName = list.houseName;

				mAdapter.notifyDataSetChanged();
				isListChange = true;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onDelete(View v, IntentHouseList list) {
		isListChange = true;
		mAdapter.remove(list);
		mAdapter.notifyDataSetChanged();
		if (mAdapter.getCount() < MAX_INTENT_COUNT) {
			footView.setVisibility(View.VISIBLE);
			addTv.setText(mContext.getResources().getString(R.string.add_intent_house, NumberToCChar.num2CChar(mAdapter.getCount() + 1)));
		}
	}

	/**
	 * Toggles edit mode on both adapter and list view and relabels the button; the footer is shown
	 * for 1 or 2 items, hidden when full, and untouched when empty.
	 */
	private void setDrag() {
		isDrag = !isDrag;
		mAdapter.setDrag(isDrag);
		mAdapter.notifyDataSetChanged();
		listLv.setDragEnable(isDrag);

		if (isDrag) {
			rightTv.setText(mContext.getResources().getString(R.string.save));
		} else {
			rightTv.setText(mContext.getResources().getString(R.string.edit));
		}
		if (mAdapter.getCount() >= MAX_INTENT_COUNT) {
			footView.setVisibility(View.GONE);
		}else if(mAdapter.getCount() >0){
			footView.setVisibility(View.VISIBLE);
			addTv.setText(mContext.getResources().getString(R.string.add_intent_house, NumberToCChar.num2CChar(mAdapter.getCount() + 1)));
		}
	}

	@Override
	public boolean onBackPressed() {
		if (isDrag) {
			return true;
		}
		return super.onBackPressed();
	}

	@Override
	public void onFrgBackPressed() {
		if (isDrag) {
			save(false);
			getActivity().finish();
		}
		super.onFrgBackPressed();
	}

	@Override
	public void PositionChanged() {
		isListChange = true;
	}
}
