/*
 * Shows one row per message group and sends row actions back to NotifyActNew2. setData replaces
 * the list and redraws every row. onBindViewHolder fills the title, content, time, type icon,
 * unread badge and notify toggle, and the time text comes from the activity. Tapping a row asks
 * the activity for that type's details. Tapping the menu flips the bean's isPush flag locally,
 * redraws, then hands the new flag to the activity to save.
 */
package com.lorrilio.view.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrilio.bean.GroupMessageBean;
import com.lorrilio.view.act.NotifyActNew2;
import com.aldemex.xsxt.xsj.gw.R;

import java.util.List;

public class MessageGroupAdapter extends RecyclerView.Adapter<MessageGroupAdapter.VH> {

    /**
     * Holds the list reference given to setData. It is null until the first setData, and
     * getItemCount reports 0 while it is null.
     */
    private List<GroupMessageBean> mData;
    private NotifyActNew2 activity;

    public MessageGroupAdapter(NotifyActNew2 activity) {
        this.activity = activity;
    }

    public void setData(List<GroupMessageBean> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_group_item, parent, false);
        return new VH(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        GroupMessageBean bean = mData.get(position);
//正文内容
        holder.messageContent.setText(TextUtils.isEmpty(bean.getContext()) ? "暂无新动态" : bean.getContext());
//消息标题
        holder.messageTitle.setText(bean.getTypeName());
//消息创建时间
        holder.messageTime.setText(activity.getTextStr(bean.getCreateDate()));
//设置消息图标
        holder.messageTypeImg.setImageResource(getImageResourceByType(bean.getType()));
//设置未读条数
        if (bean.getIsRead() == 1 && bean.getNum() > 0) {
            // The badge appears only when isRead equals 1 and num is positive. Counts above 99 are
            // capped, so 150 shows "99+" and 99 shows "99".
            if (bean.getNum() > 99) {
                holder.unreadCount.setText("99+");
            } else {
                holder.unreadCount.setText("" + bean.getNum());
            }
            holder.unreadCount.setVisibility(View.VISIBLE);
        } else {
            // Any other isRead value, or a num of 0 or less, hides the badge.
            holder.unreadCount.setVisibility(View.GONE);
        }

//设置消息提醒
        if (bean.getIsPush() == 1) {
            // An isPush of 1 shows the not-notify icon, and the menu offers to receive
            // notifications again. Any other value hides the icon, and the menu offers to stop
            // notifications.
            holder.imgNotNotify.setVisibility(View.VISIBLE);
            holder.menu.setText("接收通知");
            holder.menu.setBackgroundColor(Color.parseColor("#b5bece"));
        } else {
            holder.imgNotNotify.setVisibility(View.GONE);
            holder.menu.setText("不再通知");
            holder.menu.setBackgroundColor(Color.parseColor("#f4152d"));
        }

//        点击跳转详情
        holder.main.setOnClickListener(view -> activity.getMessageDetail(bean.getType(), bean.getNum(), bean.getTypeName()));
/***
 * 消息推送提醒
 */
        holder.menu.setOnClickListener(view -> {
            // The flip writes into the bean held in mData, so the redraw that follows already
            // shows the new state before the activity is told.
            if (bean.getIsPush() == 1) {
                bean.setIsPush(0);
            } else {
                bean.setIsPush(1);
            }
            notifyDataSetChanged();
            // The flag sent is the value after the flip; a bean that was at 1 sends 0.
            activity.saveOrUpdJPushRule(bean.getIsPush(), bean.getType());
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /***
     * 设置图标
     */
    private int getImageResourceByType(int type) {
        // Each listed type code gets its own icon; any unlisted code, such as 5, gets the fallback
        // icon.
        switch (type) {
            case 4:
                return R.drawable.ic_kehuzhuanchu;
            case 7:
                return R.drawable.ic_quanhaotuijian;
            case 8:
                return R.drawable.ic_yinhaotuijian;
            case 9:
                return R.drawable.ic_tongpantongke;
            case 18:
                return R.drawable.ic_make_a_bargain_status_changed;
            case 19:
                return R.drawable.ic_make_a_bargain_error;
            case 20:
                return R.drawable.ic_customer_visited;
            case 21:
                return R.drawable.ic_visited_distribution;
            case 22:
                return R.drawable.ic_customer_invalid;
            default:
                return R.drawable.ic_fuwuxiaoxi;
        }
    }

    static class VH extends RecyclerView.ViewHolder {
        @BindView(R.id.message_type_img)
        ImageView messageTypeImg;
        @BindView(R.id.message_title)
        TextView messageTitle;
        @BindView(R.id.message_content)
        TextView messageContent;
        @BindView(R.id.message_time)
        TextView messageTime;
        @BindView(R.id.unread_count)
        TextView unreadCount;
        @BindView(R.id.img_not_notify)
        ImageView imgNotNotify;
        @BindView(R.id.menu)
        TextView menu;
        @BindView(R.id.main)
        LinearLayout main;

        VH(View itemView) {
            super(itemView);
            // Binding runs once per holder, when it is created; later binds of data only touch the
            // fields filled here.
            ButterKnife.bind(this, itemView);
        }
    }
}
