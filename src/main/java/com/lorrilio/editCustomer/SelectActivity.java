/*
 * Picks one or more option ids from a list that may be nested. The adapter is given the options
 * together with mSelect itself. In multi-stage mode, a tap that updateNode accepts moves to
 * another level and pushes the parent id, and back pops it. Any other tap selects. Results always
 * leave through done, as the "select" string list.
 */
package com.lorrilio.editCustomer;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import com.aldemex.xsxt.xsj.gw.R;
import com.lorrilio.bean.Depic.DepictCfgOption;
import com.lorrilio.view.base.ConsultantBaseActivity;

import java.util.ArrayList;

/**
 * 从分级选项中选择（如户籍：省 → 市）。extras: data (DepictCfgOption 列表), title, select (已选 id),
 * isSingleModel, isMultiStage；确定后以 "select" 返回所选 id。
 */
public class SelectActivity extends ConsultantBaseActivity {

    private SelectAdapter mAdapter;
    private ArrayList<String> mSelect;
    private boolean mSingleModel;
    private boolean mMultiStage;
    /**
     * 已进入的上级节点，返回时逐级退回
     */
    private final ArrayList<String> mNodeStack = new ArrayList<>();

    @Override
    protected boolean titleBarVisible() {
        return true;
    }

    @Override
    protected int contentView() {
        return R.layout.activity_select;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Defaults to single selection on a single level.
        mSingleModel = intent.getBooleanExtra("isSingleModel", true);
        mMultiStage = intent.getBooleanExtra("isMultiStage", false);
        mSelect = intent.getStringArrayListExtra("select");
        // A missing extra becomes an empty list, so mSelect is never null.
        if (mSelect == null) {
            mSelect = new ArrayList<>();
        }
        ArrayList<DepictCfgOption> data = intent.getParcelableArrayListExtra("data");
        // The right button clears the choice in single mode and confirms it in multi mode.
        initTitleBar(true, intent.getStringExtra("title"), mSingleModel ? "清除" : "确定");
        ListView listView = (ListView) findViewById(R.id.list_lv);
        mAdapter = new SelectAdapter(this);
        mAdapter.setList(data == null ? new ArrayList<DepictCfgOption>() : data, mSelect);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            DepictCfgOption option = mAdapter.getItem(position);
            // When updateNode returns true, the tap only moved to another level. The option's
            // parent id is stacked so back can return to it.
            if (mMultiStage && mAdapter.updateNode(option.getId())) {
                mNodeStack.add(option.getParentId());
                return;
            }
            // Single mode replaces any earlier id and returns at once.
            if (mSingleModel) {
                mSelect.clear();
                mSelect.add(option.getId());
                done();
            } else {
                // Toggles the id: remove returns false when the id was absent, and it is then
                // added.
                if (!mSelect.remove(option.getId())) {
                    mSelect.add(option.getId());
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.right_tv) {
            // In single mode this button returns an empty list, which clears the choice.
            if (mSingleModel) {
                mSelect.clear();
            }
            done();
        }
    }

    private void done() {
        Intent data = new Intent();
        data.putStringArrayListExtra("select", mSelect);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Each back press climbs one level while the stack has entries. Only then does it close
        // the screen.
        if (!mNodeStack.isEmpty()) {
            mAdapter.updateNode(mNodeStack.remove(mNodeStack.size() - 1));
            return;
        }
        super.onBackPressed();
    }
}
