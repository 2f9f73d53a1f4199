package com.aldemex.xsxt.xsj.gw.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;

import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.ui.base.BaseDialogFragment;

/**
 * The one "loading" dialog: a spinner with a line of text, shown while a request runs.
 */
public class LoadingDialogFragment extends BaseDialogFragment {

    private static LoadingDialogFragment sInstance;

    public static synchronized LoadingDialogFragment getInstance() {
        if (sInstance == null) {
            sInstance = new LoadingDialogFragment();
        }
        return sInstance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.dialog_fragment_loading;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }
}
