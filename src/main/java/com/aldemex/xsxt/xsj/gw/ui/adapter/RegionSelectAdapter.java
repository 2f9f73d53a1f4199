/*
 * Shows a list of administrative regions, each row with its name and a check mark that is visible
 * only for the region whose code equals the code given to setCurCode.
 */
package com.aldemex.xsxt.xsj.gw.ui.adapter;

import android.support.annotation.NonNull;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.data.remote.res.AdministrativeRegionRes;

public class RegionSelectAdapter extends BaseQuickAdapter<AdministrativeRegionRes, BaseViewHolder> {

    /**
     * Code of the selected region; while it is null, no row gets the check mark.
     */
    private String mCurCode;

    public void setCurCode(String curCode) {
        mCurCode = curCode;
    }

    public RegionSelectAdapter() {
        super(R.layout.item_region_select);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AdministrativeRegionRes item) {
        boolean isChecked = item.code.equals(mCurCode);
        helper.getView(R.id.iv_checked).setVisibility(isChecked ? View.VISIBLE : View.GONE);
        helper.setText(R.id.tv_name, item.name);
    }
}
