/*
 * Renders customer records as detailed list rows showing avatar, name, a status label, phone, a
 * time line, referrer or impression text, source and cognition channels, and a wrapping row of
 * small tags. getView inflates or recycles a row and passes it to notifyItemView. That method
 * reads the adapter-wide flags set through the setters (selection, hidden, public-pool and overdue
 * modes), then calls setAutoLine to rebuild the tags. Clicks on the attention and phone icons go
 * to the callbacks given to the three-argument constructor; with the other constructors those
 * callbacks stay null and clicks do nothing.
 */
package com.lorrilio.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrilio.bean.CustomerInfo;
import com.lorrilio.imp.AttentionCustomerCallBack;
import com.lorrilio.imp.CallPhoneBack;
import com.lorrilio.utils.GlideUtils;
import com.lorrilio.view.dialog.ChoosePhoneDialog;
import com.lorrilio.view.utils.CustomerUtil;
import com.lorrilio.view.utils.OtherUtils;
import com.lorrilio.view.utils.TimeUtil;
import com.aldemex.framework.util.DictUtils;
import com.aldemex.framework.widget.AutoWrapLineLayout;
import com.aldemex.framework.widget.RoundImageView;
import com.aldemex.libutils.SizeUtils;
import com.aldemex.xsxt.xsj.gw.R;

import java.util.ArrayList;

@Deprecated
public class CustomerListAdapter extends BaseAdapter {

	public int type = 0;

	private Context mContext;
	private ArrayList<CustomerInfo> customers;

	public ArrayList<CustomerInfo> getList() {
		return customers;
	}

	public CustomerListAdapter(Context context) {
		this.mContext = context;
	}

	private CallPhoneBack phoneCallBack;
	private AttentionCustomerCallBack customerCallBack;

	/**
	 * When true, notifyItemView hides the phone icon, the attention icon and the phone text on
	 * every row.
	 */
	private boolean commonpool;

	public CustomerListAdapter(Context context, CallPhoneBack phoneCallBack, AttentionCustomerCallBack customerCallBack) {
		this.mContext = context;
		this.phoneCallBack = phoneCallBack;
		this.customerCallBack = customerCallBack;
	}

	public CustomerListAdapter(Context context, boolean commonpool) {
		this.mContext = context;
		this.commonpool = commonpool;
	}

	/**
	 * Shows or hides each row's selection marker; the marker's selected state comes from that
	 * record's isSelect.
	 */
	private boolean isSelect;

	public void setSelect(boolean select) {
		this.isSelect = select;
	}

	public boolean isNormal = true;

	public void setNormal(boolean normal) {
		isNormal = normal;
	}

	/**
	 * Hidden mode replaces the impression text with referrer details, allows a default label on
	 * the time line, and hides both icons.
	 */
	private boolean isHidden;
	private boolean showPhone = true;
	/**
	 * When true, the record's overdue value is left out of the tag row.
	 */
	private boolean isOverDue = false;

	public void setHidden(boolean hidden) {
		isHidden = hidden;
	}

	public void setShowPhone(boolean showPhone) {
		this.showPhone = showPhone;
	}

	public void setOverDue(boolean isOverDue) {
		this.isOverDue = isOverDue;
	}

	/**
	 * Keeps the caller's list by reference; addList, clear and the remove methods then edit that
	 * same list.
	 */
	public void setList(ArrayList<CustomerInfo> list) {
		customers = list;
		notifyDataSetChanged();
	}

	/**
	 * Creates the list on the first append if none was set; a null argument makes addAll throw.
	 */
	public void addList(ArrayList<CustomerInfo> list) {
		if (customers == null) {
			customers = new ArrayList<CustomerInfo>();
		}

		customers.addAll(list);
		notifyDataSetChanged();
	}

	public void clear() {
		if (customers == null) {
			return;
		}
		customers.clear();
		notifyDataSetChanged();
	}

