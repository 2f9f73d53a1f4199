// Stand-in for com.zhy.view.flowlayout.TagFlowLayout (hongyangAndroid flowlayout): shows an
// adapter's tags in wrapped rows; a tap toggles a tag's selection (within the layout's
// app:max_select, -1 = no limit, 1 = single choice) and is reported to the OnTagClickListener.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashSet;
import java.util.Set;

/**
 * The selection isn't saved across a configuration change, unlike the library's TagFlowLayout,
 * which restores it from its instance state.
 */
public class TagFlowLayout extends FlowLayout {
    private TagAdapter mTagAdapter;
    private int mSelectedMax = -1;
    private final Set<Integer> mSelectedView = new HashSet<>();
    /**
     * Only a tap listener exists; there's no OnSelectListener, unlike the library, which reports
     * the whole selection after each change.
     */
    private OnTagClickListener mOnTagClickListener;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int attr = context.getResources().getIdentifier("max_select", "attr", context.getPackageName());
        if (attr != 0) {
            TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{attr});
            mSelectedMax = ta.getInt(0, -1);
            ta.recycle();
        }
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        mTagAdapter.setOnDataChangedListener(this::changeAdapter);
        changeAdapter();
    }

    public TagAdapter getAdapter() {
        return mTagAdapter;
    }

    public Set<Integer> getSelectedList() {
        return new HashSet<>(mSelectedView);
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        mSelectedView.clear();
        Set<Integer> preChecked = mTagAdapter.getPreCheckedList();
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            View tagView = mTagAdapter.getView(this, i, mTagAdapter.getItem(i));
            TagView container = new TagView(getContext());
            tagView.setDuplicateParentStateEnabled(true);
            container.setLayoutParams(tagView.getLayoutParams() != null ? generateLayoutParams(tagView.getLayoutParams())
                    : generateDefaultLayoutParams());
            tagView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            container.addView(tagView);
            addView(container);
            if (preChecked.contains(i)) {
                setChildChecked(i, true);
            }
            final int position = i;
            container.setOnClickListener(v -> {
                toggle(position);
                if (mOnTagClickListener != null) {
                    mOnTagClickListener.onTagClick(container, position, this);
                }
            });
        }
    }

    private void toggle(int position) {
        if (mSelectedView.contains(position)) {
            setChildChecked(position, false);
        } else if (mSelectedMax == 1 && mSelectedView.size() == 1) {
            setChildChecked(mSelectedView.iterator().next(), false);
            setChildChecked(position, true);
        } else if (mSelectedMax <= 0 || mSelectedView.size() < mSelectedMax) {
            setChildChecked(position, true);
        }
    }

    private void setChildChecked(int position, boolean checked) {
        ((TagView) getChildAt(position)).setChecked(checked);
        if (checked) {
            mSelectedView.add(position);
        } else {
            mSelectedView.remove(position);
        }
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }
}
