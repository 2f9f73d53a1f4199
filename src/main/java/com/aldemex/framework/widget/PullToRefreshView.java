/*
 * Wraps one scrolling child in a vertical layout, with a header above it and a footer below it
 * that both start out of view; a pull scrolls this layout itself and leaves the content in place.
 * onInterceptTouchEvent asks startPull whether a vertical move at the content's top or end begins
 * a pull, and from then on onTouchEvent adds up mOffset, switches the header or footer state and
 * scrolls by it. On release, a pull that passed the header or footer height calls headerRefreshing
 * or footerRefreshing, which keep that side in view and call its listener. The caller ends the
 * refresh with onHeaderRefreshComplete or onFooterRefreshComplete, which scroll back through
 * scrollBack. mHeaderState, mFooterState, mPullState and mOffset are shared by all these steps.
 */
package com.aldemex.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aldemex.framework.R;

/**
 * Vertical layout around one scrolling view (list, grid, scroll view, RecyclerView). Pulling down
 * at its top shows a header; released far enough, the header stays with a spinner and
 * {@link OnHeaderRefreshListener#onHeaderRefresh} is called until {@link #onHeaderRefreshComplete}.
 * Pulling up at its end does the same with a footer and {@link OnFooterRefreshListener}.
 * The header sits above the top edge and the footer below the bottom edge; pulling scrolls this
 * view to show them.
 */
public class PullToRefreshView extends LinearLayout {

    /**
     * States of each side, kept apart in mHeaderState and mFooterState; setHeaderState and
     * setFooterState change the text and spinner along with the state.
     */
    private static final int PULL_TO_REFRESH = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;

    /**
     * Direction of the gesture now running; startPull sets it, and it returns to PULL_NONE on
     * ACTION_DOWN and when a gesture ends.
     */
    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    private final View mHeaderView;
    private final TextView mHeaderTextView;
    private final TextView mHeaderUpdateTextView;
    private final ProgressBar mHeaderProgressBar;
    /**
     * Read from the header layout's params, so the header layout needs a fixed height:
     * wrap_content or match_parent would leave a negative constant here. mOffset must reach this
     * value to switch to RELEASE_TO_REFRESH.
     */
    private final int mHeaderHeight;
    /**
     * The footer fields are set only in onFinishInflate, so a view built in code keeps them null
     * and zero; startPull then never starts a pull up, and setFooterState stores the state without
     * touching views.
     */
    private View mFooterView;
    private TextView mFooterTextView;
    private ProgressBar mFooterProgressBar;
    private int mFooterHeight;

