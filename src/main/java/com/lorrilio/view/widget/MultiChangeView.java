/*
 * Row of equal-width views built from a BaseAdapter, where each view reports its index on click
 * through MultiViewOnClickListener. The layout is inflated on construction. setAdapter then clears
 * the container and builds one child per adapter item, so later adapter changes appear only after
 * setAdapter is called again.
 */
package com.lorrilio.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.lorrilio.view.R;

public class MultiChangeView extends LinearLayout {
	private LinearLayout content_layout;
	private BaseAdapter adapter;
	private MultiViewOnClickListener multiViewOnClickListener;

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		initView();
	}

	public void setMultiViewOnClickListener(MultiViewOnClickListener multiViewOnClickListener) {
		this.multiViewOnClickListener = multiViewOnClickListener;
	}

	/**
	 * Replaces the container used by the next setAdapter call; it does not move or rebuild the
	 * current children.
	 */
	public void setContent_layout(LinearLayout content_layout) {
		this.content_layout = content_layout;
	}

	public MultiChangeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public MultiChangeView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context mContext) {
		View.inflate(mContext, R.layout.view_multi_change, this);
		content_layout = (LinearLayout) findViewById(R.id.content_layout);
    }

	private void initView() {
		if (adapter != null) {
			content_layout.removeAllViews();
			for (int i = 0; i < adapter.getCount(); i++) {
				View v = adapter.getView(i, null, null);
				// Zero width with weight 1 gives each item an equal share of the row, so three
				// items each take a third.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
				v.setLayoutParams(lp);
				v.setTag(i);
				v.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (multiViewOnClickListener != null) {
							int position = (int) v.getTag();
							multiViewOnClickListener.onMultiViewClick(v, position);
						}
					}
				});
				content_layout.addView(v);
			}
		}
	}

	public static interface MultiViewOnClickListener {
		public void onMultiViewClick(View v, int position);
	}
}
