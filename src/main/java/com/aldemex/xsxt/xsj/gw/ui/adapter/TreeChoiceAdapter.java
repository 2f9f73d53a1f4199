/*
 * Shows the options of one questionnaire tag question as an expandable tree and writes the user's
 * choice back into the DepictConfig passed to the constructor. The constructor turns that config's
 * option list into tree data through GsonUtils.deepList and DepictConfigHelper.parseList2TreeList.
 * onItemClick expands or collapses parent options. For leaf options it updates the config's
 * optionIds and values according to the choice type, 1 for single and 2 for multiple. convert
 * reads the same config to set each checkbox, and configItemUI indents and decorates each row by
 * its tree level.
 */
package com.aldemex.xsxt.xsj.gw.ui.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.aldemex.libutils.GsonUtils;
import com.aldemex.libutils.SizeUtils;
import com.aldemex.libutils.StringUtils;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.data.remote.res.QuestionnaireDetailRes;
import com.aldemex.xsxt.xsj.gw.ui.module.depict.DepictConfigHelper;

import java.util.List;

public class TreeChoiceAdapter extends BaseQuickAdapter<QuestionnaireDetailRes.DepictConfig.DepictCfgOption, BaseViewHolder> {

    /**
     * Per-level indent: level 1 gets this as left margin, and each deeper level adds it again as
     * padding.
     */
    private static final int DEFAULT_OFFSET = SizeUtils.dp2px(30);
    private static final int DEFAULT_PADDING = SizeUtils.dp2px(16);
    /**
     * 1 means single choice and 2 multiple choice; with any other value leaf clicks change
     * nothing, and convert shows the multi-choice icon.
     */
    private int mTreeChoiceType;
    //当前的标签问题
    private QuestionnaireDetailRes.DepictConfig mCurDepictConfig;

    public QuestionnaireDetailRes.DepictConfig getCurDepictConfig() {
        return mCurDepictConfig;
    }

    public void onItemClick(int pos) {
        // pos is a data index; the header count is added to get the adapter position for expand
        // and collapse.
        QuestionnaireDetailRes.DepictConfig.DepictCfgOption option = getData().get(pos);
        if (option != null) {
            if (option.isParent()) {
                if (option.isExpanded()) {
                    collapse(pos + getHeaderLayoutCount(), true, false);
                } else {
                    expand(pos + getHeaderLayoutCount(), true, false);
                }
            } else {
                if (mTreeChoiceType == 1) {
                    //单选
                    mCurDepictConfig.optionIds = option.id;
                    mCurDepictConfig.values = option.value;
                } else if (mTreeChoiceType == 2) {
                    //多选
                    List<String> curChoiceList = mCurDepictConfig.getOptionIdList();
                    if (curChoiceList.contains(option.id)) {
                        curChoiceList.remove(option.id);
                    } else {
                        curChoiceList.add(option.id);
                    }
                    mCurDepictConfig.optionIds = StringUtils.pack(curChoiceList, ",");
                    // values is refreshed through getOptionValue only after optionIds has been
                    // rewritten.
                    mCurDepictConfig.values = mCurDepictConfig.getOptionValue();
                }
            }
        }
        // The whole list is redrawn because a single-choice click can uncheck a different row.
        notifyDataSetChanged();
    }

    public TreeChoiceAdapter(int treeChoiceType, QuestionnaireDetailRes.DepictConfig curDepictConfig) {
        super(R.layout.item_depict_choice, DepictConfigHelper.getInstance().parseList2TreeList(GsonUtils.deepList(curDepictConfig.depictCfgOptionList, QuestionnaireDetailRes.DepictConfig.DepictCfgOption.class)));
        this.mTreeChoiceType = treeChoiceType;
        this.mCurDepictConfig = curDepictConfig;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, QuestionnaireDetailRes.DepictConfig.DepictCfgOption item) {
        CheckBox checkBox = helper.getView(R.id.check_box);
        if (item.isParent()) {
            checkBox.setButtonDrawable(R.drawable.ic_tree);
            // For parent rows the checkbox shows the tree icon, and its checked state mirrors
            // expansion rather than selection.
            checkBox.setChecked(item.isExpanded());
        } else {
            //单选或多选
            checkBox.setButtonDrawable(mTreeChoiceType == 1 ? R.drawable.ic_single : R.drawable.ic_multi);
            // Leaf check state is read from the config's option id list on every bind, so it
            // follows the changes made in onItemClick.
            checkBox.setChecked(mCurDepictConfig.getOptionIdList().contains(item.id));
        }
        helper.setText(R.id.tv_name, item.value);
        configItemUI(helper, item);
    }

