/*
 * Binds CustomerInfo rows using one of two layouts, chosen in the constructor from the page type.
 * The follow-up-wait page shows a compact row with the name, the follow-up action, the cognition
 * pathway, a status or completeness line and an overdue hint. Every other page shows the avatar,
 * gender, intention level, source and cognition pathways, either the impression or the invalid
 * reason, tags and a contact icon. mType and mKeyword are read on every bind, but their setters do
 * not refresh rows, so the owner must notify the adapter after changing them. Icon and button taps
 * are registered as child clicks for the owner's listener.
 */
package com.aldemex.xsxt.xsj.gw.ui.adapter;

import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrilio.bean.CustomerInfo;
import com.lorrilio.utils.GlideUtils;
import com.lorrilio.view.utils.CustomerUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.aldemex.libutils.StringUtils;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.data.remote.req.CustomerListReq;
import com.aldemex.xsxt.xsj.gw.helper.CustomerTagHelper;
import com.aldemex.xsxt.xsj.gw.helper.TextHighLightHelper;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.list.AbstractCustomerListFilterFragment;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.Objects;

/**
 * 客户列表Adapter
 */
public class CustomerListAdapter extends BaseQuickAdapter<CustomerInfo, BaseViewHolder> {

    /** 匹配搜索关键字的最大字符数 */
    private static final int MAX_LENGTH_KEYWORD_MATCHER_SEARCH = 100;

    /**
     * Fixed in the constructor. convert branches on the same value that chose the layout, so the
     * branch always matches the inflated layout.
     */
    private int mPageType;
    /**
     * List sub-type set by the owner and 0 until setType is called. It is compared with
     * CustomerListReq.TYPE_OVERDUE_ALREADY and with 15 to decide what the row shows.
     */
    private int mType;
    /**
     * Search text. All spaces are removed from it before matching, and it is only read on the
     * search page.
     */
    private String mKeyword;

    public void setType(int type) {
        mType = type;
    }

    public void setKeyword(String keyword) {
        mKeyword = keyword;
    }

