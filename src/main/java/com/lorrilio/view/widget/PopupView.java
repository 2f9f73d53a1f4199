package com.lorrilio.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.lorrilio.bean.ConditionsResult;
import com.lorrilio.bean.LoginResult;
import com.lorrilio.view.App;
import com.lorrilio.view.Cfg;
import com.lorrilio.view.R;
import com.lorrilio.view.adapter.PopupViewAdapter;
import com.lorrilio.view.utils.OtherUtils;

import java.util.ArrayList;

public class PopupView extends LinearLayout implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private GridView gridView;
	private PopupViewAdapter mAdapter;
	private OnPopupShowLintener listener;

	public PopupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inital();
	}

	/**
	 * The AttributeSet constructor leaves listener null, so clicks on a view built that way are
	 * not reported.
	 */
	public PopupView(Context context, OnPopupShowLintener listener) {
		super(context);
		this.listener = listener;
		inital();
	}

	private void inital() {
		View v = LayoutInflater.from(getContext()).inflate(
				R.layout.view_popup, this);
		gridView = (GridView) v.findViewById(R.id.gride_gv);
		gridView.setOnItemClickListener(this);
		v.findViewById(R.id.frame_layout).setOnClickListener(this);

		mAdapter = new PopupViewAdapter(getContext());
		gridView.setAdapter(mAdapter);
	}

	public interface OnPopupShowLintener {
		public void onFrameClick();

		public void onItemClick(ConditionsResult item);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ConditionsResult item = mAdapter.getItem(position);
		final String pro_code = App.getInstance().getProCode();
		if (TextUtils.equals(pro_code, item.key)) {
			if (listener != null)
				listener.onFrameClick();
		} else {
			mAdapter.setSelect(item.key);
			mAdapter.notifyDataSetChanged();
			if (listener != null)
				listener.onItemClick(item);
		}
	}

	@Override
	public void onClick(View v) {
		if (listener != null)
			listener.onFrameClick();
	}

	public void initView(LoginResult.TodoInfo todo) {
		if (todo != null) {
			ArrayList<LoginResult.ProArr> pro_arr = todo.pro_arr;
			if (OtherUtils.isListEmpty(pro_arr)) {
				return;
			}
			final String pro_code = App.getInstance().getProCode();
			int size = OtherUtils.listSize(pro_arr);
			ArrayList<ConditionsResult> mList = new ArrayList<ConditionsResult>(
					size);
			for (int i = 0; i < size; i++) {
				ConditionsResult item = new ConditionsResult();
				LoginResult.ProArr proArr = pro_arr.get(i);
				item.key = proArr.pro_code;
				item.value = proArr.pro_name;
				mList.add(item);
			}
			if (OtherUtils.listSize(mList) > 0) {
				mAdapter.setSelect(pro_code);
				mAdapter.setList(mList);
				mAdapter.notifyDataSetChanged();
				// 调用一次拿到每行高度
				View v = mAdapter.getView(0, null, gridView);
				v.measure(0, 0);
				int itemheight = v.getMeasuredHeight();
				// Rows are the item count halved and rounded up, so 5 items give 3 rows.
				if (size % 2 == 0) {
					size = size / 2;
				} else {
					size = size / 2 + 1;
				}
				// Adds 20dp of spacing for each gap above, between and below the rows. With an
				// item height of 100px, density 2 and 3 rows this gives 300 + 40 * 4 = 460px.
				int height = (int) (itemheight * size + 20 * Cfg.density
						* (size + 1));
				// 最多是半屏高度
				if (height > Cfg.scrrenHeight * 0.5) {
					height = (int) (Cfg.scrrenHeight * 0.5);
				}
				ViewGroup.LayoutParams lp = gridView.getLayoutParams();
				lp.height = height;
				gridView.setLayoutParams(lp);
			}
		}
	}
}