    private void configItemUI(@NonNull BaseViewHolder helper, QuestionnaireDetailRes.DepictConfig.DepictCfgOption depictCfgOption) {
        // Margin, padding, background and connector views are reset before the level-specific
        // changes because row views are recycled; without the reset, a level-0 row bound to a view
        // last used by a deeper row would keep its indent, grey background and connector.
        if (depictCfgOption.getLevel() >= 0) {
            ViewGroup linearLayout = helper.getView(R.id.linearLayout);
            ViewGroup llContent = helper.getView(R.id.ll_indicator);
            View viewTop = helper.getView(R.id.view_line_top);
            View viewDot = helper.getView(R.id.view_dot);
            View viewBottom = helper.getView(R.id.view_line_bottom);
            //第一层
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) linearLayout.getLayoutParams();
            layoutParams.leftMargin = 0;
            linearLayout.setLayoutParams(layoutParams);
            linearLayout.setPadding(DEFAULT_PADDING, linearLayout.getPaddingTop(), linearLayout.getPaddingEnd(), linearLayout.getPaddingBottom());
            if (depictCfgOption.getLevel() >= 1) {
                //第二层及以下
                layoutParams.leftMargin = DEFAULT_OFFSET;
                linearLayout.setLayoutParams(layoutParams);
                // Level 1 gets 16dp of padding inside the 30dp margin, and each further level adds
                // 30dp; e.g. level 3 gives (3 - 1) * 30 + 16 = 76dp of padding.
                linearLayout.setPadding((depictCfgOption.getLevel() - 1) * DEFAULT_OFFSET + DEFAULT_PADDING, linearLayout.getPaddingTop(), linearLayout.getPaddingEnd(), linearLayout.getPaddingBottom());
            }
            linearLayout.setBackgroundColor(Color.TRANSPARENT);
            llContent.setVisibility(View.GONE);
            viewTop.setVisibility(View.INVISIBLE);
            viewDot.setVisibility(View.INVISIBLE);
            viewBottom.setVisibility(View.INVISIBLE);
            if (depictCfgOption.getLevel() >= 1) {
                //第二层及以下的背景色
                linearLayout.setBackgroundColor(ContextCompat.getColor(App.getInstance(), R.color.viewBackgroundGrayLight));
                if (depictCfgOption.getLevel() >= 2) {
                    // From level 2 on, the indicator column shows a connector. Head rows draw the
                    // dot and the line below, tail rows the line above and the dot, middle rows
                    // both lines without a dot, and a row that is both head and tail shows none of
                    // them.
                    llContent.setVisibility(View.VISIBLE);
                    if (depictCfgOption.isHead() && depictCfgOption.isTail()) {
                        //既是头，又是尾
                        viewTop.setVisibility(View.INVISIBLE);
                        viewDot.setVisibility(View.INVISIBLE);
                        viewBottom.setVisibility(View.INVISIBLE);
                    } else if (depictCfgOption.isHead()) {
                        //只有头
                        viewTop.setVisibility(View.INVISIBLE);
                        viewDot.setVisibility(View.VISIBLE);
                        viewBottom.setVisibility(View.VISIBLE);
                    } else if (depictCfgOption.isTail()) {
                        //只有尾
                        viewTop.setVisibility(View.VISIBLE);
                        viewDot.setVisibility(View.VISIBLE);
                        viewBottom.setVisibility(View.INVISIBLE);
                    } else {
                        //不是尾，也不是头
                        viewTop.setVisibility(View.VISIBLE);
                        viewDot.setVisibility(View.GONE);
                        viewBottom.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

}
