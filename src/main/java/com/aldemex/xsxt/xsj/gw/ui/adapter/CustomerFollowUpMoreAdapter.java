/*
 * Shows one follow-up record per row: a status label with a background chosen by the record, its
 * time text and a name. All display strings and the drawable come from the record's own getters.
 */
package com.aldemex.xsxt.xsj.gw.ui.adapter;

import android.support.annotation.NonNull;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.data.remote.req.GetCutomerCityVisitAndTransRes;

public class CustomerFollowUpMoreAdapter extends BaseQuickAdapter<GetCutomerCityVisitAndTransRes, BaseViewHolder> {


    public CustomerFollowUpMoreAdapter() {
        super(R.layout.item_customer_follow_up_more);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GetCutomerCityVisitAndTransRes item) {
        TextView tvStatus = helper.getView(R.id.tv_status);
        // The item decides which drawable to use, so the badge colour follows the record's visit
        // or transaction type without any logic here.
        tvStatus.setBackground(App.getInstance().getResources().getDrawable(item.getBackgroundDrawableRes()));
        tvStatus.setText(item.getVisitTransTypeStr());

        helper.setText(R.id.tv_time, item.getVisitTransTimeStr());

        helper.setText(R.id.tv_content, item.getProName());
    }

}