	public void removeList(ArrayList<CustomerInfo> list) {
		if (customers == null) {
			return;
		}
		customers.removeAll(list);
	}

	public void removeAll() {
		if (customers == null) {
			return;
		}
		customers.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return OtherUtils.listSize(customers);
	}

	/**
	 * Throws if no list has been set or the position is out of range; getView depends on getCount
	 * to bound positions.
	 */
	@Override
	public CustomerInfo getItem(int position) {
		return customers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
		ViewHolder holderView = null;

		if (contentView == null) {
			holderView = new ViewHolder();
			contentView = View.inflate(mContext, R.layout.item_customer_list, null);
			holderView.selectTv = (TextView) contentView.findViewById(R.id.select_tv);
			holderView.headIv = (RoundImageView) contentView.findViewById(R.id.head_iv);
			holderView.nameTv = (TextView) contentView.findViewById(R.id.name_tv);
			// The phone number is shown in the view with id time_tv, while the timestamp uses the
			// separate id time.
			holderView.phone = (TextView) contentView.findViewById(R.id.time_tv);
			holderView.addrTv = (TextView) contentView.findViewById(R.id.add_tv);
			holderView.configTv = (TextView) contentView.findViewById(R.id.config_tv);
			holderView.visitNameTv = (TextView) contentView.findViewById(R.id.visit_name_tv);
			holderView.impressionTv = (TextView) contentView.findViewById(R.id.impression_tv);
			holderView.attentionIv = (ImageView) contentView.findViewById(R.id.attention_iv);
			holderView.phoneIv = (ImageView) contentView.findViewById(R.id.phone_iv);
			holderView.lineV = contentView.findViewById(R.id.line_v);
			holderView.time = (TextView) contentView.findViewById(com.lehow.net.R.id.time);
			holderView.level = (TextView) contentView.findViewById(R.id.level);
			holderView.autoLineView = (AutoWrapLineLayout) contentView.findViewById(R.id.auto_line);
			holderView.autoLineView.setFillMode(1);
			contentView.setTag(holderView);
		} else {
			holderView = (ViewHolder) contentView.getTag();
		}

		final CustomerInfo info = getItem(position);

		// Rows whose entry is null are returned without being rebound.
		if (info == null) {
			return contentView;
		}

		notifyItemView(holderView, position, info);

		return contentView;
	}

