// Stand-in for com.zhy.view.flowlayout.TagAdapter (hongyangAndroid flowlayout): makes the tag views
// of a TagFlowLayout and holds the positions to show selected.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Has no onSelected or unSelected hooks, unlike the library's TagAdapter, which calls those
 * overrides as a tap selects or clears a tag.
 */
public abstract class TagAdapter<T> {
    private final List<T> mTagDatas;
    private final Set<Integer> mCheckedPosList = new HashSet<>();
    private Runnable mOnDataChanged;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    public int getCount() {
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /**
     * Negative positions are ignored.
     */
    public void setSelectedList(int... poses) {
        Set<Integer> set = new HashSet<>();
        for (int pos : poses) {
            if (pos >= 0) {
                set.add(pos);
            }
        }
        setSelectedList(set);
    }

    /**
     * Replaces the selection; a TagFlowLayout showing this adapter redraws with it.
     */
    public void setSelectedList(Set<Integer> set) {
        mCheckedPosList.clear();
        if (set != null) {
            mCheckedPosList.addAll(set);
        }
        if (mOnDataChanged != null) {
            mOnDataChanged.run();
        }
    }

    Set<Integer> getPreCheckedList() {
        return mCheckedPosList;
    }

    void setOnDataChangedListener(Runnable listener) {
        mOnDataChanged = listener;
    }
}
