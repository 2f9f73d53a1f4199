/*
 * Binds follow-up records to a timeline row showing a coloured type badge, the follower's name, a
 * minute-precision time and the record text.
 */
package com.aldemex.xsxt.xsj.gw.ui.adapter;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.aldemex.libutils.TimeUtils;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.data.remote.res.FollowUpRecordRes;

public class FollowUpRecordListAdapter extends BaseQuickAdapter<FollowUpRecordRes, BaseViewHolder> {

	public FollowUpRecordListAdapter() {
		super(R.layout.item_follow_up_record);
	}

	@Override
	protected void convert(@NonNull BaseViewHolder helper, FollowUpRecordRes item) {
		View lineTop = helper.getView(R.id.line);
		View lineBottom = helper.getView(R.id.line1);
		// The index is counted within the data, excluding header rows. The top connector hides on
		// the first record and the bottom connector on the last; with a single record, both hide.
		int position = helper.getLayoutPosition() - getHeaderLayoutCount();
		lineTop.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
		lineBottom.setVisibility(position == mData.size() - 1 ? View.INVISIBLE : View.VISIBLE);

		TextView tvStatus = helper.getView(R.id.tv_status);
		tvStatus.setBackgroundResource(item.getBGDrawableRes());
		tvStatus.setText(item.type);

		// An empty follower name leaves the field blank instead of showing the prefix alone.
		helper.setText(R.id.tv_name, TextUtils.isEmpty(item.operName) ? "" : String.format("跟进人-%s", item.operName));
		helper.setText(R.id.tv_time, TimeUtils.getTime(item.operTime, TimeUtils.DATE_FORMAT_DATE_MINUTE));
		helper.setText(R.id.tv_content, item.text);
	}
}
