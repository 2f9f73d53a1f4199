/*
 * Adds nothing to ExpandableListView except a nested adapter contract for a pinned group header.
 * The adapter reports the header state for a position, fills the header view with an alpha, and
 * keeps a click status per group. The constructors only pass through, so this class itself draws
 * no header.
 */
package com.lorrilio.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView whose adapter also answers for a group header pinned at the top.
 */
public class MyExpandableListView extends ExpandableListView {

    /**
     * Adapter side of the pinned group header.
     */
    public interface ExpListHeaderAdapter {
        int getExpListViewHeaderState(int groupPosition, int childPosition);

        /**
         * Receives the header view to fill for the group and child shown at the top, together with
         * an alpha value.
         */
        void configureExpListViewHeader(View header, int groupPosition, int childPosition, int alpha);

        /**
         * Status values are whatever the adapter defines; this class neither reads nor writes
         * them.
         */
        void setGroupClickStatus(int groupPosition, int status);

        int getGroupClickStatus(int groupPosition);
    }

    public MyExpandableListView(Context context) {
        super(context);
    }

    public MyExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
