/*
 * Shows a floor-by-room grid for a HouseRes: a left list of floor codes and a right list of rooms
 * inside a horizontal scroller. Both lists are filled from the same floor list, so their rows line
 * up. Settings arrive in the arguments Bundle (title, data, filter flag, calculator flag and tab
 * index) and are read in beforeInflateView, before the layout exists. Data can later be replaced
 * through setHouseRes. Every refresh rebuilds the right adapter and its empty view but reuses the
 * left adapter.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.house;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.lorrilio.view.base.ConsultantBaseFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.aldemex.libutils.ListUtils;
import com.aldemex.libutils.ScreenUtils;
import com.aldemex.libutils.SizeUtils;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.data.remote.res.HouseRes;
import com.aldemex.xsxt.xsj.gw.ui.adapter.HouseListAdapter;
import com.aldemex.xsxt.xsj.gw.ui.view.EmptyView;
import com.aldemex.xsxt.xsj.gw.ui.view.widget.ObservableHorizontalScrollView;
import com.aldemex.xsxt.xsj.gw.ui.view.widget.RecyclerViewCoordinatedHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 房源列表
 */
public class HouseListFragment extends ConsultantBaseFragment {

    private String mTitle;
    private boolean mIsCalculator = false;
    private int mTabIndex = 0;
    private boolean mHasFilterCondition = false;

    private HouseRes mHouseRes;
    /**
     * One adapter instance serves the whole fragment life; each row shows one floor code string in
     * tv_name.
     */
    private BaseQuickAdapter<String, BaseViewHolder> mLeftAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_floor_name) {
        @Override
        protected void convert(@NonNull BaseViewHolder helper, String item) {
            helper.setText(R.id.tv_name, item);
        }
    };
    private HouseListAdapter mRightAdapter;

    @BindView(R.id.rv_left)
    RecyclerView mLeftRecyclerView;
    @BindView(R.id.scroll_view)
    ObservableHorizontalScrollView mObservableHorizontalScrollView;
    @BindView(R.id.rv_right)
    RecyclerView mRightRecyclerView;

    /**
     * Builds a fragment with no title and no HouseRes, so it opens in portrait without a title bar
     * and shows nothing until setHouseRes supplies data. The extra keys are added on top of
     * buildBundle's bundle.
     */
    public static HouseListFragment newInstance(int fromType, boolean isCalculator, int tabIndex) {
        Bundle bundle = buildBundle(null, null, false);
        bundle.putInt("fromType", fromType);
        bundle.putBoolean("isCalculator", isCalculator);
        bundle.putInt("tabIndex", tabIndex);
        HouseListFragment fragment = new HouseListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stores only the title, the data and the filter flag. A null or empty tag later means
     * portrait with no title bar, and a non-empty tag means landscape with that title.
     */
    public static Bundle buildBundle(@Nullable String tag, @Nullable HouseRes houseRes, boolean hasFilterCondition) {
        Bundle bundle = new Bundle();
        bundle.putString("title", tag);
        bundle.putParcelable("houseRes", houseRes);
        bundle.putBoolean("hasFilterCondition", hasFilterCondition);
        return bundle;
    }

    @Override
    protected void beforeInflateView() {
        super.beforeInflateView();
        if (getArguments() != null) {
            mTitle = getArguments().getString("title");
            mHouseRes = getArguments().getParcelable("houseRes");
            mHasFilterCondition = getArguments().getBoolean("hasFilterCondition");
            // requireNonNull throws if the fragment is not attached to an activity when arguments
            // are present. The orientation is set on the host activity, so it applies to the whole
            // screen, not only to this fragment.
            Objects.requireNonNull(getActivity()).setRequestedOrientation(TextUtils.isEmpty(mTitle) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mIsCalculator = getArguments().getBoolean("isCalculator", false);
            mTabIndex = getArguments().getInt("tabIndex", 0);
        }
    }

    @Override
    protected int contentView() {
        return R.layout.fragment_house_list;
    }

    @Override
    protected boolean titleBarVisible() {
        return !TextUtils.isEmpty(mTitle);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitleBar(true, mTitle);
        refreshUI();
    }

    private void refreshUI() {
        // Does nothing when no HouseRes is set, leaving the lists as they were. The views must
        // already be bound, because every step below uses them.
        if (mHouseRes != null) {
            List<HouseRes.Floor> floorList = mHouseRes.getAllUnitFloorList();
            // count starts as the HouseRes field x. With a filter, empty items are removed first
            // and count is recomputed from what remains; the count and the floor list then go to
            // the right adapter together.
            int count = mHouseRes.x;
            if (mHasFilterCondition) {
                floorList = HouseRes.filterEmptyItemFloorList(floorList);
                count = HouseRes.getFloorRoomCount(floorList);
            }

            // Runs on every refresh, so each call creates a new HouseListAdapter and hands the
            // views to the coordination helper again, while the left adapter object stays the
            // same.
            initRecyclerView();

            if (!ListUtils.isEmpty(floorList)) {
                List<String> leftList = new ArrayList<>();
                for (HouseRes.Floor floor : floorList) {
                    leftList.add(floor.floorCode);
                }

                mLeftAdapter.setNewData(leftList);
                mRightAdapter.setNewData(count, floorList);
            } else {
                // Null clears both lists, and the right list then shows the empty view set up in
                // initRecyclerView.
                mLeftAdapter.setNewData(null);
                mRightAdapter.setNewData(null);
            }

            // Returns the scroller to its left and top edges so new data is not shown at the
            // previous scroll position.
            mObservableHorizontalScrollView.fullScroll(View.FOCUS_LEFT);
            mObservableHorizontalScrollView.fullScroll(View.FOCUS_UP);
        }
    }

    private void initRecyclerView() {
        mLeftRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRightRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mLeftRecyclerView.setAdapter(mLeftAdapter);
        mRightAdapter = new HouseListAdapter(mIsCalculator, mTabIndex);
        EmptyView emptyView = new EmptyView(getActivity());
        // The width is the screen width less 120dp, for example 1080 px minus 360 px at a density
        // of 3, giving 720 px; the height fills the parent.
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(120), ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView.configEmptyView(R.drawable.bg_no_house, "无房源", "没有相关房源，请尝试其他筛选项");
        mRightAdapter.setEmptyView(emptyView);
        mRightRecyclerView.setAdapter(mRightAdapter);

        RecyclerViewCoordinatedHelper.getInstance().coordinated(mLeftRecyclerView, mRightRecyclerView, mObservableHorizontalScrollView);
    }

    /**
     * Call this only after the view is created, because refreshUI uses the bound views. Passing
     * null leaves the lists showing the old data.
     */
    public void setHouseRes(HouseRes mHouseRes, boolean mHasFilterCondition) {
        this.mHouseRes = mHouseRes;
        this.mHasFilterCondition = mHasFilterCondition;
        refreshUI();
    }
}
