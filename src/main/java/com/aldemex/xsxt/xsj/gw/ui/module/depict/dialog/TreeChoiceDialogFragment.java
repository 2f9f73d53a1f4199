/*
 * Shows a tree of options for single or multiple choice and writes the adapter's choices back into
 * the depict config. newInstance stores the choice type in the arguments, beforeInflateView reads
 * it back, and initView passes it with the config to TreeChoiceAdapter, which handles item clicks.
 * updateDepictConfig takes the adapter's config, and isValid requires non-empty optionIds.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.depict.dialog;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;

import com.lorrilio.view.utils.SingleToast;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.data.remote.res.QuestionnaireDetailRes;
import com.aldemex.xsxt.xsj.gw.ui.adapter.TreeChoiceAdapter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 树形单选或者树形多选
 */
public class TreeChoiceDialogFragment extends BaseEditDepictDialogFragment {
    /**
     * 树形单选
     */
    public static final int TREE_CHOICE_TYPE_SINGLE = 1;
    /**
     * 树形多选
     */
    public static final int TREE_CHOICE_TYPE_MULTI = 2;

    /**
     * 树形选择类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TreeChoiceType {
    }

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private TreeChoiceAdapter mAdapter;
    /**
     * 树形选择类型
     */
    private int mTreeChoiceType;

    /**
     * 树形单选或者树形多选
     */
    public static TreeChoiceDialogFragment newInstance(@TreeChoiceType int treeChoiceType, QuestionnaireDetailRes.DepictConfig depictConfig) {
        Bundle args = getBundle(depictConfig);
        // The key must match the one read in beforeInflateView.
        args.putInt("treeChoiceType", treeChoiceType);

        TreeChoiceDialogFragment fragment = new TreeChoiceDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void beforeInflateView() {
        super.beforeInflateView();
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Bundle.getInt gives 0 when the key is absent, which matches neither constant. This
            // must run before initView builds the adapter with the type.
            mTreeChoiceType = arguments.getInt("treeChoiceType");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new TreeChoiceAdapter(mTreeChoiceType, mDepictConfig);
        mAdapter.setOnItemClickListener(mOnItemClickListener);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.addFooterView(getFooterView());
    }

    @Override
    protected void updateDepictConfig() {
        // Replaces the reference with the adapter's config rather than copying fields into it.
        mDepictConfig = mAdapter.getCurDepictConfig();
    }

    @Override
    protected boolean isValid() {
        boolean isOptionIdsEmpty = TextUtils.isEmpty(mDepictConfig.optionIds);
        if (isOptionIdsEmpty) {
            // Only the single type gets the "choose one" message; any other value gets "choose at
            // least one".
            SingleToast.show(getString(mTreeChoiceType == TREE_CHOICE_TYPE_SINGLE ? R.string.toast_choice_one_please : R.string.toast_choice_one_at_least_please));
        }
        return !isOptionIdsEmpty;
    }

    @Override
    public boolean canHideable() {
        return false;
    }

    private BaseQuickAdapter.OnItemClickListener mOnItemClickListener = (adapter, view, position) -> {
        // Selection state is kept by the adapter, so the click is handed to it by position.
        mAdapter.onItemClick(position);
    };

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_dialog_choice;
    }
}
