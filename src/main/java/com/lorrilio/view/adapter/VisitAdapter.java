/*
 * Lists a customer's records (Comm). add inserts at index 0, so newly added records appear first.
 * getView reuses rows through a holder and converts comm.time from seconds to milliseconds for the
 * day, month and time text. It chooses a fixed title for each type code from "1" to "5" and shows
 * fenqiName only for types 1 and 2. Like setList, add does not refresh the view, so the caller
 * must call notifyDataSetChanged.
 */
package com.lorrilio.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorrilio.bean.Comm;
import com.lorrilio.view.R;
import com.lorrilio.view.utils.OtherUtils;
import com.lorrilio.view.utils.TimeUtil;

import java.util.ArrayList;

/**
 * 到访记录列表
 */
public class VisitAdapter extends BaseAdapter {
    private ArrayList<Comm> comms;
    private Context mContext;

    public VisitAdapter(Context context) {
        this.mContext = context;
    }

    public void setList(ArrayList<Comm> comms) {
        this.comms = comms;
    }

    public void add(Comm comm) {
        if (comms == null) {
            // Capacity 1 because a single record is about to be added.
            comms = new ArrayList<>(1);
        }
        comms.add(0, comm);
    }

    @Override
    public int getCount() {
        return OtherUtils.listSize(comms);
    }

    @Override
    public Comm getItem(int position) {
        return comms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler hodler;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_visit_rec_view, null);
            hodler = new ViewHodler();

            hodler.line_v = convertView.findViewById(R.id.line_v);

            hodler.visit_day_tv = (TextView) convertView.findViewById(R.id.visit_day_tv);
            hodler.visit_time_tv = (TextView) convertView.findViewById(R.id.visit_time_tv);
            hodler.visit_month_tv = (TextView) convertView.findViewById(R.id.visit_month_tv);
            hodler.visit_title_tv = (TextView) convertView.findViewById(R.id.visit_title_tv);
            hodler.visit_context_tv = (TextView) convertView.findViewById(R.id.visit_context_tv);
            hodler.visit_fenqi_tv = (TextView) convertView.findViewById(R.id.fenqi_tv);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }

        Comm comm = comms.get(position);
        // comm.time is in seconds; multiplying by 1000L makes the product a long, so a value such
        // as 1,700,000,000 becomes 1,700,000,000,000 ms without overflowing int.
        hodler.visit_day_tv.setText(TimeUtil.getTimesIntToStr(comm.time * 1000L, "dd"));
        hodler.visit_month_tv.setText(mContext.getResources().getString(R.string.visit_month, TimeUtil.getTimesIntToStr(comm.time * 1000L, "MM")));
        hodler.visit_time_tv.setText(TimeUtil.getTimeStr(comm.time * 1000L));
        hodler.visit_context_tv.setText(comm.context);

        // comm.type must be non-null here; a type outside 1 to 5 sets no title and leaves whatever
        // text the row view already holds.
        if (comm.type.equals("1")) {
            hodler.visit_title_tv.setText("跟进记录");
        } else if (comm.type.equals("2")) {
            hodler.visit_title_tv.setText("到访记录");
        } else if (comm.type.equals("3")) {
            hodler.visit_title_tv.setText("转介");
        } else if (comm.type.equals("4")) {
            hodler.visit_title_tv.setText("成交");
        } else if (comm.type.equals("5")) {
            hodler.visit_title_tv.setText("营销途径");
        }

        // Putting the constant first means this check does not throw on a null type.
        if ("1".equals(comm.type) || "2".equals(comm.type)) {
            hodler.visit_fenqi_tv.setText(comm.fenqiName);
        } else {
            hodler.visit_fenqi_tv.setText("");
        }

        // Only the first row shows line_v; every other row hides it.
        if (position == 0) {
            hodler.line_v.setVisibility(View.VISIBLE);
        } else {
            hodler.line_v.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHodler {
        TextView visit_day_tv, visit_time_tv, visit_month_tv, visit_title_tv, visit_context_tv, visit_fenqi_tv;
        View line_v;
    }
}