    public CustomerListAdapter(int pageType) {
        // The follow-up-wait page gets item_customer_list2; every other page type gets
        // item_customer_list1.
        super(pageType == AbstractCustomerListFilterFragment.PAGE_TYPE_FOLLOW_UP_WAIT ? R.layout.item_customer_list2 : R.layout.item_customer_list1);
        mPageType = pageType;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CustomerInfo item) {
        if (mPageType == AbstractCustomerListFilterFragment.PAGE_TYPE_FOLLOW_UP_WAIT) {
            helper.setText(R.id.tv_name, item.name);
            helper.setText(R.id.tv_follow_up_action, item.content);

            // An empty lookup result is replaced by the "nothing" string, so the label never shows
            // a blank value.
            String cognitionPath = CustomerUtil.getCOGNITION(mContext, item.cognitivePathwayValue);

            helper.setText(R.id.tv_cognize_pathway, mContext.getString(R.string.tv_cognize_pathway,
                    TextUtils.isEmpty(cognitionPath) ? mContext.getString(R.string.nothing) : cognitionPath));

            TextView tvOverdue = helper.getView(R.id.tv_overdue);

            Button btnNext = helper.getView(R.id.btn_next);

            // Both clicks reach the owner's child-click listener, which tells them apart by view
            // id.
            helper.addOnClickListener(R.id.ib_more);
            helper.addOnClickListener(R.id.btn_next);
            // New customers show their visit status and a details button. All other customers show
            // their data integrity and an add-description button.
            if (item.isNewCustomer()) {
                helper.setText(R.id.tv_user_state_or_wsd,  mContext.getString(R.string.tv_customer_status, item.visitStatusMsg));
                btnNext.setText(R.string.tv_see_details);
            }  else {
                helper.setText(R.id.tv_user_state_or_wsd,  mContext.getString(R.string.tv_customer_wsd, item.dataIntegrity));
                btnNext.setText(R.string.tv_add_depict);
            }

            // The hint needs all three conditions: a new customer, a visit state that is either
            // not-visited or visited, and non-empty overdue text. Visibility is set in both
            // directions because row holders are recycled.
            boolean showOverdue = item.isNewCustomer() && (item.isNotVisit()||item.isVisit()) &&  !TextUtils.isEmpty(item.overdue) ;

            tvOverdue.setVisibility(showOverdue ? View.VISIBLE : View.GONE);
            if (showOverdue) {
                tvOverdue.setText(mContext.getString(R.string.tv_overdue, item.overdue));
            }
        } else {
            ImageView ivAvatar =  helper.getView(R.id.iv_avatar);
            ImageView ivSex = helper.getView(R.id.iv_gender);
            ImageView iv_phone = helper.getView(R.id.iv_phone);
            GlideUtils.loadAvatar(mContext, ivAvatar, item.headpic, true, R.drawable.img_head);

            // Spaces are removed before both display and matching, so highlight spans land on the
            // same characters that are shown.
            String clearBlankName =  StringUtils.trimAllSpace(item.name);
            String clearBlankPhone =  StringUtils.trimAllSpace(item.phone);
            SpannableStringBuilder nameSp = new SpannableStringBuilder(clearBlankName);
            SpannableStringBuilder phoneSp = new SpannableStringBuilder(clearBlankPhone);
            //高亮匹配的关键字
            if (mPageType == AbstractCustomerListFilterFragment.PAGE_TYPE_SEARCH) {
               // On the search page, the plain builders are replaced by copies carrying highlight
               // spans for the keyword.
               nameSp = TextHighLightHelper.getInstance().matcherSearchContent(clearBlankName, StringUtils.trimAllSpace(mKeyword));
               phoneSp = TextHighLightHelper.getInstance().matcherSearchContent(clearBlankPhone,StringUtils.trimAllSpace(mKeyword));
            }
            // Built after highlighting, so it keeps the spans. For example, name "Li Lei" and
            // phone "138 0000" become "LiLei 1380000".
            SpannableStringBuilder nameAndPhSp = new SpannableStringBuilder(nameSp).append(" ").append(phoneSp);
            //搜索列表：显示姓名和手机号，若是没有客户姓名只显示手机号
            if (mPageType == AbstractCustomerListFilterFragment.PAGE_TYPE_SEARCH) {
               // With no name, only the phone is shown. Outside search, the row shows the name
               // alone, without the phone.
               nameSp = TextUtils.isEmpty(item.name) ? phoneSp : nameAndPhSp;
            }
            helper.setText(R.id.tv_name,nameSp);
            helper.setText(R.id.tv_overdue, item.overdue);
            // True only on the overdue follow-up page when the type is already-overdue.
            boolean showOverdue = mPageType == AbstractCustomerListFilterFragment.PAGE_TYPE_FOLLOW_UP_OVERDUE && mType == CustomerListReq.TYPE_OVERDUE_ALREADY;

            // In that one case the overdue text is hidden. In every other case it stays visible,
            // even when it is empty.
            helper.getView(R.id.tv_overdue).setVisibility(showOverdue ? View.GONE : View.VISIBLE);

            // Objects.equals tolerates a null isLove, which leaves the follow icon unselected.
            helper.getView(R.id.iv_follow).setSelected(Objects.equals("1", item.isLove));

            //设置意向度
            String levelStr = item.getIntentionLevelStr();
            // An empty level hides the label rather than showing a blank badge.
            boolean isShowIntentionLevel = !TextUtils.isEmpty(levelStr);
            helper.getView(R.id.tv_intention_level).setVisibility(isShowIntentionLevel ? View.VISIBLE : View.GONE);
            if (isShowIntentionLevel) {
                helper.setText(R.id.tv_intention_level, levelStr);
            }

            int sexDrawableId = item.getSexDrawableRes();
            // getSexDrawableRes returns -1 when there is no gender icon to show.
            boolean showGender = sexDrawableId != -1;
            ivSex.setVisibility(showGender ? View.VISIBLE : View.GONE);
            if (showGender) {
                ivSex.setImageResource(sexDrawableId);
            }
            String sourcePath = CustomerUtil.getSourceChannel(mContext, item.sourcePathwayValue);
            String cognitionPath = CustomerUtil.getCOGNITION(mContext, item.cognitivePathwayValue);
            helper.setText(R.id.tv_source_pathway, mContext.getString(R.string.tv_source_pathway,
                    TextUtils.isEmpty(sourcePath) ? mContext.getString(R.string.nothing) : sourcePath));
            helper.setText(R.id.tv_cognize_pathway, mContext.getString(R.string.tv_cognize_pathway,
                    TextUtils.isEmpty(cognitionPath) ? mContext.getString(R.string.nothing) : cognitionPath));
            //显示失效原因
            if (mType == 15) {
                // In this branch, the impression line is reused to show the invalid reason,
                // falling back to "nothing".
                helper.setText(R.id.tv_customer_impression, mContext.getString(R.string.tv_invalid_reason,
                        TextUtils.isEmpty(item.invalidRemark) ? mContext.getString(R.string.nothing) : item.invalidRemark));
            } else {
                // The fixed title and the content share one builder, so any highlight spans apply
                // only to the content part.
                SpannableStringBuilder impressionSp = new SpannableStringBuilder();
                //固定标题
                impressionSp.append(mContext.getString(R.string.tv_customer_impression_title));
                //内容
                if (TextUtils.isEmpty(item.customerImpression)) {
                    impressionSp.append(mContext.getString(R.string.nothing));
                } else {
                    String clearBlankImpression = StringUtils.trimAllSpace(item.customerImpression);
                    String impression = clearBlankImpression;
                    // The trimmed impression is cut to its first 100 characters before
                    // highlighting. A 150-character impression keeps characters 0 to 99.
                    if (!TextUtils.isEmpty(clearBlankImpression) && clearBlankImpression.length() > MAX_LENGTH_KEYWORD_MATCHER_SEARCH) {
                        impression = clearBlankImpression.substring(0, MAX_LENGTH_KEYWORD_MATCHER_SEARCH);
                    }
                    if (mPageType == AbstractCustomerListFilterFragment.PAGE_TYPE_SEARCH) {
                        //高亮匹配的关键字
                        impressionSp.append(TextHighLightHelper.getInstance()
                                .matcherSearchContent(impression,StringUtils.trimAllSpace(mKeyword)));
                    } else {
                        impressionSp.append(impression);
                    }
                }
                helper.setText(R.id.tv_customer_impression, impressionSp);
            }
            helper.setText(R.id.tv_view_time, item.getTimeStr());

            // The phone icon switches to the contact variant only when a first contact name
            // exists.
            if (TextUtils.isEmpty(item.firstContactName)) {
                iv_phone.setImageResource(R.drawable.icon_phone_line);
            } else {
                iv_phone.setImageResource(R.drawable.icon_phone_contact);
            }

            //设置标签
            TagFlowLayout tagFlowLayout = helper.getView(R.id.tag_flow_layout);
            CustomerTagHelper.getInstance().initTagFlowLayout(mContext,tagFlowLayout,item,1);

            // Follow, phone and edit taps are handled by the owner.
            helper.addOnClickListener(R.id.iv_follow);
            helper.addOnClickListener(R.id.iv_phone);
            helper.addOnClickListener(R.id.iv_edit);
        }
    }
}
