/*
 * Binds a list of title/value pairs to rows of a fixed 40dp height for an AbsListView. Each row is
 * inflated once and then reused through a holder stored as the view's tag. The list can be passed
 * to the constructor or replaced later with setInfos, which also refreshes the view.
 */
package com.lorrilio.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrilio.view.utils.OtherUtils;
import com.aldemex.libutils.SizeUtils;
import com.aldemex.xsxt.xsj.gw.R;

import java.util.ArrayList;

public class CustomerInfoAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private ArrayList<Info> infos;
	
	
	public CustomerInfoAdapter(Context context, ArrayList<Info> infos){
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		this.infos = infos;
	}
	
	public CustomerInfoAdapter(Context context){
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
	}
	
	/**
	 * Keeps the caller's list by reference rather than copying it, so later edits made outside
	 * only appear after another notify.
	 */
	public void setInfos(ArrayList<Info> infos){
		this.infos = infos;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return OtherUtils.listSize(infos);
	}

	@Override
	public Object getItem(int position) {
		// Returns null while no list is set; otherwise a position out of range throws from
		// ArrayList.get.
		return infos == null ? null : infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderViewer holder;
		if(convertView == null){
			holder = new HolderViewer();
			// Inflated without a parent, so the row's layout params are set explicitly further
			// down.
			convertView = mLayoutInflater.inflate(R.layout.item_remark_customer_info, null);
			holder.title = (TextView) convertView.findViewById(com.lehow.net.R.id.title);
			holder.value = (TextView) convertView.findViewById(R.id.value);
			holder.action = (Button) convertView.findViewById(R.id.action);
			holder.root = (LinearLayout) convertView.findViewById(R.id.root_layout);
			convertView.setTag(holder);
		}else{
			holder = (HolderViewer) convertView.getTag();
		}
		Info info = (Info) getItem(position);
		holder.title.setText(info.title);
		holder.value.setText(info.value);
		// Fixes the row height at 40dp converted to pixels, replacing the params from inflation;
		// this runs on every bind, recycled rows included.
		convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(40)));
		return convertView;
	}
	
	private RemarkClickListener remarkClickListener;
	
	public void setRemarkClickListener(RemarkClickListener listener){
		remarkClickListener = listener;
	}
	
	public interface RemarkClickListener{
		public void remarkClick(String key);
	}
	
	/**
	 * Caches a row's child views so findViewById runs only when the row is first inflated.
	 */
	private class HolderViewer{
		private TextView title;
		private TextView value;
		private Button action;
		private LinearLayout root;
	}
	
	/**
	 * A non-static inner class, so an instance needs an enclosing adapter to create it
	 * (adapter.new Info()).
	 */
	public class Info{
		public String title;
		public String value;
		
	}
	
	/**
	 * Returns the same list instance the adapter renders, not a copy.
	 */
	public ArrayList<Info> getInfos(){
		return infos;
	}

}
