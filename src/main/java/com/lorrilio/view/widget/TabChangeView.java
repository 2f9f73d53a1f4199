/*
 * A horizontal tab bar built from a list of ConditionsResult entries, where each tab shows the
 * entry's value (plus its count in parentheses when positive) and stores the entry's key. The
 * constructors inflate the container layout, and setList or setListNew then rebuild one weighted
 * tab per entry. A tab click goes through barTabClick, which notifies the listener and moves the
 * red text and visible underline via textViewStateChange. The fields items and curPosition are
 * shared by every method, and textViewStateChange treats curPosition as the old selection, so
 * curPosition is always assigned after it runs.
 */
package com.lorrilio.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrilio.bean.ConditionsResult;
import com.lorrilio.view.utils.OtherUtils;
import com.aldemex.xsxt.xsj.gw.R;

import java.util.ArrayList;

@Deprecated
public class TabChangeView extends LinearLayout {

    private LinearLayout bar_layout;
    private ArrayList<ConditionsResult> items;
    private OnTabClickListener onTabClickListener;
    /**
     * Index of the highlighted tab; rebuilding the list does not reset it, so a shrunk list can
     * leave it past the last tab.
     */
    private int curPosition;


    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    public void setList(ArrayList<ConditionsResult> list) {
        this.items = list;
        initView();
    }

    public ArrayList<ConditionsResult> getItems() {
        return items;
    }

    public void setListNew(ArrayList<ConditionsResult> list) {
        this.items = list;
        initViewNew();
    }

    /**
     * Rewrites each tab's text with the plain value, dropping any count; the bar must already hold
     * at least as many tabs as the list has entries.
     */
    public void updateTitles(ArrayList<ConditionsResult> list) {
        this.items = list;
        int size = OtherUtils.listSize(items);
        for (int i = 0; i < size; i++) {
            LinearLayout item = (LinearLayout) bar_layout.getChildAt(i);
            TextView title = (TextView) item.getChildAt(0);
            title.setText(items.get(i).value);
        }
    }

    /**
     * The position must be an existing tab index, otherwise getChildAt returns null and the cast
     * child access fails.
     */
    public void updateTitle(int position, String title) {
        LinearLayout item = (LinearLayout) bar_layout.getChildAt(position);
        TextView tv = (TextView) item.getChildAt(0);
        tv.setText(title);
    }

    /**
     * Runs the state change before assigning, so it can clear the old tab: with curPosition 0 and
     * a call with 2, tab 0 is greyed and its line hidden, tab 2 turns red with its line shown,
     * then curPosition becomes 2.
     */
    public void setCurPosition(int curPosition) {
        textViewStateChange(curPosition);
        this.curPosition = curPosition;
    }

    public void setCurPositionNew(int curPosition) {
        textViewStateChange(curPosition);
        this.curPosition = curPosition;
    }

    public int getCurPosition() {
        return curPosition;
    }

    /**
     * Requires items to be set and curPosition to lie within it.
     */
    public String getCurrentKey() {
        return items.get(curPosition).key;
    }

    public String getCurrentValue() {
        return items.get(curPosition).value;
    }


     public TabChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TabChangeView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Every other method relies on bar_layout found here.
     */
    private void initView(Context context) {
        inflate(context, R.layout.view_tab_change, this);
        bar_layout = (LinearLayout) findViewById(R.id.bar_layout);
    }


