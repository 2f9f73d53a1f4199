/*
 * Shows each questionnaire in a list as a name plus a status line. Status 1 shows a not-started
 * label, 2 shows the completeness text from the item, and 3 shows an invalid label with both texts
 * greyed. Any other status sets no value text and no colours, so the row keeps what the recycled
 * holder had.
 */
package com.aldemex.xsxt.xsj.gw.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.data.remote.res.QuestionnaireListRes;

public class CustomProfileListAdapter extends BaseQuickAdapter<QuestionnaireListRes, BaseViewHolder> {

    public CustomProfileListAdapter() {
        super(R.layout.item_custom_profile_list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, QuestionnaireListRes item) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvValue = helper.getView(R.id.tv_value);

        tvTitle.setText(item.name);

        switch (item.status) {
            case 1:
                // Statuses 1 and 2 use the same normal colours; they set them again here because a
                // recycled holder may still carry status 3's disabled colours.
                tvValue.setText(mContext.getString(R.string.tv_not_started));
                tvTitle.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.textColorPrimary));
                tvValue.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.textColorSecondary));
                break;
            case 2:
                // The completeness text comes preformatted from the item and is shown as is.
                tvValue.setText(item.levelOfCompleteness);
                tvTitle.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.textColorPrimary));
                tvValue.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.textColorSecondary));
                break;
            case 3:
                tvValue.setText(R.string.tv_invalid);
                tvTitle.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.textColorDisabled));
                tvValue.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.textColorDisabled));
                break;
        }

    }
}
