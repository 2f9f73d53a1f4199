/*
 * Shows a customer's follow-up appointments in a ListView, one row per CustomerReserveData. The
 * backing list is set, appended, cleared or trimmed through the list methods, and each change
 * calls notifyDataSetChanged so the list redraws. getView reuses rows through a HoldView kept in
 * the row's tag, fills the type, time and remark, and forwards edit and delete taps, by position,
 * to listeners set by the caller.
 */
package com.lorrilio.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrilio.bean.CustomerReserveBean;
import com.lorrilio.view.utils.TimeUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.aldemex.xsxt.xsj.gw.R;

import java.util.ArrayList;

public class CustomerReserveAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Null until setList or addList runs; getCount reports 0 while it is null.
     */
    private ArrayList<CustomerReserveBean.CustomerReserveData> datas;

    public CustomerReserveAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(this.mContext);
    }

    public interface OnReserveDeleteListener {
        void onReserveDelete(int pos);
    }

    public interface OnReserveEditListener {
        void onReserveEdit(int pos);
    }

    private OnReserveDeleteListener onReserveDeleteListener;
    private OnReserveEditListener onReserveEditListener;

    public void setOnReserveDeleteListener(OnReserveDeleteListener onReserveDeleteListener) {
        this.onReserveDeleteListener = onReserveDeleteListener;
    }

    public void setOnReserveEditListener(OnReserveEditListener onReserveEditListener) {
        this.onReserveEditListener = onReserveEditListener;
    }

    /**
     * Stores the caller's list itself, so the adapter and the caller share one list.
     */
    public void setList(ArrayList<CustomerReserveBean.CustomerReserveData> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    public ArrayList<CustomerReserveBean.CustomerReserveData> getList() {
        return this.datas;
    }

    /**
     * Creates the backing list on first use, so it can be called before setList.
     */
    public void addList(ArrayList<CustomerReserveBean.CustomerReserveData> datas) {
        if (this.datas == null) this.datas = new ArrayList<>();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    public void clearList() {
        if (this.datas == null) {
            return;
        }
        this.datas.clear();
        notifyDataSetChanged();
    }

    /**
     * Indices at or past the end are ignored; pos must not be negative.
     */
    public void removeAtIndex(int pos) {
        if (this.datas == null) {
            return;
        }
        if (pos >= datas.size()) {
            return;
        }
        this.datas.remove(pos);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.datas == null ? 0 : this.datas.size();
    }

    @Override
    public CustomerReserveBean.CustomerReserveData getItem(int position) {
        // Returns null only when no list has been set; an out-of-range position on a set list
        // throws.
        return this.datas == null ? null : this.datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HoldView holdView;
        // A new row is inflated and its views looked up once; recycled rows get them back from the
        // tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_customer_reserve, null);
            holdView = new HoldView();

            holdView.type = convertView.findViewById(R.id.type_value);
            holdView.delete = convertView.findViewById(R.id.delete);
            holdView.edit = convertView.findViewById(R.id.edit);
            holdView.time = convertView.findViewById(R.id.time_tv);
            holdView.remark = convertView.findViewById(R.id.remark);
            convertView.setTag(holdView);
        } else {
            holdView = (HoldView) convertView.getTag();
        }
        CustomerReserveBean.CustomerReserveData customerReserveData = getItem(position);
        holdView.type.setText("预约跟客");
        // appointTime must be a numeric string of the form TimeUtil expects; otherwise
        // Long.valueOf throws here.
        String time03 = TimeUtil.getTimesIntToStr(Long.valueOf(customerReserveData.appointTime), "yyyy-MM-dd HH:mm");
        holdView.time.setText(time03);
        holdView.remark.setText(customerReserveData.appointContext);
        // Listeners are set again on every bind so a recycled row reports its current position,
        // not the one it was created for.
        holdView.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and exit calls wrap the handler so the instrumentation library records
                // the click.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (onReserveEditListener != null) {
                    onReserveEditListener.onReserveEdit(position);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        holdView.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (onReserveDeleteListener != null) {
                    onReserveDeleteListener.onReserveDelete(position);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return convertView;
    }

    private class HoldView {
        TextView type;
        ImageView delete;
        ImageView edit;
        TextView time;
        TextView remark;
    }
}