	private void notifyItemView(final ViewHolder holderView, final int position, final CustomerInfo info) {
		if (isSelect) {
			holderView.selectTv.setVisibility(View.VISIBLE);
		} else {
			holderView.selectTv.setVisibility(View.GONE);
		}

		holderView.selectTv.setSelected(info.isSelect);

		// Only values that start with http after trimming are loaded through Glide. Empty or other
		// values fall back to the default head image, which also replaces any avatar left on a
		// recycled row.
		if (TextUtils.isEmpty(info.headpic)) {
			holderView.headIv.setImageResource(R.drawable.img_head);
		} else {
			if (info.headpic.trim().startsWith("http")) {
				GlideUtils.loadAvatar(mContext, holderView.headIv, info.headpic);
			} else {
				holderView.headIv.setImageResource(R.drawable.img_head);
			}
		}

		holderView.nameTv.setText(info.name);

		String visitName = "";

		// Transaction tags win: tags 8, 7, 6 and 5 are checked before visitStatus, so a row with
		// tag 5 and visitStatus 4 shows the tag-5 label. Only when both fields are null does
		// userState supply the label, and it may itself be null.
		if (info.tranTypeTag != null || info.visitStatus != null) {
			if ("8".equals(info.tranTypeTag)) {
				visitName = "回款";
			} else if ("7".equals(info.tranTypeTag)) {
				visitName = "签约";
			} else if ("6".equals(info.tranTypeTag)) {
				visitName = "认购";
			} else if ("5".equals(info.tranTypeTag)) {
				visitName = "认筹";
			} else if ("4".equals(info.visitStatus) || "3".equals(info.visitStatus)) {
				visitName = "到访";
			} else if ("1".equals(info.visitStatus) || "2".equals(info.visitStatus)) {
				visitName = "未到访";
			} else {
				visitName = "";
			}
		} else {
			visitName = info.userState;
		}

		holderView.visitNameTv.setText(visitName);

		if (info.isLove != null) {
			if (info.isLove.equals("1")) {
				holderView.attentionIv.setImageResource(R.drawable.attention_select);
			} else {
				holderView.attentionIv.setImageResource(R.drawable.attention_normal);
			}
		} else {
			holderView.attentionIv.setImageResource(R.drawable.attention_normal);
		}
		// The listener reads the position from the tag at click time, and setTag runs on every
		// bind, so a recycled icon reports the row it currently shows.
		holderView.attentionIv.setTag(position);
		holderView.attentionIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = (Integer) v.getTag();
				if (customerCallBack != null) {
					customerCallBack.attentionCustomer(position, v);
				}
			}
		});

		// With no phone, both icons become INVISIBLE and keep their space. The public-pool and
		// hidden checks further down can hide them again but never show them.
		if (TextUtils.isEmpty(info.phone)) {
			holderView.phoneIv.setVisibility(View.INVISIBLE);
			holderView.attentionIv.setVisibility(View.INVISIBLE);
		} else {
			holderView.phoneIv.setVisibility(View.VISIBLE);
			holderView.attentionIv.setVisibility(View.VISIBLE);
			// The whole record goes in the tag so the click handler works on the record currently
			// bound to the row.
			holderView.phoneIv.setTag(info);

			// A first-contact name changes the icon and makes a click open a chooser instead of
			// dialing straight away.
			if (TextUtils.isEmpty(info.firstContactName)) {
				holderView.phoneIv.setImageResource(R.drawable.icon_call_phone);
			} else {
				holderView.phoneIv.setImageResource(R.drawable.ico_first_conact_list);
			}

			holderView.phoneIv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final CustomerInfo customer = (CustomerInfo) v.getTag();
					if (phoneCallBack != null && customer != null) {

						if (TextUtils.isEmpty(customer.firstContactName)) {
							phoneCallBack.callPhone(customer);
						} else {
							// 有第一联系人电话的时候需要弹框，让用户自己选择
							ChoosePhoneDialog choosePhoneDialog = new ChoosePhoneDialog(mContext);
							choosePhoneDialog.setFirst(customer.firstContactName, customer.firstContactMobile);
							choosePhoneDialog.setPhone(customer.name, customer.phone);
							choosePhoneDialog.setOnPhoneClick(new ChoosePhoneDialog.OnPhoneClick() {
								@Override
								public void onClick(String phone) {
									try {
										// The chosen number is set on a clone rather than on the
										// listed record; if cloning throws, the error is only
										// logged and no call is made.
										CustomerInfo copyInfo = (CustomerInfo) customer.clone();
										copyInfo.phone = phone;
										phoneCallBack.callPhone(copyInfo);
									} catch (CloneNotSupportedException e) {
										e.printStackTrace();
									}
								}
							});
							choosePhoneDialog.show();
						}
					}

				}
			});
		}

		holderView.phone.setText(info.phone);

		RelativeLayout.LayoutParams timeLayoutParams = (RelativeLayout.LayoutParams) holderView.time.getLayoutParams();
		// When both are empty, the text is blank and the top margin is zero, so the time line
		// takes no extra gap; otherwise an 8dp top margin is restored. Margins are reset on every
		// bind because recycled rows keep their previous params.
		if (TextUtils.isEmpty(info.viewTime) && TextUtils.isEmpty(info.title)) {
			holderView.time.setText("");
			timeLayoutParams.setMargins(SizeUtils.dp2px(13), 0, SizeUtils.dp2px(13), SizeUtils.dp2px(8));
		} else {
			try {
				{
					// viewTime is parsed as a long and formatted as yyyy-MM-dd HH:mm:ss, with the
					// title as prefix; without a title, only hidden mode applies the fixed
					// recommendation label. Reaching the else branch means viewTime is null, and
					// the outer check then guarantees a non-empty title, so title "A" gives "A:".
					if (info.viewTime != null) {
						if (!TextUtils.isEmpty(info.title)) {
							holderView.time.setText(info.title + ":" + TimeUtil.getTimesIntToStr(Long.valueOf(info.viewTime), "yyyy-MM-dd HH:mm:ss"));
						} else if (isHidden) {
							holderView.time.setText("推荐时间:" + TimeUtil.getTimesIntToStr(Long.valueOf(info.viewTime), "yyyy-MM-dd HH:mm:ss"));
						}
					} else {
						holderView.time.setText(info.title + ":");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			timeLayoutParams.setMargins(SizeUtils.dp2px(13), SizeUtils.dp2px(8), SizeUtils.dp2px(13), SizeUtils.dp2px(8));
		}

		if (isHidden) {
			String addres = "推荐人 : ";

			// Builds the text as the prefix followed by type, name and mobile, each added only
			// when non-empty. Types 1 to 4 map to fixed labels, and any other type text is shown
			// as it is, followed by two spaces.
			if (!TextUtils.isEmpty(info.referrerMobile) || !TextUtils.isEmpty(info.referrerName) || !TextUtils.isEmpty(info.referrerType)) {
				if (!TextUtils.isEmpty(info.referrerType)) {
					if ("1".equals(info.referrerType) || "2".equals(info.referrerType) || "3".equals(info.referrerType) || "4".equals(info.referrerType)) {
						switch (info.referrerType) {
							case "1":
								//业主
								addres = addres + "业主经纪人 ";
								break;
							case "2":
								//员工
								addres = addres + "员工经纪人 ";
								break;
							case "3":
								//机构
								addres = addres + "机构经纪人 ";
								break;
							case "4":
								//独立经纪人
								addres = addres + "独立经纪人 ";
								break;
						}
					} else {
						addres = addres + info.referrerType + "  ";
					}
				}

				if (!TextUtils.isEmpty(info.referrerName)) {
					addres = addres + info.referrerName + "  ";
				}

				if (!TextUtils.isEmpty(info.referrerMobile)) {
					addres = addres + info.referrerMobile + "  ";
				}

				holderView.impressionTv.setText(addres);
			}

		} else {
			String customerImpression = info.customerImpression;
			// A customerImpression of "0" is treated like an empty value and shown as none.
			if (TextUtils.isEmpty(customerImpression) || customerImpression.equals("0")) {
				holderView.impressionTv.setText("客户印象:无");
			} else {
				holderView.impressionTv.setText("客户印象:" + customerImpression);
			}
		}

		// The divider is hidden only under the last row.
		if (position == getCount() - 1) {
			holderView.lineV.setVisibility(View.GONE);
		} else {
			holderView.lineV.setVisibility(View.VISIBLE);
		}

		holderView.impressionTv.setVisibility(View.VISIBLE);
		holderView.time.setVisibility(View.VISIBLE);

		if (info.level != null) {

			switch (info.level) {
				case "1":
					holderView.level.setText("一度");
					break;
				case "2":
					holderView.level.setText("二度");
					break;
				case "3":
					holderView.level.setText("三度");
					break;
			}
			holderView.level.setVisibility(View.INVISIBLE);
		} else {
			holderView.level.setVisibility(View.INVISIBLE);
		}

		// Channel and cognition values are looked up through CustomerUtil; an empty result shows
		// the none text.
		String channel = CustomerUtil.getSourceChannel(mContext, info.sourcePathwayValue);

		if (!TextUtils.isEmpty(channel)) {
			holderView.addrTv.setText("来源途径:" + channel);
		} else {
			holderView.addrTv.setText("来源途径:无");
		}

		String cognition = CustomerUtil.getCOGNITION(mContext, info.cognitivePathwayValue);
		if (!TextUtils.isEmpty(cognition)) {
			holderView.configTv.setText("认知途径:" + cognition);
		} else {
			holderView.configTv.setText("认知途径:无");
		}

		// These run after the phone-based visibility, so public-pool and hidden modes override it.
		if (commonpool) {
			holderView.phoneIv.setVisibility(View.INVISIBLE);
			holderView.attentionIv.setVisibility(View.INVISIBLE);
			holderView.phone.setVisibility(View.GONE);
		}

		if (isHidden) {
			holderView.phoneIv.setVisibility(View.INVISIBLE);
			holderView.attentionIv.setVisibility(View.INVISIBLE);
		}

		setAutoLine(holderView, info);
	}

	/**
	 * Clears the tags left from a recycled row. It then adds sex and intention level, resolved
	 * through DictUtils, followed by wsd, custLabel and overdue as raw strings, skipping any that
	 * are empty. For example, with only sex and custLabel set, two tags are added in that order.
	 */
	private void setAutoLine(ViewHolder holderView, CustomerInfo info) {
		holderView.autoLineView.removeAllViews();

		ArrayList<String> list = new ArrayList<>();

		String sex = DictUtils.getDict("sex", info.sex);
		if (!TextUtils.isEmpty(sex)) {
			list.add(sex);
		}

		String intentionLevel = DictUtils.getDict("intentionLevel", info.intentionLevel);
		if (!TextUtils.isEmpty(intentionLevel)) {
			list.add(intentionLevel);
		}

		if (!TextUtils.isEmpty(info.wsd)) {
			list.add(info.wsd);
		}

		if (!TextUtils.isEmpty(info.custLabel)) {
			list.add(info.custLabel);
		}

		if (!isOverDue && !TextUtils.isEmpty(info.overdue)) {
			list.add(info.overdue);
		}

		for (int i = 0; i < list.size(); i++) {
			String tag = list.get(i);
			addItem(holderView.autoLineView, tag);
		}

	}

	/**
	 * Each tag is an 11sp TextView with the shared tag background and 4dp by 2dp padding.
	 */
	private void addItem(AutoWrapLineLayout autoWrapLineLayout, String name) {
		TextView tagTv = new TextView(mContext);
		tagTv.setText(name);
		tagTv.setTextSize(11);
		tagTv.setBackgroundResource(com.aldemex.framework.R.drawable.bg_tag);
		tagTv.setPadding(SizeUtils.dp2px(4), SizeUtils.dp2px(2), SizeUtils.dp2px(4), SizeUtils.dp2px(2));
		autoWrapLineLayout.addView(tagTv);
	}

	/**
	 * Holds a row's child views and is stored as the row's tag, so the lookups happen once per
	 * inflated row.
	 */
	class ViewHolder {
		TextView selectTv; // 客户是否被选中
		RoundImageView headIv;
		TextView nameTv;
		TextView phone;
		TextView addrTv;
		TextView configTv;
		TextView visitNameTv;
		TextView impressionTv;
		ImageView attentionIv;
		ImageView phoneIv;
		View lineV;
		TextView time;
		TextView level;
		AutoWrapLineLayout autoLineView;
	}

	/**
	 * Replaces the record at the position in place. Nothing happens while the list is null or
	 * empty, and a position out of range throws from ArrayList.set.
	 */
	public void upDateItemView(int position, CustomerInfo info) {
		if (customers != null && customers.size() > 0) {
			customers.set(position, info);
			notifyDataSetChanged();
		}
	}

	/**
	 * Unlike the other list edits, this has no null check, so a list must have been set first.
	 */
	public void removeItemView(int position) {
		customers.remove(position);
		notifyDataSetChanged();
	}

}
