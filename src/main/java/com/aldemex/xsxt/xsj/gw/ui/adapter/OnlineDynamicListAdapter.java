/*
 * Binds online behaviour events to the shared timeline row. The content starts as operateContent
 * and is replaced by a formatted template for known event types, but only when the fields that
 * template needs are present.
 */
package com.aldemex.xsxt.xsj.gw.ui.adapter;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.data.remote.res.OnlineDynamicsListRes;

/**
 * 线上行为动态适配器
 */
public class OnlineDynamicListAdapter extends BaseQuickAdapter<OnlineDynamicsListRes, BaseViewHolder> {

	public OnlineDynamicListAdapter() {
		super(R.layout.item_follow_up_record);
	}

	@Override
	protected void convert(@NonNull BaseViewHolder helper, OnlineDynamicsListRes item) {
		View lineTop = helper.getView(R.id.line);
		View lineBottom = helper.getView(R.id.line1);
		// Positions exclude header rows, so the connector lines hide at the first and last events.
		int position = helper.getLayoutPosition() - getHeaderLayoutCount();
		lineTop.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
		lineBottom.setVisibility(position == mData.size() - 1 ? View.INVISIBLE : View.VISIBLE);

		TextView tvStatus = helper.getView(R.id.tv_status);
		tvStatus.setBackgroundResource(item.getBGDrawableRes());
		tvStatus.setText(item.eventTypeName);

		helper.setText(R.id.tv_time, item.operateTimeStr);

		// This is the fallback for unknown types and for known types that lack their fields.
		String str = item.operateContent;
		// An empty eventType skips the switch and shows operateContent.
		if (!TextUtils.isEmpty(item.eventType)) {
			switch (item.eventType) {
				//注册
				case "4":
					str = mContext.getString(R.string.tv_event_type_register);
					break;
				//转发楼盘
				case "8":
					// For example, eventType "8" with an empty estateName keeps operateContent.
					if (!TextUtils.isEmpty(item.estateName)) {
						str = mContext.getString(R.string.tv_event_type_share, item.estateName);
					}
					break;
				//拨打楼盘电话
				case "7":
					if (!TextUtils.isEmpty(item.estateName)) {
						str = mContext.getString(R.string.tv_event_type_call_phone_houses, item.estateName);
					}

					break;
				//拨打置业顾问电话
				case "34":
					if (!TextUtils.isEmpty(item.consultantName)) {
						str = mContext.getString(R.string.tv_event_type_call_phone_consultant, item.consultantName);
					}
					break;
				//聊天
				case "28":
					// The chat template needs both the recipient name and the remark; if either is
					// missing, the raw content is kept.
					if (!TextUtils.isEmpty(item.toUserName) && !TextUtils.isEmpty(item.remark)) {
						str = mContext.getString(R.string.tv_event_type_chat, item.toUserName, item.remark);
					}
					break;
				default:
					break;
			}
		}

		helper.setText(R.id.tv_content, str);
	}
}
