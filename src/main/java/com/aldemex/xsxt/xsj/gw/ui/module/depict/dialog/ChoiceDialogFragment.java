/*
 * Edits a DepictConfig by picking options from a list, in single or multi-choice mode according to
 * the choiceType argument. initView builds a ChoiceAdapter from that mode and the config and sends
 * item taps to the adapter. On confirm the adapter's current config replaces the held one. isValid
 * rejects an empty optionIds with a toast worded for the mode.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.depict.dialog;

import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;

import com.lorrilio.view.utils.SingleToast;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.data.remote.res.QuestionnaireDetailRes.DepictConfig;
import com.aldemex.xsxt.xsj.gw.ui.adapter.ChoiceAdapter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ChoiceDialogFragment extends BaseEditDepictDialogFragment {
    public static final int CHOICE_TYPE_SINGLE = 1;
    public static final int CHOICE_TYPE_MULTI = 2;
    @IntDef({CHOICE_TYPE_SINGLE, CHOICE_TYPE_MULTI})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ChoiceType {
    }

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private ChoiceAdapter mAdapter;

    /**
     * Starts as single choice and is replaced by the argument in beforeInflateView. Bundle.getInt
     * returns 0 when the key is absent.
     */
    private @ChoiceType int mChoiceType = CHOICE_TYPE_SINGLE;

    /**
     * Reads mAdapter, which is only assigned in initView; the listener is attached to the adapter
     * there, so taps cannot reach it earlier.
     */
    private BaseQuickAdapter.OnItemClickListener mOnItemClickListener = (adapter, view, position) -> {
        mAdapter.onItemClick(position);
    };

    public static ChoiceDialogFragment newInstance(int choiceType, DepictConfig depictConfig) {
        Bundle args = getBundle(depictConfig);
        args.putInt("choiceType", choiceType);
        ChoiceDialogFragment fragment = new ChoiceDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_dialog_choice;
    }

    @Override
    protected void beforeInflateView() {
        // The mode must be set here, before initView passes it to the ChoiceAdapter constructor.
        super.beforeInflateView();
        Bundle args = getArguments();
        if (args != null) {
            mChoiceType = args.getInt("choiceType");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new ChoiceAdapter(mChoiceType, mDepictConfig);
        mAdapter.setOnItemClickListener(mOnItemClickListener);
        mRecyclerView.setAdapter(mAdapter);
        // The spacer from getFooterView goes after the last option.
        mAdapter.addFooterView(getFooterView());
    }

    @Override
    protected void updateDepictConfig() {
        // Replaces the held reference with the adapter's config, so the listener receives whatever
        // object getCurDepictConfig returns.
        mDepictConfig = mAdapter.getCurDepictConfig();
    }

    @Override
    protected boolean isValid() {
        // A null or empty optionIds fails. The toast asks for one choice in single mode and at
        // least one in multi mode.
        boolean isValid = !TextUtils.isEmpty(mDepictConfig.optionIds);
        if (!isValid) {
            SingleToast.show(getString(mChoiceType == CHOICE_TYPE_SINGLE ?
                    R.string.toast_choice_one_please :
                    R.string.toast_choice_one_at_least_please));
        }
        return isValid;
    }

    @Override
    public boolean canHideable() {
        return false;
    }
}
