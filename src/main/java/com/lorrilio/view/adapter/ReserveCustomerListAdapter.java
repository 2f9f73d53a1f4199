/*
 * Shows a list of customers with bookings, one row per CustomerInfo. The constructor records
 * today's date once, and setList or addList fill the shared customers list. getView inflates a row
 * or reuses one, caching its child views in a ViewHolder, and notifyItemView then binds one
 * customer into it. Stored codes become display text through CustomerUtil.getSysVale. Taps on the
 * attention and phone icons go to the two callbacks. upDateItemView and removeItemView refresh the
 * list themselves, but after setList or addList the caller must call notifyDataSetChanged.
 */
package com.lorrilio.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrilio.bean.CustomerInfo;
import com.lorrilio.imp.AttentionCustomerCallBack;
import com.lorrilio.imp.CallPhoneBack;
import com.lorrilio.view.R;
import com.lorrilio.view.utils.CustomerUtil;
import com.lorrilio.view.utils.OtherUtils;
import com.lorrilio.view.utils.TimeUtil;

import java.util.ArrayList;

/**
 * 预约客户
 */
public class ReserveCustomerListAdapter extends BaseAdapter {
    private ArrayList<CustomerInfo> customers;

    /**
     * Today's date in yyyyMMdd form, captured once at construction and compared with each
     * customer's yuyue_date, so it does not change while the adapter lives.
     */
    private String today;

    private Context mContext;

    private CallPhoneBack phoneCallBack;

    private AttentionCustomerCallBack customerCallBack;

