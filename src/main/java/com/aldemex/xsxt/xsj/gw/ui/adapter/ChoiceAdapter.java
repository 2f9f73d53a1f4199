/*
 * Binds one questionnaire item's options as check boxes and writes each tap straight back into the
 * shared DepictConfig. The list shown is the config's own depictCfgOptionList. Type 1 keeps a
 * single chosen option; type 2 toggles options in a comma-packed id list. Check states are always
 * recomputed from the config's optionIds, so every click rebinds the whole list.
 */
package com.aldemex.xsxt.xsj.gw.ui.adapter;

import android.support.annotation.NonNull;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.aldemex.libutils.StringUtils;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.data.remote.res.QuestionnaireDetailRes;

import java.util.List;

public class ChoiceAdapter extends BaseQuickAdapter<QuestionnaireDetailRes.DepictConfig.DepictCfgOption, BaseViewHolder> {

    /**
     * 1 means single choice (a tap replaces the selection); 2 means multiple choice (a tap
     * toggles). Any other value leaves the config unchanged on click.
     */
    private int mChoiceType;
    private QuestionnaireDetailRes.DepictConfig mCurDepictConfig;

    public QuestionnaireDetailRes.DepictConfig getCurDepictConfig() {
        return mCurDepictConfig;
    }

    public void onItemClick(int position) {
        QuestionnaireDetailRes.DepictConfig.DepictCfgOption item = getData().get(position);

        if (item != null) {
            switch (mChoiceType) {
                case 1:
                    // Overwrites any earlier choice, so tapping the already chosen option keeps it
                    // selected rather than clearing it.
                    mCurDepictConfig.optionIds = item.id;
                    mCurDepictConfig.values = item.value;
                    break;
                case 2:
                    // Toggles the tapped id, then packs the list back with ",": picking "3" when
                    // optionIds is "1,5" gives "1,5,3".
                    List<String> optionIds = mCurDepictConfig.getOptionIdList();
                    if (optionIds.contains(item.id)) {
                        optionIds.remove(item.id);
                    } else {
                        optionIds.add(item.id);
                    }
                    mCurDepictConfig.optionIds = StringUtils.pack(optionIds, ",");
                    // The display values are rebuilt from the new id list rather than edited in
                    // place, so ids and values stay in step.
                    mCurDepictConfig.values = mCurDepictConfig.getOptionValue();

                    break;
            }
            // Every row's check state depends on the shared optionIds, so a single-choice tap must
            // also uncheck the previously chosen row.
            notifyDataSetChanged();
        }
    }

    public ChoiceAdapter(int type, QuestionnaireDetailRes.DepictConfig depictConfig) {
        super(R.layout.item_depict_choice, depictConfig.depictCfgOptionList);
        mChoiceType = type;
        mCurDepictConfig = depictConfig;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, QuestionnaireDetailRes.DepictConfig.DepictCfgOption item) {
        CheckBox checkBox = (CheckBox) helper.getView(R.id.check_box);

        int resId = mChoiceType == 1 ? R.drawable.ic_single : R.drawable.ic_multi;

        checkBox.setButtonDrawable(resId);
        checkBox.setChecked(mCurDepictConfig.getOptionIdList().contains(item.id));
        helper.setText(R.id.tv_name, item.value);

    }

}
