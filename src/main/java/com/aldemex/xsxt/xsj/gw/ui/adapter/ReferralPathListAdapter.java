/*
 * Binds referral path entries to the shared timeline row, showing a type badge, a minute-precision
 * date and the entry text.
 */
package com.aldemex.xsxt.xsj.gw.ui.adapter;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.aldemex.libutils.TimeUtils;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.data.remote.res.ReferralPathListRes;

public class ReferralPathListAdapter extends BaseQuickAdapter<ReferralPathListRes, BaseViewHolder> {

	public ReferralPathListAdapter() {
		super(R.layout.item_follow_up_record);
	}

	@Override
	protected void convert(@NonNull BaseViewHolder helper, ReferralPathListRes item) {
		View lineTop = helper.getView(R.id.line);
		View lineBottom = helper.getView(R.id.line1);
		// The header count is subtracted so the first and last data rows hide their outer
		// connector lines.
		int position = helper.getLayoutPosition() - getHeaderLayoutCount();
		lineTop.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
		lineBottom.setVisibility(position == mData.size() - 1 ? View.INVISIBLE : View.VISIBLE);

		TextView tvStatus = helper.getView(R.id.tv_status);
		tvStatus.setBackgroundResource(item.getBGDrawableRes());
		// The badge text comes from getTypeName, and its background from getBGDrawableRes.
		tvStatus.setText(item.getTypeName());

		helper.setText(R.id.tv_time, TimeUtils.getTime(item.date, TimeUtils.DATE_FORMAT_DATE_MINUTE));
		helper.setText(R.id.tv_content, item.text);
	}
}
