/*
 * Binds appointment customer records into recycler rows: avatar, status text, name, phone, a
 * wrapping row of tag chips, appointment time, remark and a phone icon. Tapping the phone icon
 * reports the customer's phone directly when there is no first contact. Otherwise it opens
 * ChoosePhoneDialog so the user can pick between the first contact's number and the customer's.
 * Both paths end in OnPhoneClickListener with the customer id. Tapping the row reports its
 * position through OnItemClickListener. Both listeners are read at click time, so they may be set
 * after binding; a null listener makes that tap do nothing.
 */
package com.lorrilio.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrilio.bean.CustomerInfo;
import com.lorrilio.utils.GlideUtils;
import com.lorrilio.view.dialog.ChoosePhoneDialog;
import com.lorrilio.view.utils.TimeUtil;
import com.aldemex.framework.recycleview.BaseRecycleAdapter;
import com.aldemex.framework.recycleview.BaseRecycleHolder;
import com.aldemex.framework.util.DictUtils;
import com.aldemex.framework.widget.AutoWrapLineLayout;
import com.aldemex.framework.widget.RoundImageView;
import com.aldemex.libutils.SizeUtils;
import com.aldemex.xsxt.xsj.gw.R;

import java.util.ArrayList;
import java.util.List;

public class ReseverCustomerAdapter extends BaseRecycleAdapter<CustomerInfo> {

    private OnPhoneClickListener onPhoneClickListener;
    private OnItemClickListener onItemClickListener;

    public ReseverCustomerAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    public ReseverCustomerAdapter(Context context, int layoutId, List<CustomerInfo> datas) {
        super(context, layoutId, datas);
    }

