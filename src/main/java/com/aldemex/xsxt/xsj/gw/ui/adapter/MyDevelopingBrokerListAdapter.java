/*
 * Binds broker rows with an avatar, the agent name (falling back to the nickname when it is
 * empty), a gender icon, the recommended-client count rendered as HTML and the follow state.
 * Follow taps are reported to the owner as child clicks.
 */
package com.aldemex.xsxt.xsj.gw.ui.adapter;

import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrilio.utils.GlideUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.data.remote.res.MyBrokerRes;

/**
 * 开发经纪人列表
 */

public class MyDevelopingBrokerListAdapter extends BaseQuickAdapter<MyBrokerRes, BaseViewHolder> {

    public MyDevelopingBrokerListAdapter() {
        super(R.layout.item_my_developing_broker);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MyBrokerRes item) {

        ImageView iv_avatar = helper.getView(R.id.iv_avatar);
        ImageView iv_gender = helper.getView(R.id.iv_gender);
        TextView tv_recommendIndex = helper.getView(R.id.tv_recommend_index);


        // 头像
        GlideUtils.loadAvatar(mContext, iv_avatar, item.wechatAvatar,true,R.drawable.img_head);
        //name
        helper.setText(R.id.tv_name, !TextUtils.isEmpty(item.agentName)?item.agentName:item.nickName);

        int bgDrawId = item.getSexDrawableRes();
        // A value of -1 means there is no gender icon, so the view is removed from the layout
        // instead.
        boolean showGender = bgDrawId != -1;
        iv_gender.setVisibility(showGender ? View.VISIBLE : View.GONE);
        if (showGender) {
            iv_gender.setImageResource(bgDrawId);
        }

        //推荐指数
        helper.setText(R.id.tv_recommend_index,item.recClientTotal);
        //推荐的客户数量
        tv_recommendIndex.setText(Html.fromHtml(mContext.getResources().getString(R.string.tv_recommend_customer,item.recClientTotal)));

        //设置关注状态
        View ivCollect = helper.getView(R.id.iv_follow);
        // focusByCst drives the follow icon through its selected state.
        ivCollect.setSelected(item.focusByCst);

        helper.addOnClickListener(R.id.iv_follow);
    }
}
