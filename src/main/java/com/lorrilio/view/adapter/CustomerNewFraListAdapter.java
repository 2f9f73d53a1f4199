/*
 * Binds each CustomerInfo into a customer list row: source and cognition channels, impression or
 * referrer line, phone icon, a titled time, follow state, avatar, intention level, name, gender,
 * protection text and a row of tag chips. convert runs on every bind and sets every view it
 * touches in both branches, because holders are reused between customers. The follow icon, the
 * phone icon and the edit icon get click handlers that close over the bound item. attention posts
 * a follow or unfollow request and writes the result back into the item's isLove field, so the
 * next bind and the next tap see the new state.
 */
package com.lorrilio.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrilio.bean.AccountInfo;
import com.lorrilio.bean.AttentionBean;
import com.lorrilio.bean.CustomerInfo;
import com.lorrilio.imp.CallPhoneBack;
import com.lorrilio.net.NetMaybeObservable;
import com.lorrilio.utils.GlideUtils;
import com.lorrilio.view.dialog.ChoosePhoneDialog;
import com.lorrilio.view.utils.CustomerUtil;
import com.lorrilio.view.utils.SingleToast;
import com.lorrilio.view.utils.TimeUtil;
import com.lehow.net.ApiStateException;
import com.aldemex.framework.recycleview.CommonAdapter;
import com.aldemex.framework.recycleview.ViewHolder;
import com.aldemex.framework.util.DictUtils;
import com.aldemex.framework.widget.AutoWrapLineLayout;
import com.aldemex.libutils.SizeUtils;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.CustomerFollowUpActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Deprecated
public class CustomerNewFraListAdapter extends CommonAdapter<CustomerInfo> {

    /**
     * When true, convert hides the newly_increased_lin block in every row.
     */
    private boolean isAdvanced = false;


    private int index;

    CallPhoneBack phoneCallBack;

    public void setAll(int i) {
        index = i;
    }

    /**
     * phoneCallBack may be null; the phone click handler then does nothing.
     */
    public CustomerNewFraListAdapter(Context context, int layoutId, List<CustomerInfo> datas, CallPhoneBack phoneCallBack, boolean isAdvanced) {
        super(context, layoutId, datas);
        this.phoneCallBack = phoneCallBack;
        this.isAdvanced = isAdvanced;
    }

    private String[] contextTime = new String[]{"新增时间", "到访时间", "新增时间", "新增时间", "新增时间", "认筹时间", "认购时间", "签约时间", "回款时间"};

    private boolean isHidden;
    private boolean isOverDue = false;


