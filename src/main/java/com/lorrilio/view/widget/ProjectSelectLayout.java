/*
 * Lets the user pick a project from a grid. initView turns each LoginResult.ProArr into a
 * ConditionsResult with proCode as key and name as value, marks the account's current pro_code as
 * selected, and caps the grid height at half the screen. A tap on a different project moves the
 * adapter's selection and hands the ProArr at the same position to the listener. A tap on the
 * surrounding frame_layout, or on the project already in use, only calls onFrameClick.
 */
package com.lorrilio.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.lorrilio.bean.AccountInfo;
import com.lorrilio.bean.ConditionsResult;
import com.lorrilio.bean.LoginResult;
import com.lorrilio.view.adapter.PopupViewAdapter;
import com.lorrilio.view.utils.OtherUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.aldemex.libutils.ScreenUtils;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;

import java.util.ArrayList;

@NBSInstrumented
public class ProjectSelectLayout extends LinearLayout
        implements AdapterView.OnItemClickListener, View.OnClickListener {
    private GridView gridView;
    private PopupViewAdapter mAdapter;
    /**
     * Set only by the (Context, listener) constructor; the attrs constructor leaves it null, hence
     * the null checks before each call.
     */
    private OnPopupShowLintener listener;

    public ProjectSelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inital();
    }

    public ProjectSelectLayout(Context context, OnPopupShowLintener listener) {
        super(context);
        this.listener = listener;
        inital();
    }

    private void inital() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_popup, this);
        gridView = (GridView) view.findViewById(R.id.gride_gv);
        gridView.setOnItemClickListener(this);
        View contentView = view.findViewById(R.id.frame_layout);
        contentView.setOnClickListener(this);
        mAdapter = new PopupViewAdapter(getContext());
        gridView.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the project the account already uses, or any project with no account, just
        // dismisses, without changing the selection or calling onItemClick.
        ConditionsResult conditionsResult = mAdapter.getItem(position);
        AccountInfo info = App.getInstance().getAccount();
        if (info == null || TextUtils.equals(info.pro_code, conditionsResult.key)) {
            if (listener != null) listener.onFrameClick();
            return;
        }
        mAdapter.setSelect(conditionsResult.key);
        mAdapter.notifyDataSetChanged();

        // Relies on initView building the adapter list from arrs one-to-one, so the same position
        // picks the matching ProArr. The checks skip the call when initView has not run or the
        // lists differ in length.
        if (listener != null && arrs != null && OtherUtils.listSize(arrs) > position) listener.onItemClick(arrs.get(position));
    }

    @Override
    public void onClick(View v) {
        if (listener != null) listener.onFrameClick();
    }

    public interface OnPopupShowLintener {
        public void onItemClick(LoginResult.ProArr arr);

        public void onFrameClick();
    }

    private ArrayList<LoginResult.ProArr> arrs;

    public void initView(ArrayList<LoginResult.ProArr> proArrs) {
        this.arrs = proArrs;
        // When isListEmpty holds, arrs has still been replaced, but the adapter and grid keep what
        // they showed before.
        if (OtherUtils.isListEmpty(arrs)) return;
        AccountInfo info = App.getInstance().getAccount();
        String preCode = "";
        if (info != null) preCode = info.pro_code;
        int size = OtherUtils.listSize(arrs);
        ArrayList<ConditionsResult> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            LoginResult.ProArr arr = arrs.get(i);
            ConditionsResult result = new ConditionsResult();
            result.key = arr.proCode;
            result.value = arr.name;
            list.add(result);
        }
        if (OtherUtils.listSize(list) > 0) {
            mAdapter.setSelect(preCode);
            mAdapter.setList(list);
            mAdapter.notifyDataSetChanged();

            // limit the grid to half of the screen height
            ViewGroup.LayoutParams lp = gridView.getLayoutParams();
            // A MATCH_PARENT or WRAP_CONTENT height is negative and so is kept as it is. Only a
            // fixed pixel height is clamped: 1200 on a 1920-pixel-high screen becomes 960.
            int height = lp.height;
            int maxHight = ScreenUtils.getAppScreenHeight() / 2;
            lp.height = height > maxHight ? maxHight : height;
            gridView.setLayoutParams(lp);
        }
    }
}
