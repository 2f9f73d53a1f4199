/*
 * Inline list of ConditionsResult options that reports choices through OnPopupShowListener instead
 * of opening a window. initView(list, value) fills the adapter and remembers the current value.
 * Tapping a row whose value equals that remembered value reports a frame click; tapping any other
 * row marks its key selected and reports the item. A touch-down on the content area is also
 * reported as a frame click.
 */
package com.lorrilio.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lorrilio.bean.ConditionsResult;
import com.lorrilio.view.R;
import com.lorrilio.view.adapter.CusPopupAdapter;
import com.lorrilio.view.utils.OtherUtils;

import java.util.ArrayList;

/**
 * 只是列表，不是Popupwindow
 */
public class CusPopupView extends LinearLayout implements
		AdapterView.OnItemClickListener, View.OnTouchListener {
	private ListView list_lv;
	private View content_layout;
	private CusPopupAdapter mAdapter;
	private OnPopupShowListener onPopupShowListener;

	public CusPopupView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public CusPopupView(Context context) {
		super(context);
		initView(context);
	}

	public CusPopupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context mContext) {
		View.inflate(mContext, R.layout.view_popup_customer, this);
		content_layout = (View) findViewById(R.id.content_layout);

		list_lv = (ListView) findViewById(R.id.list_lv);
		list_lv.setOnItemClickListener(this);
		content_layout.setOnTouchListener(this);
		mAdapter = new CusPopupAdapter(mContext);
		list_lv.setAdapter(mAdapter);
	}

	/**
	 * Holds the value passed to the last initView(list, value) call, with null or empty stored as
	 * ""; it stays null until such a call is made with a non-empty list.
	 */
	private String oldValue;

	public void initView(
			ArrayList<ConditionsResult> list, String value) {
		// An empty list returns early, so the previous list, selection and oldValue stay in place.
		if (OtherUtils.isListEmpty(list)) {
			return;
		}
		if (TextUtils.isEmpty(value)) {
			oldValue = "";
		} else {
			oldValue = value;
		}
		mAdapter.setList(list);
		mAdapter.setSelect(value);
		mAdapter.notifyDataSetChanged();
	}

	public interface OnPopupShowListener {
		public void onFrameClick();

		public void OnItemClick(ConditionsResult item);
	}

	public void setOnPopupShowListener(
			OnPopupShowListener onPopupShowListener) {
		this.onPopupShowListener = onPopupShowListener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ConditionsResult item = mAdapter.getItem(position);
		if (oldValue.equals(item.value)) {
			if (onPopupShowListener != null)
				onPopupShowListener.onFrameClick();
		} else {
			mAdapter.setSelect(item.key);
			mAdapter.notifyDataSetChanged();
			if (onPopupShowListener != null)
				onPopupShowListener.OnItemClick(item);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (onPopupShowListener != null)
				onPopupShowListener.onFrameClick();
		}
		// Returning false leaves the event unconsumed, so the touched views still handle it after
		// the frame click is reported.
		return false;
	}
}