    public ReserveCustomerListAdapter(Context context, CallPhoneBack phoneCallBack, AttentionCustomerCallBack customerCallBack) {
        this.mContext = context;
        this.phoneCallBack = phoneCallBack;
        this.customerCallBack = customerCallBack;
        today = TimeUtil.getCurrentTime("yyyyMMdd");

    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show in the adapter; it
     * does not refresh the view.
     */
    public void setList(ArrayList<CustomerInfo> customers) {
        this.customers = customers;
    }

    /**
     * Appends a further batch, creating the list on first use; addAll throws if templist is null,
     * and no refresh is triggered here.
     */
    public void addList(ArrayList<CustomerInfo> templist) {
        if (customers == null) {
            customers = new ArrayList<>();
        }
        customers.addAll(templist);
    }

    @Override
    public int getCount() {
        return OtherUtils.listSize(customers);
    }

    @Override
    public CustomerInfo getItem(int position) {
        return customers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row is available for reuse: inflate the layout, look each
        // child up once and keep them in a holder set as the view tag, so reused rows skip
        // findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_remind_customer_list, null);
            holder.todayTv = (ImageView) convertView.findViewById(R.id.today_tv);
            holder.headIv = (ImageView) convertView.findViewById(R.id.head_iv);
            holder.nameTv = (TextView) convertView.findViewById(R.id.name_tv);
            holder.timeTv = (TextView) convertView.findViewById(R.id.time_tv);
            holder.m13Tv = (TextView) convertView.findViewById(R.id.m_13_tv);
            holder.wsdTv = (TextView) convertView.findViewById(R.id.wsd_tv);
            holder.addrTv = (TextView) convertView.findViewById(R.id.addr_tv);
            holder.sexTv = (TextView) convertView.findViewById(R.id.sex_tv);
            holder.houseStrTv = (TextView) convertView.findViewById(R.id.house_str_tv);
            holder.resistanceTv = (TextView) convertView.findViewById(R.id.resistance_tv);
            holder.visitNameTv = (TextView) convertView.findViewById(R.id.visit_name_tv);
            holder.impressionTv = (TextView) convertView.findViewById(R.id.impression_tv);
            holder.tipTv = (TextView) convertView.findViewById(R.id.tip_tv);
            holder.attentionIv = (ImageView) convertView.findViewById(R.id.attention_iv);
            holder.phoneIv = (ImageView) convertView.findViewById(R.id.phone_iv);
            holder.lineV = convertView.findViewById(R.id.line_v);
            holder.lineVSex = convertView.findViewById(R.id.line_v_sex);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Binding runs for new and reused rows alike, so each visibility or text choice in
        // notifyItemView sets both cases and overwrites what the previous customer left.
        notifyItemView(holder, position);
        return convertView;
    }

    private void notifyItemView(ViewHolder holder, final int position) {
        final CustomerInfo customer = getItem(position);
        // A match means the booking is for today; yuyue_date must use the same yyyyMMdd form for
        // this to ever match.
        if (TextUtils.equals(today, customer.yuyue_date)) {//今天来访
            holder.todayTv.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so row layouts line up whether
            // or not the mark shows.
            holder.todayTv.setVisibility(View.INVISIBLE);
        }

        if (TextUtils.isEmpty(customer.headpic)) {
            holder.headIv.setImageResource(R.drawable.icon_contact_default);
        } else {
            holder.headIv.setImageResource(R.drawable.icon_contact_default);
        }

        holder.nameTv.setText(customer.name);
        holder.visitNameTv.setText(customer.userState);

        if (customer.isLove.equals("1")) {
            holder.attentionIv.setImageResource(R.drawable.attention_select);
        } else {
            holder.attentionIv.setImageResource(R.drawable.attention_normal);
        }

        // The position goes into the view tag and is read back on click, because the icon may be
        // reused and must report the row it currently shows.
        holder.attentionIv.setTag(position);
        holder.attentionIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                if (customerCallBack != null) {
                    customerCallBack.attentionCustomer(position, v);
                }
            }
        });
        // The m_13 code is mapped to its label; an empty label removes the view with GONE, while
        // the source label below uses INVISIBLE and keeps its slot.
        String value = CustomerUtil.getSysVale(mContext, "m_13", customer.m_13);
        if (TextUtils.isEmpty(value)) {
            holder.m13Tv.setVisibility(View.GONE);
        } else {
            holder.m13Tv.setVisibility(View.VISIBLE);
            holder.m13Tv.setText(value);
        }

        String addsource = CustomerUtil.getSysVale(mContext, "addsource", customer.addSource);
        if (TextUtils.isEmpty(addsource)) {
            holder.addrTv.setVisibility(View.INVISIBLE);
        } else {
            holder.addrTv.setVisibility(View.VISIBLE);
            holder.addrTv.setText(addsource);
        }

        //完善度
        if (TextUtils.isEmpty(customer.wsd)) {
            holder.wsdTv.setVisibility(View.GONE);
        } else {
            holder.wsdTv.setVisibility(View.VISIBLE);
            holder.wsdTv.setText(customer.wsd + "%");
        }

        if (TextUtils.isEmpty(customer.phone)) {
            holder.phoneIv.setVisibility(View.INVISIBLE);
        } else {
            holder.phoneIv.setVisibility(View.VISIBLE);
            // The whole customer record is put in the tag, so the click passes it to callPhone
            // without looking it up again.
            holder.phoneIv.setTag(customer);
            holder.phoneIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomerInfo customer = (CustomerInfo) v.getTag();
                    if (phoneCallBack != null && customer != null) {
                        phoneCallBack.callPhone(customer);
                    }
                }
            });
        }

        holder.timeTv.setText(customer.viewTime);

        String sex = CustomerUtil.getSysVale(mContext, "sex", customer.sex);
        holder.sexTv.setText(sex);

        // The sex text and its divider are shown or hidden together, so no divider is left next to
        // an empty field.
        if (TextUtils.isEmpty(sex)) {
            holder.sexTv.setVisibility(View.GONE);
            holder.lineVSex.setVisibility(View.GONE);
        } else {
            holder.sexTv.setVisibility(View.VISIBLE);
            holder.lineVSex.setVisibility(View.VISIBLE);
        }

        String m_1 = CustomerUtil.getSysVale(mContext, "m_1", customer.m_1);
        if (TextUtils.isEmpty(m_1)) {
            holder.houseStrTv.setText(mContext.getResources().getString(R.string.house_str_null));
        } else {
            holder.houseStrTv.setText(mContext.getResources().getString(R.string.house_str, m_1));
        }

        String m_14 = customer.m_14;
        if (TextUtils.isEmpty(m_14)) {
            holder.resistanceTv.setText(mContext.getResources().getString(R.string.resistance_null));
        } else {
            // m_14 holds comma-separated codes; each is mapped to its label and the labels are
            // joined with single spaces and no trailing space, so "a,b" becomes label(a) + " " +
            // label(b).
            String[] keys = m_14.split(",");
            StringBuffer value_14 = new StringBuffer();
            for (int i = 0; i < keys.length; i++) {
                if (i == keys.length - 1) {
                    value_14.append(CustomerUtil.getSysVale(mContext, "m_14", keys[i]));
                } else {
                    value_14.append(CustomerUtil.getSysVale(mContext, "m_14", keys[i]) + " ");
                }
            }
            holder.resistanceTv.setText(mContext.getResources().getString(R.string.resistance, value_14.toString()));
        }

        String m_31 = customer.m_31;
        // A value of "0" is treated like an empty one and shows the impression_null text.
        if (!TextUtils.isEmpty(m_31) && !m_31.equals("0")) {
            holder.impressionTv.setText(mContext.getResources().getString(R.string.impression, m_31));
        } else {
            holder.impressionTv.setText(mContext.getResources().getString(R.string.impression_null));
        }

        if (TextUtils.isEmpty(customer.yuyue_text)) {
            holder.tipTv.setText(mContext.getResources().getString(R.string.tips_null));
        } else {
            holder.tipTv.setText(mContext.getResources().getString(R.string.tips, customer.yuyue_text));
        }

        // The divider is hidden only on the last row.
        if (position == getCount() - 1) {
            holder.lineV.setVisibility(View.GONE);
        } else {
            holder.lineV.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Holds the child views of one inflated row, created once per row and read back from the view
     * tag when the row is reused.
     */
    class ViewHolder {
        /**
         * 今天预约标记
         */
        ImageView todayTv;

        /**
         * 头像
         */
        ImageView headIv;

        /**
         * 电话拨打
         */
        ImageView phoneIv;

        /**
         * 名称
         */
        TextView nameTv;

        TextView timeTv;

        TextView m13Tv;

        /**
         * 来源
         */
        TextView addrTv;
        /**
         * 完善度
         */
        TextView wsdTv;

        /**
         * 性别
         */
        TextView sexTv;

        /**
         * 房屋情况
         */
        TextView houseStrTv;

        /**
         * 关注客户
         */
        ImageView attentionIv;

        /**
         * 阻力
         */
        TextView resistanceTv;

        /**
         * 来访状态
         */
        TextView visitNameTv;

        /**
         * 印象
         */
        TextView impressionTv;

        /**
         * 温馨提示
         */
        TextView tipTv;

        View lineV;

        View lineVSex;
    }


    /**
     * 更新客户数据
     */
    public void upDateItemView(int position, CustomerInfo item) {
        // customers must be non-null and position inside it; the item is replaced in place and the
        // refresh rebinds the visible rows.
        customers.set(position, item);
        notifyDataSetChanged();
    }

    /**
     * 删除客户
     */
    public void removeItemView(int position) {
        // Removes by index, so the later items move up one place before the refresh.
        customers.remove(position);
        notifyDataSetChanged();
    }
}
