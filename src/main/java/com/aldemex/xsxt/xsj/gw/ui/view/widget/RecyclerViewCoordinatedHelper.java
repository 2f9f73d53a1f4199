/*
 * One shared helper keeps a single link at a time between two lists and a horizontal scroll view.
 * Each list gets a listener that replays its vertical scroll onto the other, and the scroll view's
 * listener halts both on sideways motion. The helper holds the lists and their listeners until the
 * next coordinated call replaces them.
 */
package com.aldemex.xsxt.xsj.gw.ui.view.widget;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

/**
 * Keeps a fixed left column list and the table list right of it at the same vertical position:
 * the list the user scrolls moves the other one with it. The table sits in a horizontal scroll
 * view; scrolling it sideways stops both lists, so a slanted swipe does not leave them gliding.
 */
public class RecyclerViewCoordinatedHelper {

    /**
     * There is a single shared instance, so linking a second pair of lists drops the link of the
     * first.
     */
    private static RecyclerViewCoordinatedHelper sInstance;

    private RecyclerView mLeft;
    private RecyclerView mRight;
    private RecyclerView.OnScrollListener mLeftListener;
    private RecyclerView.OnScrollListener mRightListener;

    public static synchronized RecyclerViewCoordinatedHelper getInstance() {
        if (sInstance == null) {
            sInstance = new RecyclerViewCoordinatedHelper();
        }
        return sInstance;
    }

    /**
     * Links the two lists (replacing a link made before) and the scroll view.
     */
    public void coordinated(final RecyclerView left, final RecyclerView right, ObservableHorizontalScrollView scrollView) {
        // Removing the old listeners first keeps a list that is linked again from getting two
        // followers.
        if (mLeft != null) {
            mLeft.removeOnScrollListener(mLeftListener);
        }
        if (mRight != null) {
            mRight.removeOnScrollListener(mRightListener);
        }
        mLeft = left;
        mRight = right;
        // Each listener is built for the opposite list: left's listener moves right, and right's
        // moves left.
        mLeftListener = follower(right);
        mRightListener = follower(left);
        left.addOnScrollListener(mLeftListener);
        right.addOnScrollListener(mRightListener);
        scrollView.setOnScrollChangedListener(new ObservableHorizontalScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(ObservableHorizontalScrollView view, int x, int y, int oldX, int oldY) {
                // Only a change in x counts; vertical offsets of the horizontal scroll view are
                // ignored.
                if (x != oldX) {
                    left.stopScroll();
                    right.stopScroll();
                }
            }
        });
    }

    private static RecyclerView.OnScrollListener follower(final RecyclerView other) {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // A touch on this list ends a fling of the other one.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    other.stopScroll();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only the list being scrolled by the user leads; the other one, moved by
                // scrollBy, stays idle and so does not echo the move back.
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE && dy != 0) {
                    // The same dy moves the other list: dragging left down by 30 pixels scrolls
                    // right by 30 too.
                    other.scrollBy(0, dy);
                }
            }
        };
    }
}
