/*
 * Shows open-house entries as timeline rows, each with a name, three stages (qd, xf, rg) and a
 * phone icon. setList replaces the list, and addList appends to it, creating it first if needed;
 * neither one notifies the view. getView keeps row views in a ViewHolder tag. setBackground draws
 * each stage as either a time or a label. Tapping the phone icon passes the number stored on the
 * icon's tag to the CallPhoneBack.
 */
package com.lorrilio.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrilio.bean.OpenHouseResult;
import com.lorrilio.imp.CallPhoneBack;
import com.lorrilio.view.R;
import com.lorrilio.view.utils.OtherUtils;
import com.lorrilio.view.utils.TimeUtil;

import java.util.ArrayList;

public class OpeningHouseAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<OpenHouseResult.OpenHouse> houses;
	private CallPhoneBack callPhoneBack;

	public OpeningHouseAdapter(Context mContext, CallPhoneBack callPhoneBack) {
		this.mContext = mContext;
		this.callPhoneBack = callPhoneBack;
	}

	public void setList(ArrayList<OpenHouseResult.OpenHouse> houses) {
		this.houses = houses;
	}

	/**
	 * Appending rather than replacing lets later pages extend the rows already shown; the caller
	 * must call notifyDataSetChanged afterwards.
	 */
	public void addList(ArrayList<OpenHouseResult.OpenHouse> houses) {
		if (this.houses == null) {
			this.houses = new ArrayList<OpenHouseResult.OpenHouse>();
		}
		this.houses.addAll(houses);
	}

	@Override
	public int getCount() {
		return OtherUtils.listSize(houses);
	}

	@Override
	public OpenHouseResult.OpenHouse getItem(int position) {
		return this.houses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View
					.inflate(mContext, R.layout.item_open_house, null);
			holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			holder.sign_tv = (TextView) convertView.findViewById(R.id.sign_tv);
			holder.select_tv = (TextView) convertView
					.findViewById(R.id.select_tv);
			holder.sub_tv = (TextView) convertView.findViewById(R.id.sub_tv);

			holder.sign_iv = (ImageView) convertView.findViewById(R.id.sign_iv);
			holder.select_iv = (ImageView) convertView
					.findViewById(R.id.select_iv);
			holder.sub_iv = (ImageView) convertView.findViewById(R.id.sub_iv);

			holder.phone_iv = (ImageView) convertView
					.findViewById(R.id.phone_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		OpenHouseResult.OpenHouse house = getItem(position);
		if (house != null) {
			holder.name_tv.setText(house.name);
			setBackground(house.qd, holder.sign_tv, holder.sign_iv);
			setBackground(house.xf, holder.select_tv, holder.select_iv);
			setBackground(house.rg, holder.sub_tv, holder.sub_iv);
			// Clearing the listener and hiding the icon stops a recycled row from showing or
			// dialling the number of the entry it last displayed.
			if (TextUtils.isEmpty(house.phone)) {
				holder.phone_iv.setVisibility(View.INVISIBLE);
				holder.phone_iv.setOnClickListener(null);
			} else {
				// The number travels on the view's tag, so the listener reads the current entry's
				// number at click time rather than a captured one.
				holder.phone_iv.setTag(house.phone);
				holder.phone_iv.setVisibility(View.VISIBLE);
				holder.phone_iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String tag = (String) v.getTag();
						if (!TextUtils.isEmpty(tag) && callPhoneBack != null) {
							callPhoneBack.callPhone(tag);
						}
					}
				});
			}
		}

		return convertView;
	}

	/**
	 * When state is "1", shows HO.time as HH:mm in red with the first dot. The time is in seconds
	 * and is multiplied by 1000 into milliseconds, so 3600 becomes 3,600,000. Any other state
	 * shows the stage name in grey with the second dot.
	 */
	private void setBackground(OpenHouseResult.HouseOpearte HO, TextView tv, ImageView iv) {
		if (HO.state.equals("1")) {
			tv.setText(TimeUtil.getTimesIntToStr(HO.time * 1000l, "HH:mm"));
			tv.setTextColor(mContext.getResources()
					.getColor(R.color.color_e60012));
			iv.setImageResource(R.drawable.dot_timeline_a);
		} else {
			tv.setText(HO.name);
			tv.setTextColor(mContext.getResources()
					.getColor(R.color.color_999999));
			iv.setImageResource(R.drawable.dot_timeline_b);
		}
	}

	class ViewHolder {
		TextView name_tv;
		TextView sign_tv;
		TextView select_tv;
		TextView sub_tv;
		ImageView sign_iv;
		ImageView select_iv;
		ImageView sub_iv;
		ImageView phone_iv;
	}

}
