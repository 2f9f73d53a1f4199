/*
 * Binds one Comm record per row of a CommonAdapter list: a formatted time, a content text, a state
 * label with a background chosen from typeCode, and two extra views whose visibility depends on
 * the row's position. For visibility and text, each check sets a value in both branches, so a
 * recycled row does not keep an earlier item's values. The state background is set only when
 * typeCode is non-empty.
 */
package com.lorrilio.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorrilio.bean.Comm;
import com.lorrilio.view.utils.IntUtils;
import com.lorrilio.view.utils.TimeUtil;
import com.aldemex.framework.recycleview.CommonAdapter;
import com.aldemex.framework.recycleview.ViewHolder;
import com.aldemex.xsxt.xsj.gw.R;

import java.util.Date;
import java.util.List;

@Deprecated
public class CustomerVisitAdapter extends CommonAdapter<Comm> {

    public CustomerVisitAdapter(Context context, int layoutId, List<Comm> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, final Comm comm) {

        // text_tex is shown only on the last row, and only when the list holds more than five
        // items; with 6 items it appears at position 5, and with 5 items it appears on no row.
        if (holder.getPosition() == mDatas.size()-1 && mDatas.size()>5){
            holder.getView(R.id.text_tex).setVisibility(View.VISIBLE);
        }else {
            holder.getView(R.id.text_tex).setVisibility(View.GONE);
        }

        // line_tex is hidden at position 0 and shown at every later position.
        if (holder.getPosition() == 0){
            holder.getView(R.id.line_tex).setVisibility(View.GONE);
        }else {
            holder.getView(R.id.line_tex).setVisibility(View.VISIBLE);
        }

            // A tranTime of 0 counts as no time and clears the field; any other value is read by
            // Date as epoch milliseconds and formatted to the minute.
            if (comm.tranTime != 0){
                ((TextView) holder.getView(R.id.time_tex)).setText(TimeUtil.dataToStr(new Date(comm.tranTime),"yyyy-MM-dd HH:mm"));
            }else {
                ((TextView) holder.getView(R.id.time_tex)).setText("");
            }
            if (!TextUtils.isEmpty(comm.context)){
                ((TextView) holder.getView(R.id.content_tex)).setText(comm.context);
            }else {
                ((TextView) holder.getView(R.id.content_tex)).setText("");
            }
            // The label shows whatever IntUtils.convertInt returns for type; an empty type clears
            // the label instead.
            if (!TextUtils.isEmpty(comm.type)){
                ((TextView) holder.getView(R.id.state_tex)).setText(IntUtils.convertInt(comm.type));
            }else {
                ((TextView) holder.getView(R.id.state_tex)).setText("");
            }
        if (!TextUtils.isEmpty(comm.typeCode)) {
                    // typeCode must be numeric text, since Integer.parseInt throws
                    // NumberFormatException otherwise. Codes 1 to 7 each pick their own round_red
                    // drawable; any other number, such as 0 or 8, falls to the plain round_red
                    // default.
                    switch (Integer.parseInt(comm.typeCode)) {
                        case 1:
                            holder.getView(R.id.state_tex).setBackground(mContext.getResources().getDrawable(R.drawable.round_red1));
                            break;
                        case 2:
                            holder.getView(R.id.state_tex).setBackground(mContext.getResources().getDrawable(R.drawable.round_red2));
                            break;
                        case 3:
                            holder.getView(R.id.state_tex).setBackground(mContext.getResources().getDrawable(R.drawable.round_red3));
                            break;
                        case 4:
                            holder.getView(R.id.state_tex).setBackground(mContext.getResources().getDrawable(R.drawable.round_red4));
                            break;
                        case 5:
                            holder.getView(R.id.state_tex).setBackground(mContext.getResources().getDrawable(R.drawable.round_red5));
                            break;
                        case 6:
                            holder.getView(R.id.state_tex).setBackground(mContext.getResources().getDrawable(R.drawable.round_red6));
                            break;
                        case 7:
                            holder.getView(R.id.state_tex).setBackground(mContext.getResources().getDrawable(R.drawable.round_red7));
                            break;
                        default:
                            holder.getView(R.id.state_tex).setBackground(mContext.getResources().getDrawable(R.drawable.round_red));
                            break;
                    }
                }

    }

}
