/*
 * A RecyclerView that replaces the parent's height limit with a very large bound, so it measures
 * to the full height of its content.
 */
package com.aldemex.framework.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 *
 * 自适应高度 RecyclerView
 */
@Deprecated
public class MyRecyclerView extends RecyclerView {
    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Shifting by two keeps the size within the 30 bits a MeasureSpec holds, since its top two
        // bits store the mode.
        int expandSpec= MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

        super.onMeasure(widthSpec, expandSpec);
    }
}