    private int mHeaderState = PULL_TO_REFRESH;
    private int mFooterState = PULL_TO_REFRESH;
    private boolean mEnablePullRefresh = true;
    private boolean mEnableLoadMore = true;
    private int mPullState = PULL_NONE;
    /**
     * Raw screen Y of the last handled event; each move is measured from it.
     */
    private float mLastY;
    /** How far the header (positive) or footer (negative) is pulled out, in px. */
    private float mOffset;
    /**
     * Minimum finger move in px before startPull reports a pull.
     */
    private final int mTouchSlop;

    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterRefreshListener mOnFooterRefreshListener;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderView = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this, false);
        mHeaderTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_header_text);
        mHeaderUpdateTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_header_time);
        mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_header_progress);
        // A negative top margin equal to the header height puts the header just above the top
        // edge, so it shows only while scrollY is negative; index 0 keeps it ahead of the children
        // the layout file adds later.
        LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
        mHeaderHeight = params.height;
        params.topMargin = -mHeaderHeight;
        addView(mHeaderView, 0, params);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The footer goes after the children of the layout file.
        mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.pull_to_refresh_footer, this, false);
        mFooterTextView = (TextView) mFooterView.findViewById(R.id.pull_to_refresh_footer_text);
        mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.pull_to_refresh_footer_progress);
        // The footer also needs a fixed height, because a pull up must reach this value and a
        // running refresh scrolls by exactly this much.
        mFooterHeight = mFooterView.getLayoutParams().height;
        // Appended after the layout file's children, so getContentView still finds the content at
        // index 1.
        addView(mFooterView);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        mOnHeaderRefreshListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        mOnFooterRefreshListener = listener;
    }

    /**
     * Whether pulling down refreshes.
     */
    public void setRefreshHeaderState(boolean enable) {
        mEnablePullRefresh = enable;
    }

    /**
     * Whether pulling up loads more.
     */
    public void setRefreshFooterState(boolean enable) {
        mEnableLoadMore = enable;
    }

    /**
     * Shows the header refreshing and calls the header listener, as a pull would.
     */
    public void headerRefreshing() {
        setHeaderState(REFRESHING);
        // A scrollY of -mHeaderHeight shows the whole header above the content and holds it there
        // until the refresh completes.
        scrollTo(0, -mHeaderHeight);
        if (mOnHeaderRefreshListener != null) {
            mOnHeaderRefreshListener.onHeaderRefresh(this);
        }
    }

    private void footerRefreshing() {
        setFooterState(REFRESHING);
        // A positive scrollY equal to the footer height brings the footer up into view.
        scrollTo(0, mFooterHeight);
        if (mOnFooterRefreshListener != null) {
            mOnFooterRefreshListener.onFooterRefresh(this);
        }
    }

    /**
     * Ends the header refresh and shows the time of this update in the header.
     */
    public void onHeaderRefreshComplete(CharSequence lastUpdated) {
        mHeaderUpdateTextView.setText("最近更新：" + lastUpdated);
        mHeaderUpdateTextView.setVisibility(VISIBLE);
        onHeaderRefreshComplete();
    }

    public void onHeaderRefreshComplete() {
        // Does nothing unless a header refresh is running, so a second call, or one made with no
        // refresh running, changes nothing.
        if (mHeaderState == REFRESHING) {
            setHeaderState(PULL_TO_REFRESH);
            scrollBack();
        }
    }

    public void onFooterRefreshComplete() {
        if (mFooterState == REFRESHING) {
            setFooterState(PULL_TO_REFRESH);
            scrollBack();
        }
    }

    /**
     * Back to the content, or to the header or footer that is still refreshing.
     */
    private void scrollBack() {
        // Header first, then footer. Example: the header completes while the footer is still
        // refreshing, so the view scrolls to mFooterHeight; with both sides idle it scrolls to 0.
        scrollTo(0, mHeaderState == REFRESHING ? -mHeaderHeight : mFooterState == REFRESHING ? mFooterHeight : 0);
    }

    private void setHeaderState(int state) {
        mHeaderState = state;
        mHeaderProgressBar.setVisibility(state == REFRESHING ? VISIBLE : GONE);
        mHeaderTextView.setText(state == REFRESHING ? "正在刷新..." : state == RELEASE_TO_REFRESH ? "松开刷新" : "下拉刷新");
    }

    private void setFooterState(int state) {
        mFooterState = state;
        // Before onFinishInflate there are no footer views, so only the state is stored.
        if (mFooterView != null) {
            mFooterProgressBar.setVisibility(state == REFRESHING ? VISIBLE : GONE);
            mFooterTextView.setText(state == REFRESHING ? "正在加载..." : state == RELEASE_TO_REFRESH ? "松开加载更多" : "上拉加载更多");
        }
    }

    /**
     * The scrolling view this layout wraps: the first child of the layout file.
     */
    private View getContentView() {
        // Index 0 is always the header; index 1 holds the content unless the footer sits there,
        // meaning the layout has no child of its own. In that case null is returned and no pull
        // can start. Only the first of several children is used.
        return getChildCount() > 1 && getChildAt(1) != mFooterView ? getChildAt(1) : null;
    }

    /**
     * Decides from a vertical move whether a pull starts: down when the content is at its top, up
     * when it is at its end. No new pull starts while a refresh runs.
     */
    private boolean startPull(float dy) {
        View content = getContentView();
        // No pull starts without content or while either side refreshes, so a gesture during a
        // refresh reaches the content as usual.
        if (content == null || mHeaderState == REFRESHING || mFooterState == REFRESHING) {
            return false;
        }
        // A positive dy means the finger moved down. The move must exceed the slop, the content
        // must be unable to scroll further up, and a header listener must be set; without a
        // listener, pulling down does nothing.
        if (dy > mTouchSlop && mEnablePullRefresh && mOnHeaderRefreshListener != null
                && !content.canScrollVertically(-1)) {
            mPullState = PULL_DOWN;
        } else if (dy < -mTouchSlop && mEnableLoadMore && mOnFooterRefreshListener != null && mFooterView != null
                && !content.canScrollVertically(1)) {
            mPullState = PULL_UP;
        }
        // mPullState is not cleared here, so once a direction is set this keeps returning true
        // until the next ACTION_DOWN or the end of the gesture.
        return mPullState != PULL_NONE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture clears the previous pull; returning false still lets the child
                // receive the down.
                mLastY = event.getRawY();
                mPullState = PULL_NONE;
                mOffset = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // From here the layout takes the gesture, and later moves reach onTouchEvent.
                // mLastY is reset so the slop distance is not counted in mOffset.
                if (startPull(event.getRawY() - mLastY)) {
                    mLastY = event.getRawY();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the down; returning true keeps the rest of the
                // gesture coming here.
                mLastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A gesture that was never intercepted can still start a pull here, on the same
                // terms as in onInterceptTouchEvent.
                if (mPullState == PULL_NONE) {
                    if (startPull(event.getRawY() - mLastY)) {
                        mLastY = event.getRawY();
                    }
                    return true;
                }
                // Half the finger's way, so the pull feels heavy.
                mOffset += (event.getRawY() - mLastY) / 2;
                mLastY = event.getRawY();
                if (mPullState == PULL_DOWN) {
                    // Clamped at 0, so pushing back past the start never turns a pull down into an
                    // upward scroll.
                    mOffset = Math.max(0, mOffset);
                    // Example: header height 120 px, finger 300 px down, so mOffset is 150, which
                    // is at least 120, and the state becomes RELEASE_TO_REFRESH; moving back up
                    // until mOffset falls below 120 returns it to PULL_TO_REFRESH.
                    setHeaderState(mOffset >= mHeaderHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
                } else {
                    // For a pull up mOffset stays at or below 0, and its size is compared with the
                    // footer height.
                    mOffset = Math.min(0, mOffset);
                    setFooterState(-mOffset >= mFooterHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
                }
                // scrollY is minus mOffset: an offset of 150 gives scrollY -150 and shows 150 px
                // of header.
                scrollTo(0, -(int) mOffset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // ACTION_CANCEL is handled like ACTION_UP, so a cancelled gesture that passed the
                // threshold still starts a refresh; a shorter pull only scrolls back.
                if (mPullState == PULL_DOWN && mHeaderState == RELEASE_TO_REFRESH) {
                    headerRefreshing();
                } else if (mPullState == PULL_UP && mFooterState == RELEASE_TO_REFRESH) {
                    footerRefreshing();
                } else if (mPullState != PULL_NONE) {
                    scrollBack();
                }
                // Cleared after every gesture, so the next one starts from scrollY alone.
                mPullState = PULL_NONE;
                mOffset = 0;
                return true;
        }
        // Other actions, such as extra pointers, go to LinearLayout.
        return super.onTouchEvent(event);
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }
}
