/*
 * Binds one recommended-customer record to each row of a CommonAdapter list. A row shows an
 * avatar, a display name, a project name, a phone number, a gender icon, a first- or second-degree
 * label and a status block. The status block pairs a fixed recommend-time line with a second time
 * line; the label and timestamp of that second line depend on the numeric recommend status. Every
 * text view is written on each bind, either with data or with an empty string. The optional views
 * are shown or hidden explicitly, so a recycled row does not carry values over from the previous
 * customer.
 */
package com.lorrilio.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrilio.bean.RecommendCustomersBean;
import com.lorrilio.utils.GlideUtils;
import com.aldemex.framework.recycleview.CommonAdapter;
import com.aldemex.framework.recycleview.ViewHolder;
import com.aldemex.xsxt.xsj.gw.R;

import java.util.List;

/**
 * 推荐中的客户adapter
 */
public class RecommendCustomersAdapter extends CommonAdapter<RecommendCustomersBean.ListBean> {
    public RecommendCustomersAdapter(Context context, int layoutId, List<RecommendCustomersBean.ListBean> datas) {
        super(context, layoutId, datas);

    }

    @Override
    public void convert(ViewHolder holder, RecommendCustomersBean.ListBean listBean) {
        // A null record returns at once, leaving the row as it was last bound.
        if (listBean == null) {
            return;
        }
        // loadAvatar is called on every bind; when there is no head icon URL it gets an empty
        // string instead of being skipped.
        if (!TextUtils.isEmpty(listBean.getHeadIcon())) {
            GlideUtils.loadAvatar(mContext, (ImageView) holder.getView(R.id.head_img), listBean.getHeadIcon());
        } else {
            GlideUtils.loadAvatar(mContext, (ImageView) holder.getView(R.id.head_img), "");

        }
        // The name falls back in order: remark name, nickname, real name. For example, an empty
        // remark name and a nickname "abc" shows "abc". If all three are empty, the name is
        // cleared.
        if (!TextUtils.isEmpty(listBean.getCstRemarkName())) {
            ((TextView) holder.getView(R.id.name_tex)).setText(listBean.getCstRemarkName());
        } else if (!TextUtils.isEmpty(listBean.getNickName())) {
            ((TextView) holder.getView(R.id.name_tex)).setText(listBean.getNickName());

        } else if (!TextUtils.isEmpty(listBean.getRealName())) {
            ((TextView) holder.getView(R.id.name_tex)).setText(listBean.getRealName());


        } else {
            ((TextView) holder.getView(R.id.name_tex)).setText("");
        }
        if (!TextUtils.isEmpty(listBean.getProName())) {
            ((TextView) holder.getView(R.id.address_tex)).setText(listBean.getProName());
        } else {
            ((TextView) holder.getView(R.id.address_tex)).setText("");
        }
        if (!TextUtils.isEmpty(listBean.getMobile())) {
            ((TextView) holder.getView(R.id.phone_tex)).setText(listBean.getMobile());
        } else {
            ((TextView) holder.getView(R.id.phone_tex)).setText("");
        }
        // Sex "1" loads the male icon and "2" the female icon, each making the gender image
        // visible. Any other value, including empty, hides the image.
        if (!TextUtils.isEmpty(listBean.getSex()) && TextUtils.equals("1", listBean.getSex())) {
            GlideUtils.loadImgWithRadius(mContext,(ImageView) holder.getView(R.id.gender_img),R.drawable.icon_male);
            (holder.getView(R.id.gender_img)).setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(listBean.getSex()) && TextUtils.equals("2", listBean.getSex())) {
            GlideUtils.loadImgWithRadius(mContext,(ImageView)holder.getView(R.id.gender_img),R.drawable.icon_female);

            (holder.getView(R.id.gender_img)).setVisibility(View.VISIBLE);
        } else {
            (holder.getView(R.id.gender_img)).setVisibility(View.GONE);

        }
        // Customer type "1" is labelled 一度. Every other value, including empty or missing, is
        // labelled 二度.
        if (!TextUtils.isEmpty(listBean.getCustomerType()) && TextUtils.equals(listBean.getCustomerType(), "1")) {
            ((TextView) holder.getView(R.id.one_tex)).setText("一度");
        } else {
            ((TextView) holder.getView(R.id.one_tex)).setText("二度");

        }
        // These locals start empty so that, when the record has no status, the writes after the
        // branch clear the status text and the second time line.
        String right_status="";
        String right_time_name="";
        String tmp_time="";
        // The recommend time is shown as the raw string, or as empty when missing.
        if (!TextUtils.isEmpty(listBean.getRecommendTime())) {
            tmp_time=listBean.getRecommendTime();
        }
        String right_status_normal="";
        String right_time_normal="";

        if (!TextUtils.isEmpty(listBean.getRecommendStatus())) {
            right_status =listBean.getRecommendStatus();
            // parseInt throws NumberFormatException on a non-numeric status, so a non-empty status
            // must be a decimal integer string.
            int statusCode = Integer.parseInt(right_status);
            (holder.getView(R.id.status_tex)).setVisibility(View.VISIBLE);

            // Statuses 1 and 2, and any unlisted code, hide the second time line and use the 推荐中
            // label. Codes 3 to 7 show the second time line, each with its own status label, time
            // label and timestamp getter. For example, status "5" gives 已认购 with "认购时间: " followed
            // by getSubscriptionTime().
            switch (statusCode){

                case 1:
                    (holder.getView(R.id.subscription_time_tex)).setVisibility(View.GONE);
                    (holder.getView(R.id.subscription_time_num_tex)).setVisibility(View.GONE);
                    right_status_normal="推荐中";
                    break;
                case 2:
                    (holder.getView(R.id.subscription_time_tex)).setVisibility(View.GONE);
                    (holder.getView(R.id.subscription_time_num_tex)).setVisibility(View.GONE);
                    right_status_normal="推荐中";
                    break;
                case 3:
                    // A null timestamp leaves the time value empty while its label is still shown.
                    if (listBean.getLatestVisitTime()!=null){
                        right_time_normal=listBean.getLatestVisitTime();
                    }
                    (holder.getView(R.id.subscription_time_tex)).setVisibility(View.VISIBLE);
                    (holder.getView(R.id.subscription_time_num_tex)).setVisibility(View.VISIBLE);
                    right_status_normal="到访";
                    right_time_name="到访时间: ";
                    break;
                case 4:
                    if (listBean.getRecognitionTime()!=null){
                        right_time_normal=listBean.getRecognitionTime();
                    }
                    (holder.getView(R.id.subscription_time_tex)).setVisibility(View.VISIBLE);
                    (holder.getView(R.id.subscription_time_num_tex)).setVisibility(View.VISIBLE);
                    right_status_normal="已认筹";
                    right_time_name="认筹时间: ";
                    break;
                case 5:
                    if (listBean.getSubscriptionTime()!=null){
                        right_time_normal=listBean.getSubscriptionTime();
                    }
                    (holder.getView(R.id.subscription_time_tex)).setVisibility(View.VISIBLE);
                    (holder.getView(R.id.subscription_time_num_tex)).setVisibility(View.VISIBLE);
                    right_status_normal="已认购";
                    right_time_name="认购时间: ";
                    break;
                case 6:
                    if (listBean.getContractTime()!=null){
                        right_time_normal=listBean.getContractTime();
                    }
                    (holder.getView(R.id.subscription_time_tex)).setVisibility(View.VISIBLE);
                    (holder.getView(R.id.subscription_time_num_tex)).setVisibility(View.VISIBLE);
                    right_status_normal="已签约";
                    right_time_name="签约时间: ";
                    break;
                case 7:
                    if (listBean.getReturnTime()!=null){
                        right_time_normal=listBean.getReturnTime();
                    }
                    (holder.getView(R.id.subscription_time_tex)).setVisibility(View.VISIBLE);
                    (holder.getView(R.id.subscription_time_num_tex)).setVisibility(View.VISIBLE);
                    right_status_normal="已回款";
                    right_time_name="回款时间: ";
                    break;
                default:
                    ((TextView) holder.getView(R.id.status_tex)).setText("推荐中");
                    right_status_normal="推荐中";
                    (holder.getView(R.id.subscription_time_tex)).setVisibility(View.GONE);
                    (holder.getView(R.id.subscription_time_num_tex)).setVisibility(View.GONE);
                    break;


            }
        }else {

            (holder.getView(R.id.status_tex)).setVisibility(View.GONE);
            (holder.getView(R.id.subscription_time_tex)).setVisibility(View.GONE);
            (holder.getView(R.id.subscription_time_num_tex)).setVisibility(View.GONE);
        }
        ((TextView) holder.getView(R.id.status_tex)).setText(right_status_normal);
        ((TextView) holder.getView(R.id.contract_time_tex)).setText("推荐时间: ");
        ((TextView) holder.getView(R.id.contract_time_num_tex)).setText(tmp_time);
        ((TextView) holder.getView(R.id.subscription_time_tex)).setText(right_time_name);
        ((TextView) holder.getView(R.id.subscription_time_num_tex)).setText(right_time_normal);
    }
}
