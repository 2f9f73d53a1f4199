/*
 * Binds QuickBean rows inside a SwipeItemLayout and turns taps into events on the app's event bus.
 * Tapping the main area sends code 3 with the item's content. Tapping an extra clear view, which
 * only some items get, sends code 4 with the item's id. Rows are recycled, so convert first strips
 * any extra child left from an earlier binding before deciding whether to add one again.
 */
package com.lorrilio.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrilio.bean.QuickBean;
import com.lorrilio.view.widget.SwipeItemLayout;
import com.aldemex.framework.recycleview.CommonAdapter;
import com.aldemex.framework.recycleview.ViewHolder;
import com.aldemex.libutils.eventbus.Event;
import com.aldemex.libutils.eventbus.EventBusUtil;
import com.aldemex.xsxt.xsj.gw.R;

import java.util.List;

public class ItemTexAdapter extends CommonAdapter<QuickBean> {


    public ItemTexAdapter(Context context, int layoutId, List<QuickBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, final QuickBean quickBean) {
        // A recycled row may still hold, at child index 1, the clear view added for a previous
        // item; removing it means each bind adds at most one such view.
        if (((SwipeItemLayout)holder.getView(R.id.swipe_lin)).getChildCount() > 1){
            ((SwipeItemLayout)holder.getView(R.id.swipe_lin)).removeViewAt(1);
        }

        ((LinearLayout)holder.getView(R.id.main)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener captures the quickBean of this call, so each convert rebinds the
                // tap to the row's current item.
                Event event = new Event();
                event.code = 3;
                event.data = quickBean.getContent();
                EventBusUtil.sendEvent(event);
            }
        });

        if (!TextUtils.isEmpty(quickBean.getContent())) {
            ((TextView) holder.getView(R.id.contex_tex)).setText(quickBean.getContent());
        } else {
            ((TextView) holder.getView(R.id.contex_tex)).setText("");
        }

        // The clear view is added only when the item has an id and a contentType that is non-empty
        // and not "1". For example, contentType "2" gets one, while "1" or an empty value does
        // not.
        if (!TextUtils.isEmpty(quickBean.getId())){
            if (!TextUtils.isEmpty(quickBean.getContentType()) && !TextUtils.equals("1",quickBean.getContentType())){
                // A fresh view is inflated on each qualifying bind and appended after the existing
                // child, which puts it at the index the top of convert removes.
                final View v = View.inflate(mContext, R.layout.clear_tex, null);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                v.setLayoutParams(params);
                ((SwipeItemLayout) holder.getView(R.id.swipe_lin)).addView(v);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Event event = new Event();
                        // Code 4 carries the item's id rather than its content, unlike the
                        // main-area tap.
                        event.code = 4;
                        event.data = quickBean.getId();
                        EventBusUtil.sendEvent(event);
                    }
                });
            }
        }

    }

    private Boolean getChildA(View v,View v1){
        Boolean result = false;
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i).getId() == v1.getId()){
                    result = true;
                    break;
                }
            }
        }

        return result;
    }
}
