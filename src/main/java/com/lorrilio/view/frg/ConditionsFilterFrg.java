/*
 * Builds an advanced customer filter form from seven clickable rows, each a LinearLayout whose tag
 * is a request parameter name. A row's second child TextView shows the chosen label and carries
 * the chosen key as its tag. Option rows open ChooseConditionsAct and date rows open
 * DateSelectFrg. Both return on one request code, and onActivityResult writes the result into the
 * row stored in clickView. The filter button gathers every row's key plus pro_code into a
 * UserDetail and opens ConditionFilterResultFrg with it.
 */
package com.lorrilio.view.frg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrilio.bean.ConditionsResult;
import com.lorrilio.bean.UserDetail;
import com.lorrilio.view.App;
import com.lorrilio.view.R;
import com.lorrilio.view.act.ChooseConditionsAct;
import com.lorrilio.view.act.FragmentSingleAct;
import com.lorrilio.view.base.BaseFrg;
import com.lorrilio.view.utils.CustomerUtil;
import com.lorrilio.view.utils.OtherUtils;
import com.aldemex.framework.agent.VKStatsAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 高级筛选条件界面
 */
public class ConditionsFilterFrg extends BaseFrg {
    /**
     * Row order matters: dateSelect reads the start time row at index 4 and the end time row at
     * index 5.
     */
    private ArrayList<View> value_layouts;
    private View clickView;
    /**
     * Shared by the option and date pickers, so clickView alone decides which row receives a
     * returned result.
     */
    private static final int CHOOSE_CONDITIONS_REQUESTCODE = 88;
    /**
     * Key and label lists for the wsd row, loaded from resource arrays and passed to the chooser
     * as its keys and values.
     */
    private ArrayList<String> wsdKeys;
    private ArrayList<String> wsdValues;

    @Override
    protected int contentView() {
        return R.layout.frg_condition_filter;
    }

    @Override
    protected boolean titleBarVisible() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitleBar(true, R.string.gaojichaxun);

        value_layouts = new ArrayList<>(6);
        value_layouts.add(findViewById(R.id.m_13_layout));
        value_layouts.add(findViewById(R.id.addsource_layout));
        value_layouts.add(findViewById(R.id.tujin_layout));
        value_layouts.add(findViewById(R.id.house_str_layout));
        value_layouts.add(findViewById(R.id.start_time_layout));
        value_layouts.add(findViewById(R.id.end_time_layout));
        value_layouts.add(findViewById(R.id.m_wsd_layout));

        for (int i = 0; i < value_layouts.size(); i++) {
            value_layouts.get(i).setOnClickListener(this);
        }
        findViewById(R.id.filter_btn).setOnClickListener(this);

        wsdKeys = OtherUtils.strblockToList(mContext.getResources().getStringArray(R.array.wsd_keys));
        wsdValues = OtherUtils.strblockToList(mContext.getResources().getStringArray(R.array.wsd_values));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.m_13_layout:
            case R.id.addsource_layout:
            case R.id.tujin_layout:
            case R.id.house_str_layout:
            case R.id.m_wsd_layout:
                popForValue(v);
                break;
            case R.id.start_time_layout:
            case R.id.end_time_layout:
                dateSelect(v);
                break;
            case R.id.filter_btn:
                HashMap<String, String> update = new HashMap<>();

                String pro_code = App.getInstance().getProCode();
                update.put("pro_code", pro_code);
                // Every row contributes its parameter name, and rows never chosen send "" because
                // getViewTag maps a missing key to an empty string.
                for (int i = 0; i < value_layouts.size(); i++) {
                    LinearLayout view = (LinearLayout) value_layouts.get(i);
                    update.put(view.getTag().toString(), getViewTag(view.getChildAt(1)));
                }

