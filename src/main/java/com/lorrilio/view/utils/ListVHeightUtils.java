/*
 * Fixes a ListView's height to show at most five rows, sizing every row from the first row's
 * measured height.
 */
package com.lorrilio.view.utils;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListVHeightUtils {

    /**
     * 设置listView的高度
     */
    public static void setListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }

        // An empty adapter leaves the current height unchanged.
        if (adapter.getCount() > 0) {
            LinearLayout.LayoutParams layoutParams;

            //获取 listview item高度
            View firstView = adapter.getView(0, null, listView);
            // measure(0, 0) passes unspecified specs, so the row reports its natural size.
            firstView.measure(0, 0);
            int itemHeight = firstView.getMeasuredHeight();
            int count = adapter.getCount();
            if (count <= 5) {
                //如果item数量小于等于 5, 则显示可以看到的全部视图
                int height = itemHeight * count;
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            }else if (count > 5){
                //如果item数量大于5, 则 显示5个视图高度
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight * 5);
            }else {
                layoutParams = null;
            }

            listView.setLayoutParams(layoutParams);
        }
    }
}
