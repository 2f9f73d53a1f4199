/*
 * Backs a popup list with ConditionsResult entries. Each row shows the entry's value text, and the
 * check image appears on the row whose key matches the selection string. Neither setter notifies
 * the adapter, so callers refresh the view themselves after changing the list or the selection.
 */
package com.lorrilio.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrilio.bean.ConditionsResult;
import com.lorrilio.view.utils.OtherUtils;
import com.aldemex.xsxt.xsj.gw.R;

import java.util.ArrayList;

public class PopupViewAdapter extends BaseAdapter {

	private ArrayList<ConditionsResult> results;
	private Context mContext;
	/**
	 * Key of the chosen entry, compared with ConditionsResult.key on each bind; a key that no
	 * entry has hides every check image.
	 */
	private String select;

	public PopupViewAdapter(Context context) {
		mContext = context;
	}

	public void setList(ArrayList<ConditionsResult> lists) {
		this.results = lists;

	}

	public void setSelect(String select) {
		this.select = select;
	}

	@Override
	public int getCount() {
		return OtherUtils.listSize(results);
	}

	@Override
	public ConditionsResult getItem(int position) {
		return results.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Each row is inflated once and its two views are cached in a ViewHolder tag, so recycled
		// rows skip findViewById.
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_popup_view, null);
			holder.choose_img = (ImageView) convertView.findViewById(R.id.choose_img);
			holder.value_tv = (TextView) convertView.findViewById(R.id.value_tv);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
	    ConditionsResult item = getItem(position);
	    // A null entry returns the row untouched, so a recycled row keeps the text and check state
	    // it last showed.
	    if(item == null) {
	    	return convertView;
	    }
	    holder.value_tv.setText(item.value);
	    if (TextUtils.equals(select, item.key)) {
	    	holder.choose_img.setVisibility(View.VISIBLE);
		}else {
			holder.choose_img.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView choose_img;
		TextView value_tv;
	}
    
}
