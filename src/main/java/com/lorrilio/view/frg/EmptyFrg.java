/*
 * Deprecated fragment that inflates R.layout.frg_empty without a title bar and does nothing in
 * initView.
 */
package com.lorrilio.view.frg;

import android.os.Bundle;

import com.lorrilio.view.base.ConsultantBaseFragment;
import com.aldemex.xsxt.xsj.gw.R;

@Deprecated
public class EmptyFrg extends ConsultantBaseFragment {
    @Override
    protected int contentView() {
        return R.layout.frg_empty;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected boolean titleBarVisible() {
        return false;
    }
}