                UserDetail detail = new UserDetail();
                detail.data = update;
                FragmentSingleAct.LaunchAct(mContext, ConditionFilterResultFrg.class, ConditionFilterResultFrg.buildBundle(detail));
                VKStatsAgent.getInstance().trackEvent(getActivity(),getString(R.string.gaojishaixuanchaxun));
                break;
        }

        // Recorded on every click, including the filter button, so when a picker returns it holds
        // the row that opened it.
        clickView = v;
        super.onClick(v);
    }

    private void dateSelect(View v) {
        TextView cur_value = (TextView) ((LinearLayout) v).getChildAt(1);
        Bundle bundle = new Bundle();

        String current = getViewTag(cur_value);
        bundle.putString("cur_time", current);

        int id = v.getId();
        // Each date picker receives the other end of the range as limit_time, start with type 1
        // and end with type 2, plus the row's current value as cur_time.
        if (id == R.id.start_time_layout) {
            TextView tv = (TextView) ((LinearLayout) value_layouts.get(5)).getChildAt(1);
            String key = getViewTag(tv);
            bundle.putString("limit_time", key);
            bundle.putInt("type", 1);
        } else if (id == R.id.end_time_layout) {
            TextView tv = (TextView) ((LinearLayout) value_layouts.get(4)).getChildAt(1);
            String key = getViewTag(tv);
            bundle.putString("limit_time", key);
            bundle.putInt("type", 2);
        }
        FragmentSingleAct.LaunchActFroResult(this, CHOOSE_CONDITIONS_REQUESTCODE, DateSelectFrg.class, bundle);
    }

    /**
     * A null or empty tag becomes "", so callers never get null.
     */
    private String getViewTag(View v) {
        String tag;
        tag = (String) v.getTag();
        if (TextUtils.isEmpty(tag)) {
            tag = "";
        }
        return tag;
    }

    private void popForValue(View v) {
        String tag = (String) v.getTag();

        ArrayList<String> values = new ArrayList<String>();
        ArrayList<String> keys = new ArrayList<String>();
        // The wsd row uses the resource lists. The tujin and addsource rows fill values and keys
        // through getSysValue and the others through getSysValueAll, both looked up by the row's
        // tag.
        if (v.getId() == R.id.m_wsd_layout) {
            keys = wsdKeys;
            values = wsdValues;
        } else if (v.getId() == R.id.tujin_layout || v.getId() == R.id.addsource_layout) {
            CustomerUtil.getSysValue(mContext, values, keys, tag);
        } else {
            CustomerUtil.getSysValueAll(mContext, values, keys, tag);
        }
        // If no options are found, no chooser opens.
        if (!OtherUtils.isListEmpty(values)) {
            TextView cur_value = (TextView) ((LinearLayout) v).getChildAt(1);
            String value = cur_value.getText().toString();
            // The chooser gets -1 when nothing is shown yet or the shown label is not among the
            // options.
            int index = -1;
            if (!TextUtils.isEmpty(value)) {
                index = values.indexOf(value);
            }

            Bundle bundle = new Bundle();
            bundle.putStringArrayList("values", values);
            bundle.putStringArrayList("keys", keys);
            bundle.putInt("curPosition", index);
            ChooseConditionsAct.LaunchActFroResult(this, CHOOSE_CONDITIONS_REQUESTCODE, bundle);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CHOOSE_CONDITIONS_REQUESTCODE && resultCode == Activity.RESULT_OK) {
            ConditionsResult result = (ConditionsResult) data.getSerializableExtra("result");
            updateValue(clickView, result);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void updateValue(View v, ConditionsResult result) {
        TextView cur_value = (TextView) ((LinearLayout) v).getChildAt(1);
        // The key tag is always replaced, while the label is set only when it differs.
        cur_value.setTag(result.key);

        String oldValue = cur_value.getText().toString();
        if (!TextUtils.equals(oldValue, result.value)) {
            cur_value.setText(result.value);
        }
    }

    @Override
    protected boolean isStatPager() {
        return true;
    }

    @Override
    protected String fragmentName() {
        // The screen name reported when isStatPager enables tracking is the same string resource
        // used as the title.
        return getString(R.string.gaojichaxun);
    }
}
