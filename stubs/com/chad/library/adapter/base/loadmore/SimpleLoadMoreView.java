// Stand-in for com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
// (BaseRecyclerViewAdapterHelper 2.x): a spinner with "loading" while the next page loads, and a
// line of text when loading failed or there is nothing more.
package com.chad.library.adapter.base.loadmore;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;

public class SimpleLoadMoreView extends LoadMoreView {

    @Override
    public View createView(ViewGroup parent) {
        // The row is built in code as a spinner and one text view; the library instead inflates a
        // layout with separate loading, failed and end views.
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setGravity(Gravity.CENTER);
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        row.addView(new ProgressBar(parent.getContext(), null, android.R.attr.progressBarStyleSmall));
        TextView text = new TextView(parent.getContext());
        text.setPadding(padding, 0, 0, 0);
        row.addView(text);
        return row;
    }

    @Override
    public void convert(BaseViewHolder holder) {
        ViewGroup row = (ViewGroup) holder.itemView;
        TextView text = (TextView) row.getChildAt(1);
        int status = getLoadMoreStatus();
        row.getChildAt(0).setVisibility(status == STATUS_LOADING ? View.VISIBLE : View.GONE);
        row.setVisibility(status == STATUS_DEFAULT ? View.INVISIBLE : View.VISIBLE);
        text.setText(status == STATUS_LOADING ? "正在加载中..." : status == STATUS_FAIL ? "加载失败" : "没有更多数据");
    }
}
