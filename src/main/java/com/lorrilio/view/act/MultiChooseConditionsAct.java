/*
 * Shows a grid of labelled options in a narrow window, lets the user toggle several of them and
 * returns the choice to the caller. The caller passes parallel values and keys lists and the
 * initially marked positions in the extras. There is one launcher for a Fragment caller and one
 * for an Activity caller, so the result reaches the right onActivityResult. Taps add or remove
 * positions in the adapter's selection. Submit joins the chosen values and keys into one
 * ConditionsResult returned with RESULT_OK.
 */
package com.lorrilio.view.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.lorrilio.bean.ConditionsResult;
import com.lorrilio.view.Cfg;
import com.lorrilio.view.R;
import com.lorrilio.view.adapter.ConditionsAdapter;
import com.lorrilio.view.utils.OtherUtils;

import java.util.ArrayList;

public class MultiChooseConditionsAct extends FragmentActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private GridView conditions_lv;

    /**
     * values and keys are parallel: index i in each describes the same option, so keys must hold
     * an entry for every position that can be selected.
     */
    private ArrayList<String> values;
    private ArrayList<String> keys;
    private ArrayList<Integer> curPositions;

    private ConditionsAdapter mAdapter;

    private Button submit_btn;
    private View title_layout;


    /**
     * Starting from the Fragment delivers the result to that fragment's onActivityResult; a null
     * bundle opens the screen with no options.
     */
    public static void  LaunchActFroResult(Fragment context, int requestCode, Bundle bundle) {
        Intent i = new Intent(context.getActivity(), MultiChooseConditionsAct.class);
        if (bundle != null) {
            i.putExtras(bundle);
        }
        context.startActivityForResult(i, requestCode);
    }
    public static void  LaunchActFroResult(Activity context, int requestCode, Bundle bundle) {
        Intent i = new Intent(context, MultiChooseConditionsAct.class);
        if (bundle != null) {
            i.putExtras(bundle);
        }
        context.startActivityForResult(i, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_conditions);
        if (getIntent() != null){
            Bundle bundle = getIntent().getExtras();
            if (bundle == null) {
                bundle = new Bundle();
            }
            // Missing lists become empty ones, so a launch without extras shows an empty grid
            // instead of failing.
            values = bundle.getStringArrayList("values");
            keys = bundle.getStringArrayList("keys");
            curPositions = bundle.getIntegerArrayList("curPosition");
            if (curPositions == null){
                curPositions = new ArrayList<>();
            }
            if (values == null){
                values = new ArrayList<>();
            }
            if (keys == null){
                keys = new ArrayList<>();
            }
            conditions_lv = (GridView) findViewById(R.id.conditions_lv);
            conditions_lv.setOnItemClickListener(this);
            mAdapter = new ConditionsAdapter(this);
            conditions_lv.setAdapter(mAdapter);
            // values supply the grid labels, and curPositions becomes the adapter's starting
            // selection.
            mAdapter.setList(values);
            mAdapter.setAllPosition(curPositions);
            mAdapter.notifyDataSetChanged();
            //这里设置Dialog的宽度
            int maxW = OtherUtils.setListViewChildrenMaxWidth(conditions_lv);
            // The window is as wide as the width OtherUtils reports for the grid's children,
            // capped at 0.618 of the screen width. Example: on a 1080-pixel screen the cap is 667,
            // so a reported 500 gives 500 and a reported 800 gives 667.
            int width = (int) (Cfg.scrrenWidth * 0.618);
            width = maxW > width ? width : maxW;
            getWindow().setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT);
            //设置出现的坐标
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.x = Cfg.scrrenWidth;           //x轴的偏移坐标。
            params.y = 0;
            params.horizontalMargin = 0f;
            params.verticalMargin = 0f;
            //设置标题，不应该包含两个标题
            title_layout = findViewById(R.id.title_layout);
            // Submit is the only path that sets a result; leaving any other way returns
            // RESULT_CANCELED.
            title_layout.setVisibility(View.VISIBLE);
            submit_btn = (Button) findViewById(R.id.submit_btn);
            submit_btn.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit_btn){
            String value = "";
            String key = "";
            // Joins the selection in the order the adapter's list holds it, values with spaces and
            // keys with commas. Example: positions [2, 0] over values A, B, C and keys a, b, c
            // give value "C A" and key "c,a"; an empty selection gives two empty strings.
            int count = mAdapter.getSelectPosition().size();
            for (int i =0; i<count; i++){
                if (i < count -1){
                    value += values.get(mAdapter.getSelectPosition().get(i)) + " ";
                    key += keys.get(mAdapter.getSelectPosition().get(i)) + ",";
                } else {
                    value += values.get(mAdapter.getSelectPosition().get(i));
                    key += keys.get(mAdapter.getSelectPosition().get(i));
                }
            }
            ConditionsResult result = new ConditionsResult();
            result.key = key;
            result.value = value;
            Intent i  = new Intent();
            i.putExtra("result", result);
            setResult(RESULT_OK, i);
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position already selected is removed by its index in the list, which makes taps
        // toggle; any other position is handed to setSelectPosition.
        int index = mAdapter.getSelectPosition().indexOf(position);
        if (index < 0){
            mAdapter.setSelectPosition(position);
        } else {
            mAdapter.getSelectPosition().remove(index);
        }
        mAdapter.notifyDataSetChanged();
    }
}