    @Override
    public void convert(ViewHolder holder, final CustomerInfo s) {
        // Only the row at the last adapter position shows the tex view; all other rows hide it.
        if (holder.getPosition() == getItemCount() - 1) {
            ((TextView) holder.getView(R.id.tex)).setVisibility(View.VISIBLE);
        } else {
            ((TextView) holder.getView(R.id.tex)).setVisibility(View.GONE);
        }
        //来源途径
        String channel = CustomerUtil.getSourceChannel(mContext, s.sourcePathwayValue);
        // An empty channel lookup result is shown as "无" rather than as a bare label.
        if (!TextUtils.isEmpty(channel)) {
            ((TextView) holder.getView(R.id.source_approach_tex)).setText("来源途径：" + channel);
        } else {
            ((TextView) holder.getView(R.id.source_approach_tex)).setText("来源途径：无");
        }
        //认知途径
        String cognition = CustomerUtil.getCOGNITION(mContext, s.cognitivePathwayValue);
        if (!TextUtils.isEmpty(cognition)) {
            ((TextView) holder.getView(R.id.cognitive_approach_tex)).setText("认知途径：" + cognition);
        } else {
            ((TextView) holder.getView(R.id.cognitive_approach_tex)).setText("认知途径：无");
        }
        //客户印象
        if (!TextUtils.isEmpty(s.customerImpression)) {
            ((TextView) holder.getView(R.id.customer_tex)).setText(s.customerImpression);
        } else {
            ((TextView) holder.getView(R.id.customer_tex)).setText("");
        }
        // This overwrites the text set just above: the impression is shown with its label, and an
        // impression of "0" counts as none.
        if (!isHidden) {
            String customerImpression = s.customerImpression;
            if (!TextUtils.isEmpty(customerImpression)) {
                if (!customerImpression.equals("0")) {
                    ((TextView) holder.getView(R.id.customer_tex)).setText("客户印象：" + customerImpression);
                } else {
                    ((TextView) holder.getView(R.id.customer_tex)).setText("客户印象：无");
                }
            } else {
                ((TextView) holder.getView(R.id.customer_tex)).setText("客户印象：无");
            }
        } else {
            String name = "";
            //推荐人类型
            String recommended_type;
            // The referrer line replaces the impression only when at least one referrer field is
            // non-empty; otherwise the raw impression set above stays.
            if (!TextUtils.isEmpty(s.referrerMobile) || !TextUtils.isEmpty(s.referrerName) || !TextUtils.isEmpty(s.referrerType)) {

                if (!TextUtils.isEmpty(s.referrerType)) {
                    // Codes "1" to "4" map to indices "0" to "3", which pick a broker label, e.g.
                    // referrerType "2" gives index "1" and the text "员工经纪人 ". Any other non-empty
                    // type is appended as it stands.
                    if ("1".equals(s.referrerType) || "2".equals(s.referrerType) || "3".equals(s.referrerType) || "4".equals(s.referrerType)) {
                        switch (s.referrerType) {
                            case "1":
                                recommended_type = 0 + "";
                                break;
                            case "2":
                                recommended_type = 1 + "";
                                break;
                            case "3":
                                recommended_type = 2 + "";
                                break;
                            case "4":
                                recommended_type = 3 + "";
                                break;
                            default:
                                recommended_type = "-1";
                                break;
                        }
                        if (TextUtils.equals(recommended_type + "", "0")) {
                            name = name + "" + "业主经纪人 ";
                        } else if (TextUtils.equals(recommended_type + "", "1")) {
                            name = name + "" + "员工经纪人 ";
                        } else if (TextUtils.equals(recommended_type + "", "2")) {
                            name = name + "" + "机构经纪人 ";
                        } else if (TextUtils.equals(recommended_type + "", "3")) {
                            name = name + "" + "独立经纪人 ";
                        }
                    } else {
                        name = name + s.referrerType + "  ";
                    }

                }
                // Name and mobile follow the type, each with two trailing spaces, so "推荐人：" may be
                // followed by only some of the three parts.
                if (!TextUtils.isEmpty(s.referrerName)) {
                    name = name + s.referrerName + "  ";
                }
                if (!TextUtils.isEmpty(s.referrerMobile)) {
                    name = name + s.referrerMobile + "  ";
                }
                ((TextView) holder.getView(R.id.customer_tex)).setText("推荐人：" + name);
            }
        }
        // INVISIBLE, not GONE, keeps the icon's space in the row. The item is also stored as the
        // view's tag.
        if (TextUtils.isEmpty(s.phone)) {
            ((ImageView) holder.getView(R.id.phone_img)).setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) holder.getView(R.id.phone_img)).setVisibility(View.VISIBLE);
            ((ImageView) holder.getView(R.id.phone_img)).setTag(s);
            // The icon matches the click behaviour below: a plain phone icon means a direct call,
            // the contact icon means a chooser dialog.
            if (TextUtils.isEmpty(s.firstContactName)) {
                ((ImageView) holder.getView(R.id.phone_img)).setImageResource(R.drawable.icon_phone_line);
            } else {
                ((ImageView) holder.getView(R.id.phone_img)).setImageResource(R.drawable.icon_phone_contact);
            }
        }
        //----------------时间----------------
        if (TextUtils.isEmpty(s.viewTime) && TextUtils.isEmpty(s.title)) {
            ((TextView) holder.getView(R.id.new_time_tex)).setText("");
        } else {
            // Long.valueOf throws on an empty or non-numeric viewTime; the exception is printed
            // and the time label is not updated for this row.
            try {
                if (s.viewTime != null) {
                    ((TextView) holder.getView(R.id.new_time_tex)).setText(s.title + "：" + TimeUtil.getTimesIntToStr(Long.valueOf(s.viewTime), "yyyy-MM-dd HH:mm"));
                } else {
                    ((TextView) holder.getView(R.id.new_time_tex)).setText(s.title + "：");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (isAdvanced) {
            ((LinearLayout) holder.getView(R.id.newly_increased_lin)).setVisibility(View.GONE);
        } else {
            ((LinearLayout) holder.getView(R.id.newly_increased_lin)).setVisibility(View.VISIBLE);
        }


        // A non-empty isLove must parse as an integer; only 1 marks the follow icon selected.
        if (!TextUtils.isEmpty(s.isLove) && Integer.parseInt(s.isLove) == 1) {
            ((ImageView) holder.getView(R.id.isfollow_img)).setSelected(true);
        } else {
            ((ImageView) holder.getView(R.id.isfollow_img)).setSelected(false);
        }
        // The same img_head drawable is used while loading and when loading fails.
        GlideUtils.loadImageViewUseCircleCrop(mContext, s.headpic, (ImageView) holder.getView(R.id.head_portrait_img_frg), R.drawable.img_head, R.drawable.img_head);

        // The stored code is turned into a label through the intentionLevel dictionary; A to D get
        // a grade suffix, e.g. "B" becomes "B级", other labels show unchanged, and an empty label
        // hides the view.
        if (!TextUtils.isEmpty(s.intentionLevel)) {
            String level = DictUtils.getDict("intentionLevel", s.intentionLevel);
            if (TextUtils.equals(level, "A") || TextUtils.equals(level, "B") || TextUtils.equals(level, "C") || TextUtils.equals(level, "D")) {
                ((TextView) holder.getView(R.id.grade_tex)).setText(level + "级");
            } else {
                ((TextView) holder.getView(R.id.grade_tex)).setText(level);
            }
            if (TextUtils.isEmpty(level)) {
                ((TextView) holder.getView(R.id.grade_tex)).setVisibility(View.GONE);
            } else {
                ((TextView) holder.getView(R.id.grade_tex)).setVisibility(View.VISIBLE);
            }
        } else {
            ((TextView) holder.getView(R.id.grade_tex)).setText("");
            ((TextView) holder.getView(R.id.grade_tex)).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(s.name)) {
            ((TextView) holder.getView(R.id.user_name_tex)).setText(s.name);
        } else {
            ((TextView) holder.getView(R.id.user_name_tex)).setText("");
        }
        // A non-empty sex must parse as an integer: 1 loads the male icon, 2 the female icon, 0
        // hides the view, and any other value leaves it visible with no new icon loaded.
        if (!TextUtils.isEmpty(s.sex)) {
            ((ImageView) holder.getView(R.id.gender_img)).setVisibility(View.VISIBLE);
            switch (Integer.parseInt(s.sex)) {
                case 1:
                    GlideUtils.loadImageView(mContext, (ImageView) holder.getView(R.id.gender_img), R.drawable.icon_male);
                    break;
                case 2:
                    GlideUtils.loadImageView(mContext, (ImageView) holder.getView(R.id.gender_img), R.drawable.icon_female);
                    break;
                case 0:
                    ((ImageView) holder.getView(R.id.gender_img)).setVisibility(View.GONE);
                    break;
            }
        } else {
            ((ImageView) holder.getView(R.id.gender_img)).setVisibility(View.GONE);
        }

//-------------保护期--------
        if (!TextUtils.isEmpty(s.overdue) && !TextUtils.isEmpty(s.isProtect) && TextUtils.equals(s.isProtect, "0")) {
            ((TextView) holder.getView(R.id.overdue_tex)).setText(s.overdue);
        } else {
            ((TextView) holder.getView(R.id.overdue_tex)).setText("");
        }
        // The chip layout is set up again on each bind, and removeAllViews clears the chips of the
        // customer this holder showed before; without it chips would pile up.
        AutoWrapLineLayout uatowrap_lin = holder.getView(R.id.uatowrap_lin);
        uatowrap_lin.setFillMode(1);
        uatowrap_lin.setHorizontalGap(SizeUtils.dp2px(1));
        uatowrap_lin.setVerticalGap(SizeUtils.dp2px(3));
        uatowrap_lin.removeAllViews();
        setAutoLine(uatowrap_lin, s);
        // The handler captures the item and the clicked view, so attention can update both once
        // the request returns.
        holder.getView(R.id.isfollow_img).setOnClickListener((view) -> {
            attention(s, view);
        });
        holder.getView(R.id.phone_img).setOnClickListener(view -> {
            // With no callback or no item the tap is ignored.
            if (phoneCallBack == null || s == null) {
                return;
            }

            // With no first contact the customer's own number is called directly; otherwise a
            // dialog offers the first contact's and the customer's numbers.
            if (TextUtils.isEmpty(s.firstContactName)) {
                phoneCallBack.callPhone(s);
            } else {
                ChoosePhoneDialog choosePhoneDialog = new ChoosePhoneDialog(mContext);
                choosePhoneDialog.setFirst(s.firstContactName, s.firstContactMobile);
                choosePhoneDialog.setPhone(s.name, s.phone);
                choosePhoneDialog.setOnPhoneClick(new ChoosePhoneDialog.OnPhoneClick() {
                    @Override
                    public void onClick(String phone) {

                        try {
                            // call a copy of the customer carrying the chosen number
                            CustomerInfo data = (CustomerInfo) s.clone();
                            data.phone = phone;

                            phoneCallBack.callPhone(data);
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                        }
                    }
                });
                choosePhoneDialog.show();
            }
        });

        holder.getView(R.id.compile_img).setOnClickListener(view -> {
            // Opens the follow-up screen for this customer, passing mode 1.
            CustomerFollowUpActivity.start(mContext, s, 1);
        });

    }

    /**
     * Builds one chip: a 9sp single-line TextView that ends in an ellipsis when too long, with 5dp
     * side and 2dp top and bottom padding on a rounded grey background.
     */
    private void addItem(AutoWrapLineLayout autoWrapLineLayout, String s) {
        TextView textView = new TextView(mContext);
        textView.setText(s);
        textView.setTextSize(9);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setSingleLine(true);
        textView.setBackgroundResource(R.drawable.ash_fillet_1);
        textView.setPadding(SizeUtils.dp2px(5), SizeUtils.dp2px(2), SizeUtils.dp2px(5), SizeUtils.dp2px(2));
        autoWrapLineLayout.addView(textView);
    }

    /**
     * 关注
     */
    private void attention(final CustomerInfo CustomerInfo, final View view) {

        // Without a signed-in account the request is sent with an empty parameter map.
        HashMap<String, Object> params = new HashMap<>();
        AccountInfo accountInfo = App.getInstance().getAccount();
        if (accountInfo != null) {
            params.put("focusId", CustomerInfo.id);
            params.put("consultantId", accountInfo.consultantId);
        }

        // A non-null isLove other than "0" means the customer is followed, so this taps unfollow
        // through cust; null or "0" taps follow through custe.
        if (CustomerInfo.isLove != null && !CustomerInfo.isLove.equals("0")) {
            App.getInstance().getNetApi()
                    .cust(params).subscribe(new NetMaybeObservable<AttentionBean>() {
                @Override
                public void onSuccess(AttentionBean attentionBean) {
                    // An active value of 0 confirms the unfollow; only then is isLove cleared, and
                    // any other value restores the selected icon.
                    if (attentionBean.getActive() == 0) {
                        CustomerInfo.isLove = "0";
                        SingleToast.show(mContext, "取消成功");
                        ((ImageView) view).setSelected(false);
                    } else {
                        SingleToast.show(mContext, "取消失败");
                        ((ImageView) view).setSelected(true);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // Only the follow-limit message from the server is shown; other errors get
                    // only the base handling.
                    if (e instanceof ApiStateException) {
                        ApiStateException apiStateException = (ApiStateException) e;
                        if (!TextUtils.isEmpty(apiStateException.getMsg()) && apiStateException.getMsg().equals("你关注的客户已达上限")) {
                            SingleToast.show(mContext, apiStateException.getMsg());
                        }
                    }

                }
            });
        } else {
            App.getInstance().getNetApi()
                    .custe(params).subscribe(new NetMaybeObservable<AttentionBean>() {
                @Override
                public void onSuccess(AttentionBean attentionBean) {
                    // An active value of 1 confirms the follow and sets isLove to "1"; any other
                    // value leaves the icon unselected.
                    if (attentionBean.getActive() == 1) {
                        SingleToast.show(mContext, "关注成功");
                        ((ImageView) view).setSelected(true);
                        CustomerInfo.isLove = "1";
                    } else {
                        SingleToast.show(mContext, "关注失败");
                        ((ImageView) view).setSelected(false);
                    }

                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    if (e instanceof ApiStateException) {
                        ApiStateException apiStateException = (ApiStateException) e;
                        if (!TextUtils.isEmpty(apiStateException.getMsg()) && apiStateException.getMsg().equals("你关注的客户已达上限")) {
                            SingleToast.show(mContext, apiStateException.getMsg());
                        }
                    }
                }
            });
        }
    }

    /**
     * Fills the chip row with up to three chips in order: the customer label, wsd, and one summary
     * of deal counts.
     */
    private void setAutoLine(AutoWrapLineLayout autoWrapLineLayout, CustomerInfo s) {
        ArrayList<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(s.custLabel)) {
            list.add(s.custLabel);
        }
        if (!TextUtils.isEmpty(s.wsd)) {
            list.add(s.wsd);
        }

        // Counts num5 to num8 become "认筹", "认购", "签约" and "回款" entries joined by "、", skipping
        // zeros and empties; each non-empty count must be an integer. E.g. num5 "2", num6 "0",
        // num7 "1" and an empty num8 give "认筹2、签约1".
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(s.num5)) {
            if (Integer.parseInt(s.num5) != 0) {
                sb.append("认筹" + s.num5);
            }
        }
        if (!TextUtils.isEmpty(s.num6)) {
            if (Integer.parseInt(s.num6) != 0) {

                // The separator is added only when an earlier entry was written, so the summary
                // never starts with "、".
                if (TextUtils.isEmpty(sb)) {
                    sb.append("认购" + s.num6);
                } else {
                    sb.append("、认购" + s.num6);
                }
            }
        }
        if (!TextUtils.isEmpty(s.num7)) {
            if (Integer.parseInt(s.num7) != 0) {
                if (TextUtils.isEmpty(sb)) {
                    sb.append("签约" + s.num7);
                } else {
                    sb.append("、签约" + s.num7);
                }
            }
        }
        if (!TextUtils.isEmpty(s.num8)) {
            if (Integer.parseInt(s.num8) != 0) {
                if (TextUtils.isEmpty(sb)) {
                    sb.append("回款" + s.num8);
                } else {
                    sb.append("、回款" + s.num8);
                }
            }
        }
        // No summary chip is added when every count is empty or zero.
        if (!TextUtils.isEmpty(sb + "")) {

            list.add(sb + "");
        }
        for (int i = 0, size = list.size(); i < size; i++) {
            addItem(autoWrapLineLayout, list.get(i));
        }
    }
}
