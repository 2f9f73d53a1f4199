/*
 * Renders a questionnaire's items as title/value rows whose look depends on a status fixed at
 * construction. Under status 2, visible required items get a marked title from a string resource,
 * visible empty items show a select placeholder, and deleteFlag picks normal or disabled colours.
 * Status 3 greys every row out. Region values (format "8") are turned into an address string
 * before display.
 */
package com.aldemex.xsxt.xsj.gw.ui.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.data.remote.res.QuestionnaireDetailRes;
import com.aldemex.xsxt.xsj.gw.ui.module.depict.dialog.RegionSelectDialogFragment;

import java.util.List;

public class CustomProfileDetailAdapter extends BaseQuickAdapter<QuestionnaireDetailRes.DepictConfig, BaseViewHolder> {

    /**
     * 1, 2 or 3 as used in convert(); only 2 allows placeholders and the required marker, and only
     * 2 and 3 change text colours.
     */
    private int mStatus;

    public CustomProfileDetailAdapter(int status) {
        super(R.layout.item_custom_profile_detail);
        mStatus = status;
    }

    @Override
    public void setNewData(@Nullable List<QuestionnaireDetailRes.DepictConfig> data) {
        super.setNewData(data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, QuestionnaireDetailRes.DepictConfig item) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        TextView tvValue = helper.getView(R.id.tv_value);

        // 必填项在状态 2 下显示标记
        boolean isWaitPerfectedOrModify = mStatus == 2;
        // deleteFlag "0" counts as visible; "1" is treated as disabled in the colour switch below.
        boolean isVisible = "0".equals(item.deleteFlag);
        boolean isRequiredForTemplate = item.required == 1;
        // The marked title is built as HTML from R.string.tv_depict_name, so the resource can
        // style the required mark around the name.
        tvTitle.setText(isWaitPerfectedOrModify && isVisible && isRequiredForTemplate ?
                Html.fromHtml(App.getInstance().getString(R.string.tv_depict_name, item.name)) :
                item.name);

        // 待填
        String value = item.values;
        // An empty value stays empty unless the row is editable and visible; deleted rows under
        // status 2 and all rows under statuses 1 and 3 show nothing.
        if (TextUtils.isEmpty(value)) {
            if (isWaitPerfectedOrModify && isVisible) {
                value = App.getInstance().getResources().getString(R.string.tv_placeholder_select);
            }
        } else {
            if ("8".equals(item.format)) {
                // Format "8" marks a region answer, whose stored value is converted to readable
                // text by RegionSelectDialogFragment.Utils.getAddress().
                value = RegionSelectDialogFragment.Utils.getAddress(value);
            }
        }
        tvValue.setText(value);

        switch (mStatus) {
            // Status 1 sets no colours, so these rows keep whatever colours the view holder
            // already has.
            case 1:
                break;
            case 2:
                // A deleteFlag other than "0" or "1" leaves the colours unchanged.
                switch (item.deleteFlag) {
                    case "0":
                        tvTitle.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.textColorPrimary));
                        tvValue.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.textColorSecondary));
                        break;
                    case "1":
                        tvTitle.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.textColorDisabled));
                        tvValue.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.textColorDisabled));
                        break;
                }
                break;
            case 3:
                tvTitle.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.textColorDisabled));
                tvValue.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.textColorDisabled));
                break;
        }
    }
}
