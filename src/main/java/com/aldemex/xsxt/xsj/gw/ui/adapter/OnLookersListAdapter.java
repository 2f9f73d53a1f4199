/*
 * Fills each onlooker row with the avatar, the name and the time text exactly as received, without
 * formatting.
 */
package com.aldemex.xsxt.xsj.gw.ui.adapter;

import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.lorrilio.utils.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.data.remote.res.OnlookerRes;

public class OnLookersListAdapter extends BaseQuickAdapter<OnlookerRes, BaseViewHolder> {
	public OnLookersListAdapter() {
		super(R.layout.item_onlookers);
	}

	@Override
	protected void convert(@NonNull BaseViewHolder helper, OnlookerRes onlookerRes) {
		ImageView ivAvatar = helper.getView(R.id.iv_avatar);

		GlideUtils.loadAvatar(mContext, ivAvatar, onlookerRes.avatarUrl);
		helper.setText(R.id.tv_name, onlookerRes.name);
		helper.setText(R.id.tv_time, onlookerRes.time);
	}
}