    private void initView() {
        // A null or empty list clears the existing tabs and adds none.
        bar_layout.removeAllViews();
        if (OtherUtils.isListEmpty(this.items))
            return;
        int size = OtherUtils.listSize(items);
        for (int i = 0; i < size; i++) {
            // Inflated with a null root, so the layout params are set explicitly below.
            View view = inflate(getContext(), R.layout.item_view_tab, null);
            TextView valueTv = (TextView) view.findViewById(R.id.value_tv);
            if (i == curPosition) {
                valueTv.setTextColor(getResources().getColor(com.aldemex.framework.R.color.color_e60012));
            }
            ConditionsResult entity = items.get(i);
            if (entity.count > 0) {
                valueTv.setText(entity.value + "(" + entity.count + ")");
            } else {
                valueTv.setText(entity.value);
            }
            valueTv.setTag(entity.key);
            // Zero width with weight 1 makes the tabs share the bar equally, for example 4 tabs
            // each take a quarter.
            LinearLayout.LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            view.setLayoutParams(params);
            // The view tag holds the index and the text tag holds the key; the click listener
            // reads both back.
            view.setTag(i);
            view.setOnClickListener(v -> {
                int position = (int) v.getTag();
                String key = (String) ((TextView) v.findViewById(R.id.value_tv)).getTag();
                // Clicking the already selected tab does nothing.
                if (curPosition == position) return;
                barTabClick(position, key);
                // Assigned after barTabClick so textViewStateChange inside it still sees the
                // previous selection.
                curPosition = position;

            });
            bar_layout.addView(view);

            // 设置 line
            textViewStateChange(curPosition);

            // Applied last so a tab with status 2 keeps the disabled colour even when it is the
            // selected one.
            setTextColorDisabled(valueTv,i);

        }

    }

    /**
     * Same rebuild as initView except that the disabled colour is applied only through
     * textViewStateChange, not to every tab.
     */
    private void initViewNew() {
        bar_layout.removeAllViews();
        if (OtherUtils.isListEmpty(this.items))
            return;
        int size = OtherUtils.listSize(items);
        for (int i = 0; i < size; i++) {
            View view = inflate(getContext(), R.layout.item_view_tab, null);
            TextView valueTv = (TextView) view.findViewById(R.id.value_tv);
            if (i == curPosition) {
                valueTv.setTextColor(getResources().getColor(com.aldemex.framework.R.color.color_e60012));
            }
            ConditionsResult entity = items.get(i);
            if (entity.count > 0) {
                valueTv.setText(entity.value + "(" + entity.count + ")");
            } else {
                valueTv.setText(entity.value);
            }
            valueTv.setTag(entity.key);
            LinearLayout.LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            view.setLayoutParams(params);
            view.setTag(i);
            view.setOnClickListener(v -> {
                int position = (int) v.getTag();
                String key = (String) ((TextView) v.findViewById(R.id.value_tv)).getTag();
                if (curPosition == position) return;
                barTabClick(position, key);
                curPosition = position;

            });
            bar_layout.addView(view);

            // 设置 line
            textViewStateChange(curPosition);


        }

    }


    /**
     * Tab点击处理
     */
    public void barTabClick(int position, String key) {
        // The listener is optional and is called before the highlight moves.
        if (onTabClickListener != null) {
            onTabClickListener.onTabClick(position, key);
        }
        textViewStateChange(position);
    }

    /**
     * 处理tab状态
     */
    private void textViewStateChange(int position) {
        // 移除当前选中
        LinearLayout curLayout = (LinearLayout) bar_layout.getChildAt(curPosition);
        // Each tab is expected to hold the text at child 0 and the underline at child 1.
        if (curLayout != null) {
            TextView curTextView = (TextView) curLayout.getChildAt(0);
            View curline = curLayout.getChildAt(1);
            curline.setVisibility(View.INVISIBLE);
            curTextView.setTextColor(getResources().getColor(com.aldemex.framework.R.color.color_666666));
            setTextColorDisabled(curTextView,curPosition);
        }
        // 设置选中状态
        LinearLayout linearLayout = (LinearLayout) bar_layout.getChildAt(position);
        if (linearLayout != null) {
            TextView textView = (TextView) linearLayout.getChildAt(0);
            View line = linearLayout.getChildAt(1);
            line.setVisibility(View.VISIBLE);
            textView.setTextColor(getResources().getColor(com.aldemex.framework.R.color.color_e60012));
            setTextColorDisabled(textView,position);

        }
    }


    /**
     * 如果是禁用状态就设置禁用文字颜色
     *
     * @param textView 要设置颜色的 tab 文字
     * @param position tab 位置
     */
    private void setTextColorDisabled(TextView textView,int position) {
        // status 为 2 时为冻结不可选
        ConditionsResult conditionsResult = items.get(position);
        if (conditionsResult.status == 2) {
            textView.setTextColor(getResources().getColor(com.aldemex.libui.R.color.textColorDisabled));
        }
    }

    /**
     * Receives the clicked tab's index and the key stored on its text.
     */
    public interface OnTabClickListener {
        void onTabClick(int position, String key);
    }

}