    public void setOnPhoneClickListener(OnPhoneClickListener onPhoneClickListener) {
        this.onPhoneClickListener = onPhoneClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Each bind installs new click listeners that capture this item and position, replacing those
     * of the row's previous item.
     */
    @Override
    public void convert(BaseRecycleHolder holder, final CustomerInfo item, final int position) {
        RoundImageView headView = holder.getView(R.id.head_iv);
        GlideUtils.loadAvatar(mContext, headView, item.headpic);
        // The status text comes from the record's transaction tag and visit status; see
        // transVisitStatus.
        holder.<TextView>getView(R.id.visit_status).setText(transVisitStatus(item));
        holder.<TextView>getView(R.id.name_tv).setText(item.name);
        holder.<TextView>getView(R.id.phone_tv).setText(item.phone);
        AutoWrapLineLayout lineLayout = holder.getView(R.id.auto_line);
        lineLayout.setFillMode(1);
        // The tag chips are rebuilt from this record on every bind.
        setAutoLine(lineLayout, item);
        holder.<TextView>getView(R.id.reserver_time).setText(TimeUtil.stampToDate(item.appointTime));
        holder.<TextView>getView(R.id.reser_remark).setText(item.appointContext);
        ImageView phoneView = holder.getView(R.id.phone_iv);
        // The icon choice follows the same test as the click handler below. No first contact name
        // shows the plain call icon and calls directly; a first contact name shows the
        // first-contact icon and opens the chooser.
        if (TextUtils.isEmpty(item.firstContactName)) {
            phoneView.setImageResource(R.drawable.icon_call_phone);
        } else {
            phoneView.setImageResource(R.drawable.ico_first_conact_list);
        }

        phoneView.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             if (onPhoneClickListener != null) {
                                                 if (item != null) {
                                                     if (TextUtils.isEmpty(item.firstContactName)) {
                                                         onPhoneClickListener.onPhoneClick(item.phone, item.id);
                                                     } else {
                                                         // The dialog lists the first contact and the
                                                         // customer's own number. Whichever number is picked
                                                         // is forwarded with the customer's id, not the
                                                         // contact's.
                                                         ChoosePhoneDialog dialog = new ChoosePhoneDialog(mContext);
                                                         dialog.setFirst(item.firstContactName, item.firstContactMobile);
                                                         dialog.setPhone(item.name, item.phone);
                                                         dialog.setOnPhoneClick(new ChoosePhoneDialog.OnPhoneClick() {
                                                             @Override
                                                             public void onClick(String phone) {
                                                                 onPhoneClickListener.onPhoneClick(phone, item.id);
                                                             }
                                                         });
                                                         dialog.show();
                                                     }
                                                 }
                                             }
                                         }
                                     }

        );
        // The position is captured at bind time, so the reported index is where the row sat when
        // it was last bound.
        holder.getView(R.id.root_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    /*
     * 认筹、认购、签约、回款取tranTypeTag，
     * 到访状态取visitStatus（4、3为到访，2、1为未到访）
     */
    private String transVisitStatus(CustomerInfo item) {
        // The transaction tag is tested before the visit status and from highest code down. For
        // example, tranTypeTag "7" with visitStatus "4" yields 签约, not 到访. Unknown codes give an
        // empty string.
        String status = "";
        // Only when both fields are null is userState returned as-is; if just one is null, the
        // other still decides the status.
        if (item.tranTypeTag == null && item.visitStatus == null) {
            return item.userState;
        }
        if ("8".equals(item.tranTypeTag)) {
            status = "回款";
        } else if ("7".equals(item.tranTypeTag)) {
            status = "签约";
        } else if ("6".equals(item.tranTypeTag)) {
            status = "认购";
        } else if ("5".equals(item.tranTypeTag)) {
            status = "认筹";
        } else if ("4".equals(item.visitStatus) || "3".equals(item.visitStatus)) {
            status = "到访";
        } else if ("1".equals(item.visitStatus) || "2".equals(item.visitStatus)) {
            status = "未到访";
        } else {
            status = "";
        }
        return status;
    }

    /**
     * Existing chips are removed first because the holder, and so the layout, is reused across
     * records. Tags are added in a fixed order: sex label, intention level label, wsd, custLabel,
     * overdue. Empty values are skipped.
     */
    private void setAutoLine(AutoWrapLineLayout lineLayout, CustomerInfo item) {
        lineLayout.removeAllViews();
        List<String> tagList = new ArrayList<>();

        // Sex and intention level are stored as codes and turned into display labels through
        // DictUtils. A code with no label yields nothing to add.
        String sex = DictUtils.getDict("sex", item.sex);
        if (!TextUtils.isEmpty(sex)) {
            tagList.add(sex);
        }

        String intentionLevel = DictUtils.getDict("intentionLevel", item.intentionLevel);
        if (!TextUtils.isEmpty(intentionLevel)) {
            tagList.add(intentionLevel);
        }

        if (!TextUtils.isEmpty(item.wsd)) {
            tagList.add(item.wsd);
        }

        if (!TextUtils.isEmpty(item.custLabel)) {
            tagList.add(item.custLabel);
        }

        if (!TextUtils.isEmpty(item.overdue)) {
            tagList.add(item.overdue);
        }
        for (int i = 0; i < tagList.size(); i++) {
            addItem(lineLayout, tagList.get(i));
        }
    }

    /**
     * Each tag becomes a new TextView at 11sp, using setTextSize's default unit. It gets a tag
     * background and padding of 4dp horizontally and 2dp vertically, converted to pixels.
     */
    private void addItem(AutoWrapLineLayout lineLayout, String s) {
        TextView textView = new TextView(mContext);
        textView.setText(s);
        textView.setTextSize(11);
        textView.setBackgroundResource(com.aldemex.framework.R.drawable.bg_tag);
        textView.setPadding(SizeUtils.dp2px(4), SizeUtils.dp2px(2), SizeUtils.dp2px(4), SizeUtils.dp2px(2));
        lineLayout.addView(textView);
    }

    public interface OnPhoneClickListener {
        /**
         * Receives the number to dial and the customer id.
         */
        void onPhoneClick(String phone, String id);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
