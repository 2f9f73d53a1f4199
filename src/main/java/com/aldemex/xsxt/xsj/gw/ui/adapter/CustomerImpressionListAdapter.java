/*
 * Renders customer impression entries with an operation time, the consultant, the impression text
 * and an optional visit time, plus an edit action. The consultant and visit-time views are hidden
 * when their fields are null. An operation time on the current day is shown as "今天 HH:mm"; any
 * other day uses the date-minute format. The edit label is coloured by isEnableEdit(), while its
 * click is always passed on to the adapter's child-click listener.
 */
package com.aldemex.xsxt.xsj.gw.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.aldemex.libutils.TimeUtils;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.data.remote.res.CustomerImpressionListRes;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class CustomerImpressionListAdapter extends BaseQuickAdapter<CustomerImpressionListRes, BaseViewHolder> {

    public CustomerImpressionListAdapter() {
        super(R.layout.item_customer_impression_list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CustomerImpressionListRes item) {
        TextView tvOperName = helper.getView(R.id.tv_oper_name);
        TextView tvVisitedTime = helper.getView(R.id.tv_visited_time);
        TextView tvEdit = helper.getView(R.id.tv_edit);

        // Null checks alone decide what is shown; an empty but non-null name or time still makes
        // its view visible.
        boolean hasOperTime = item.operTime != null;
        boolean hasOperName = item.consultantName != null;
        boolean hasVisitedTime = item.visitTime != null;

        tvOperName.setVisibility(hasOperName ? View.VISIBLE : View.GONE);
        tvVisitedTime.setVisibility(hasVisitedTime ? View.VISIBLE : View.GONE);

        if (hasOperTime) {
            if (TimeUtils.isToday(item.operTime)) {
                // A new formatter is created for each bind, so nothing is shared across calls. An
                // operTime at 09:05 today shows as "今天 09:05".
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.CHINESE);
                String hourMinuteStr = TimeUtils.getTime(item.operTime, simpleDateFormat);
                String todayStr = String.format("今天 %s", hourMinuteStr);
                helper.setText(R.id.tv_oper_time, todayStr);
            } else {
                String time = TimeUtils.getTime(item.operTime, TimeUtils.DATE_FORMAT_DATE_MINUTE);
                helper.setText(R.id.tv_oper_time, time);
            }
        }

        if (hasOperName) {
            String operNameStr = App.getInstance().getString(R.string.tv_impression_oper_name, item.consultantName);
            helper.setText(R.id.tv_oper_name, operNameStr);
        }

        helper.setText(R.id.tv_content, item.customerImpression);

        if (hasVisitedTime) {
            String time = TimeUtils.getTime(item.visitTime, TimeUtils.DATE_FORMAT_DATE_MINUTE);
            String visitedTimeStr = App.getInstance().getString(R.string.tv_impression_visited_time, time);
            helper.setText(R.id.tv_visited_time, visitedTimeStr);
        }

        // Only the colour reflects whether editing is allowed; disabled entries show the tertiary
        // colour.
        tvEdit.setTextColor(ContextCompat.getColor(mContext, item.isEnableEdit() ?
                R.color.textColorPrimary :
                R.color.textColorTertiary));

        // Registered for every row whatever isEnableEdit() returns, so the click handler receives
        // taps on disabled entries too and must check the item itself.
        helper.addOnClickListener(R.id.tv_edit);
    }
}
