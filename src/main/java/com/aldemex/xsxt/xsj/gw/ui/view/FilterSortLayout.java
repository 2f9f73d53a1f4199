/*
 * Builds a bar of filter and sort entries. initView inflates one item per FilterSort, tags each
 * item with its list position and stores the listener, or hides the layout when the list is null
 * or empty. Clicks go through a shared fast-click check, flip the direction on sort items, and
 * report the entry to the listener. refreshTitleWithIndex finds an item by its position tag, so it
 * works only after initView has built the items.
 */
package com.aldemex.xsxt.xsj.gw.ui.view;

import android.content.Context;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldemex.libui.helper.FastClickDetector;
import com.aldemex.libutils.ListUtils;
import com.aldemex.xsxt.xsj.gw.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * FilterSort布局
 */

public class FilterSortLayout extends LinearLayout {

    /**
     * This is set only by initView with a non-empty list; while it is null, item clicks do
     * nothing, not even the sort toggle.
     */
    private OnFilterSortLayoutItemClickListener mOnItemClickListener;

    public FilterSortLayout(Context context) {
        super(context);
    }

    public FilterSortLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterSortLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initView(@Nullable List<FilterSort> filterSortList, OnFilterSortLayoutItemClickListener listener) {
        if (!ListUtils.isEmpty(filterSortList)) {
            setVisibility(VISIBLE);
            // Removing the items from an earlier call keeps the tags 0..n-1 unique for
            // findViewWithTag.
            removeAllViews();
            for (int i = 0; i < filterSortList.size(); ++i) {
                FilterSort filterSort = filterSortList.get(i);
                View item = getItemView(filterSort);
                // The tag is a boxed Integer matched by equals, so refreshTitleWithIndex(text, 2)
                // finds the third item.
                item.setTag(i);
                addView(item);
            }
            mOnItemClickListener = listener;
        } else {
            // An empty list only hides the bar; the old items and listener stay in place.
            setVisibility(GONE);
        }

    }

    public void refreshTitleWithIndex(@Nullable String text, int index) {
        refreshTitleWithIndex(text, false, index);
    }

    public void refreshTitleWithIndex(@Nullable String text, boolean isChecked, int index) {
        // This is null when the index has no item, for example before initView or past the list's
        // end, and the next line would then throw.
        View itemView = findViewWithTag(index);
        TextView textView = itemView.findViewById(R.id.tv_name);
        textView.setText(text);
        textView.setTextColor(getResources().getColor(isChecked ? R.color.textColorAccent : R.color.textColorPrimary));
    }

    private View getItemView(FilterSort filterSort) {
        // Inflating with a null root drops the layout's own root params, which is why params are
        // set on the next lines.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_filter_sort, null);
        // Wrap-content width with weight 1 shares the spare width equally among the items in a
        // horizontal layout.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1);
        view.setLayoutParams(layoutParams);

        TextView nameTextView = view.findViewById(R.id.tv_name);
        ImageView arrowImageView = view.findViewById(R.id.iv_arrow);

        nameTextView.setText(filterSort.text);

        switch (filterSort.type) {
            case FilterSort.TYPE_FILTER:
                arrowImageView.setImageResource(R.drawable.arrow_down_two);
                break;

            case FilterSort.TYPE_SORT:
                arrowImageView.setImageResource(R.drawable.srot_sype);
                break;

            // Any type other than sort gets the same arrow as a filter item.
            default:
                arrowImageView.setImageResource(R.drawable.arrow_down_two);
                break;
        }

        view.setOnClickListener(v -> {
            if (FastClickDetector.getInstance().isRepeatClick()) {
                return;
            }
            if (mOnItemClickListener != null) {
                if (filterSort.type == FilterSort.TYPE_SORT) {
                    // 排序类型点击时切换选中状态并更新排序方式
                    view.setSelected(!view.isSelected());

                    filterSort.sortType = view.isSelected() ? FilterSort.SORT_TYPE_ASC : FilterSort.SORT_TYPE_DESC;
                    // This reapplies the entry's own text, which also undoes any label set through
                    // refreshTitleWithIndex.
                    nameTextView.setText(filterSort.text);
                }
                // Inside the lambda, this is the FilterSortLayout, which is passed along with the
                // entry whose sortType has just been updated.
                mOnItemClickListener.onItemClick(this, filterSort);
            }
        });
        return view;
    }

    /**
     * [筛选排序item条目数据实体]
     */
    public static class FilterSort {
        public static final int TYPE_FILTER = 1; // 筛选
        public static final int TYPE_SORT = 2; // 排序

        public static final int SORT_TYPE_DESC = 0; // 倒序
        public static final int SORT_TYPE_ASC = 1; // 正序
        public int index;
        @Type
        public int type;
        @SortType
        public int sortType = SORT_TYPE_DESC;
        public String text;

        @IntDef({TYPE_FILTER, TYPE_SORT})
        @Retention(RetentionPolicy.SOURCE)
        public @interface Type {
        }

        @IntDef({SORT_TYPE_DESC, SORT_TYPE_ASC})
        @Retention(RetentionPolicy.SOURCE)
        public @interface SortType {
        }
    }

    public interface OnFilterSortLayoutItemClickListener {
        void onItemClick(FilterSortLayout view, FilterSort filterSort);
    }
}
