/*
 * Runs the house sale-control page: a stage-and-building selector, a filter-condition bar and a
 * child HouseListFragment that displays the house data. On start and on pull-to-refresh it fetches
 * the stage/building list, restores the last selection from GlobalStore or falls back when that
 * selection is stale, then resets the filters and requests the house list for that building,
 * handing the result to the child. Picking another stage/building, or confirming conditions in the
 * filter popup, reruns the house request; the filter popup first fetches the house types and areas
 * of the current building. The selection indexes and filter fields are shared state that every
 * request builder reads, and an event with code 4096 clears the stored selection and reloads from
 * scratch.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.house;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorrilio.bean.house.StageBuild;
import com.lorrilio.net.NetMaybeObservable;
import com.lorrilio.view.act.FragmentSingleAct;
import com.lorrilio.view.base.ConsultantBaseFragment;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.aldemex.libcore.net.AutoDisposeUtils;
import com.aldemex.libui.helper.SwipeRefreshHelper;
import com.aldemex.libutils.ListUtils;
import com.aldemex.libutils.ToastUtils;
import com.aldemex.libutils.eventbus.Event;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.data.local.GlobalStore;
import com.aldemex.xsxt.xsj.gw.data.remote.req.HouseReq;
import com.aldemex.xsxt.xsj.gw.data.remote.req.ProductAndAreaReq;
import com.aldemex.xsxt.xsj.gw.data.remote.res.HouseRes;
import com.aldemex.xsxt.xsj.gw.data.remote.res.ProductAndAreaRes;
import com.aldemex.xsxt.xsj.gw.ui.view.EmptyView;
import com.aldemex.xsxt.xsj.gw.ui.view.popup.FilterConditionPopupWindow;
import com.aldemex.xsxt.xsj.gw.ui.view.popup.LinkedListPopupWindow;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Arguments from buildBundle are read in beforeInflateView and forwarded to the child list
 * fragment; newInstance supplies an empty bundle, so the field defaults apply (tab entry, not
 * calculator, tab index 0).
 */
@NBSInstrumented
public class HouseSaleControlFragment extends ConsultantBaseFragment {
    //1 从首页 Tab 进来，2 从入口进来
    public static final int FROM_TYPE_TAB = 1;
    public static final int FROM_TYPE_PAGE = 2;
    /**
     * Lint uses this to restrict fromType ints to the two constants above; with SOURCE retention
     * it is not kept in class files.
     */
    @IntDef({FROM_TYPE_TAB, FROM_TYPE_PAGE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface FromType {
    }

    @BindView(R.id.refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.empty_view)
    EmptyView mEmptyView;//空页面

    @BindView(R.id.constraintLayout)
    ConstraintLayout mConstraintLayout;

    @BindView(R.id.tv_filter_stage)
    TextView mFilterStageTextView;

    @BindView(R.id.tv_filter_condition)
    TextView mFilterConditionTextView;

    @BindView(R.id.ll_filter_condition)
    LinearLayout mFilterConditionLinearLayout;

    @BindView(R.id.ll_filter_condition_content)
    LinearLayout mFilterConditionContentLinearLayout;

    @BindView(R.id.tv_sale_already)
    TextView mSaleAlreadyTextView;

    @BindView(R.id.tv_sale_control)
    TextView mSaleControlTextView;

    /**
     * Latest house response, passed to the landscape screen on click; it stays null until the
     * first successful loadData.
     */
    private HouseRes mHouseRes;
    @Nullable
    private HouseListFragment mHouseListFragment;

    private List<StageBuild> mStageBuildFilterList;//见房源页面，拼接的期别，楼栋列表

    /**
     * These three launch options come from the arguments and are only forwarded to
     * HouseListFragment.newInstance.
     */
    private int mFromType = FROM_TYPE_TAB;
    private boolean mIsCalculator = false;
    private int mTabIndex = 0;

    public static final int DEFAULT_SELECTED_POSITION = 0;

    /**
     * Index into mStageBuildFilterList; mSelectedPosition2 indexes that stage's buildingList. Both
     * are persisted through GlobalStore so the next load restores them.
     */
    private int mSelectedPosition1 = DEFAULT_SELECTED_POSITION;//见房源页面，选中的期别
    private int mSelectedPosition2 = DEFAULT_SELECTED_POSITION;//见房源页面，选中的楼栋

    /**
     * Sentinels -1 and the empty string mean "no filter": loadData leaves the matching request
     * field unset, and the condition bar shows no chip for it.
     */
    private int mSelectedHouseStatus = -1;//见房源页面，选中的房源状态
    private String mSelectedHouseType = "";//见房源页面，选中的户型
    /**
     * Prices are held in units of ten thousand; loadData multiplies them by 10000 before sending.
     */
    private long mSelectedLowestPrice = -1;//见房源页面，选中的最低价格(万元)
    private long mSelectedHighestPrice = -1;//见房源页面，选中的最高价格(万元)
    private List<Double> mSelectedAreaList = new ArrayList<>();//见房源页面，选中的面积

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected boolean titleBarVisible() {
        return false;
    }

    @Override
    protected int contentView() {
        return R.layout.fragment_house_sale_control;
    }

    @Override
    protected void beforeInflateView() {
        super.beforeInflateView();
        // With no arguments the field defaults above stay in effect.
        if (getArguments() != null) {
            mFromType = getArguments().getInt("fromType", FROM_TYPE_TAB);
            mIsCalculator = getArguments().getBoolean("isCalculator", false);
            mTabIndex = getArguments().getInt("tabIndex", 0);
        }
    }

    public static HouseSaleControlFragment newInstance() {
        Bundle args = new Bundle();
        HouseSaleControlFragment fragment = new HouseSaleControlFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * The keys written here must match the ones read in beforeInflateView.
     */
    public static Bundle buildBundle(@FromType int fromType, boolean isCalculator, int tabIndex) {
        Bundle args = new Bundle();
        args.putInt("fromType", fromType);
        args.putBoolean("isCalculator", isCalculator);
        args.putInt("tabIndex", tabIndex);
        return args;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // The child is looked up in the saved state before initFragment runs, so a restored child
        // is reused instead of a second one being created.
        SwipeRefreshHelper.init(mRefreshLayout, onRefreshListener);
        initLegendText();
        boolean hasSavedInstanceState = savedInstanceState != null;
        if (hasSavedInstanceState) {
            // The key matches the one onSaveInstanceState writes with putFragment.
            mHouseListFragment = (HouseListFragment) getChildFragmentManager().getFragment(savedInstanceState, HouseListFragment.class.getSimpleName());
        }

        initFragment(hasSavedInstanceState);
        // Every entry into the page starts with the stage list; the house list loads only after a
        // valid stage/building is chosen.
        loadStageList();
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The reference is saved only when a child exists, so that initView can find it again
        // after recreation.
        if (mHouseListFragment != null) {
            getChildFragmentManager().putFragment(outState, HouseListFragment.class.getSimpleName(), mHouseListFragment);
        }
    }

    @Override
    protected void onReceiveEvent(Event event) {
        super.onReceiveEvent(event);
        // Code 4096 resets the whole page; every other code is left to the base class.
        if (event.code == 4096) {
            resetPage();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When request 2306 returns RESULT_OK, its intent is forwarded to the host activity, which
        // then closes; super still runs for every result.
        if (resultCode == Activity.RESULT_OK && requestCode == 2306 && getActivity() != null) {
            //回传结果给宿主页面并关闭
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A refresh reloads the stage list, which through refreshDataAndUI also resets any chosen
     * filter conditions.
     */
    protected SwipeRefreshLayout.OnRefreshListener onRefreshListener = () -> loadStageList();

    @OnClick({R.id.ib_landscape, R.id.tv_filter_stage, R.id.tv_filter_condition})
    @Override
    public void onClick(View v) {
        // Each enter needs a matching onClickEventExit, which is why the early return below calls
        // exit first.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ib_landscape:
                // The landscape screen gets the current stage-building label, the latest mHouseRes
                // (null before the first load) and whether the condition bar is showing.
                String trim = mFilterStageTextView.getText().toString().trim();
                boolean houseConditionShow = mFilterConditionLinearLayout.getVisibility() == View.VISIBLE;
                FragmentSingleAct.launchAct(getActivity(), HouseListFragment.class, HouseListFragment.buildBundle(trim, mHouseRes, houseConditionShow));
                break;
            case R.id.tv_filter_stage:
                // Until a stage list has loaded, there is nothing to choose, so the click does
                // nothing.
                if (ListUtils.isEmpty(mStageBuildFilterList)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                showFilterStagePopupWindow();
                break;
            case R.id.tv_filter_condition:
                refreshFilterConditionAndShowPopupWindow();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void initLegendText() {
        mSaleAlreadyTextView.setText("我的已售");
        mSaleControlTextView.setText("其他已售");
    }

    private void initFragment(boolean hasSavedInstanceState) {
        if (mHouseListFragment == null) {
            mHouseListFragment = HouseListFragment.newInstance(mFromType, mIsCalculator, mTabIndex);
        }
        if (mHouseListFragment != null) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            // After recreation the restored child is put back with replace, so the container holds
            // it only once; on a fresh start it is added.
            if (hasSavedInstanceState) {
                fragmentTransaction.replace(R.id.frameLayout, mHouseListFragment, HouseListFragment.class.getSimpleName());
            } else {
                fragmentTransaction.add(R.id.frameLayout, mHouseListFragment, HouseListFragment.class.getSimpleName());
            }
            // commitAllowingStateLoss commits even when the fragment state has already been saved,
            // instead of throwing.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }


    /**
     * 获取拼接的期别，楼栋列表
     */
    private void loadStageList() {
        // The stage/building structure is requested for the logged-in account's project code,
        // phone and consultant id.
        HashMap<String, Object> body = new HashMap<>();
        body.put("proCode", App.getInstance().getAccount().pro_code);
        body.put("salesPhone", App.getInstance().getAccount().phone);
        body.put("relateId", App.getInstance().getAccount().consultantId);
        // Both callbacks hide the loading view and stop the refresh spinner, so neither is left
        // running whatever the outcome.
        showLoading();
        netApi.willHouseStruTask(body).as(AutoDisposeUtils.bindLifecycle(this)).subscribe(new NetMaybeObservable<ArrayList<StageBuild>>() {
            @Override
            public void onSuccess(ArrayList<StageBuild> stageBuildArrayList) {
                hideLoading();
                SwipeRefreshHelper.refreshing(mRefreshLayout, false);
                // The flag is true when the list has items; it then shows the content layout and
                // hides the empty view.
                boolean empty = !ListUtils.isEmpty(stageBuildArrayList);
                mEmptyView.setVisibility(empty ? View.GONE : View.VISIBLE);
                mConstraintLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
                if (empty) {
                    mStageBuildFilterList = stageBuildArrayList;
                    // GlobalStore returns the stage index at [0] and the building index at [1].
                    mSelectedPosition1 = GlobalStore.getInstance().getHouseStageAndBuilding()[0];
                    mSelectedPosition2 = GlobalStore.getInstance().getHouseStageAndBuilding()[1];
                    // The stored positions can be stale against a new list, so they are
                    // bounds-checked. The stage index is tested before it is used in get(), so the
                    // short-circuit order must stay. Any miss falls back to the first stage that has
                    // buildings, building 0, and is saved back.
                    if (mSelectedPosition1 < 0 || mSelectedPosition1 > mStageBuildFilterList.size() - 1 || mSelectedPosition2 < 0 || mSelectedPosition2 > mStageBuildFilterList.get(mSelectedPosition1).buildingList.size() - 1) {
                        mSelectedPosition1 = 0;
                        // Skips leading stages with no buildings but stops at the last index; for
                        // example, building-list sizes [0, 0, 3] give stage 2. If every stage is
                        // empty it stops on the last one, and the check below catches that.
                        while (mSelectedPosition1 < mStageBuildFilterList.size() - 1 && ListUtils.isEmpty(mStageBuildFilterList.get(mSelectedPosition1).buildingList)) {
                            mSelectedPosition1++;
                        }
                        mSelectedPosition2 = 0;
                        GlobalStore.getInstance().saveHouseStageAndBuilding(mSelectedPosition1, mSelectedPosition2);
                    }
                    // No stage has any building, so only the empty view shows.
                    if (ListUtils.isEmpty(mStageBuildFilterList.get(mSelectedPosition1).buildingList)) {
                        mEmptyView.setVisibility(View.VISIBLE);
                        mConstraintLayout.setVisibility(View.GONE);
                        return;
                    }
                    // Reached only with valid indexes into a stage that has buildings, which
                    // switchStageAndBuild and loadData rely on when they call get().
                    refreshDataAndUI();
                }
            }

            @Override
            public void onError(Throwable e) {
                // On failure the page keeps whatever views it already had visible.
                super.onError(e);
                hideLoading();
                SwipeRefreshHelper.refreshing(mRefreshLayout, false);
            }
        });
    }

    /**
     * 切换楼栋，刷新数据列表，刷新 UI
     */
    private void refreshDataAndUI() {
        // The filters are cleared in switchStageAndBuild before loadData builds its request, so a
        // new building is always first requested unfiltered.
        switchStageAndBuild();
        loadData();
    }

    /**
     * 切换楼栋，刷新 UI
     */
    private void switchStageAndBuild() {
        if (ListUtils.isEmpty(mStageBuildFilterList)) {
            return;
        }
        // Indexes are assumed valid here; they come either from the bounds check in loadStageList
        // or from the popup's selection.
        StageBuild stage = mStageBuildFilterList.get(mSelectedPosition1);
        StageBuild.Build build = stage.buildingList.get(mSelectedPosition2);
        // The label combines the stage and building names, for example "Phase 1-Building 3".
        String stageBuild = String.format("%s-%s", stage.stageName, build.buildingName);
        mFilterStageTextView.setText(stageBuild);
        // Saving on every switch is what lets the next visit or refresh restore this selection.
        GlobalStore.getInstance().saveHouseStageAndBuilding(mSelectedPosition1, mSelectedPosition2);
        resetFilterConditionAndUI();//切换期别，楼栋后，条件重置
    }

    /**
     * 根据已选中期别，楼栋，加载数据列表
     */
    private void loadData() {
        // With no stage list there are no ids to request, so no request is sent.
        if (ListUtils.isEmpty(mStageBuildFilterList)) {
            return;
        }
        HouseReq houseReq = new HouseReq();
        houseReq.proCode = App.getInstance().getAccount().pro_code;
        houseReq.relateId = App.getInstance().getAccount().consultantId;
        houseReq.userType = App.getInstance().getAccount().userType;

        StageBuild stage = mStageBuildFilterList.get(mSelectedPosition1);
        StageBuild.Build build = stage.buildingList.get(mSelectedPosition2);

        houseReq.stageId = stage.stageId;
        houseReq.buildingId = build.buildingId;

        // Each filter is copied into the request only when it differs from its sentinel; an unset
        // filter leaves the field at its HouseReq default.
        if (mSelectedHouseStatus != -1) {
            houseReq.houseStatus = mSelectedHouseStatus;
        }
        if (!TextUtils.isEmpty(mSelectedHouseType)) {
            houseReq.productType = mSelectedHouseType;
        }
        if (mSelectedLowestPrice != -1) {
            // Converts units of ten thousand to the request's unit; for example, 150 becomes
            // 1,500,000. The long arithmetic avoids int overflow for large bounds.
            houseReq.priceStart = mSelectedLowestPrice * 10000;
        }
        if (mSelectedHighestPrice != -1) {
            houseReq.priceEnd = mSelectedHighestPrice * 10000;
        }
        if (!ListUtils.isEmpty(mSelectedAreaList)) {
            houseReq.areaList = mSelectedAreaList;
        }

        showLoading();
        netApi.houseList(houseReq).as(AutoDisposeUtils.bindLifecycle(this)).subscribe(new NetMaybeObservable<HouseRes>() {
            @Override
            public void onSuccess(HouseRes houseRes) {
                hideLoading();
                SwipeRefreshHelper.refreshing(mRefreshLayout, false);
                // Kept so the landscape button can pass the same data on.
                mHouseRes = houseRes;
                // The bar's visibility is read when the response arrives, so it reflects the
                // filters that were applied just before loadData ran.
                boolean houseConditionShow = mFilterConditionLinearLayout.getVisibility() == View.VISIBLE;
                if (mHouseListFragment != null) {
                    mHouseListFragment.setHouseRes(houseRes, houseConditionShow);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideLoading();
                SwipeRefreshHelper.refreshing(mRefreshLayout, false);
            }

        });
    }

    /**
     * 重置房源状态，户型，面积，价格的筛选条件，并刷新UI
     */
    private void resetFilterConditionAndUI() {
        mSelectedHouseStatus = -1;//重置房源状态
        mSelectedHouseType = "";//重置户型
        mSelectedLowestPrice = -1;//重置总价
        mSelectedHighestPrice = -1;
        // A new empty list is assigned rather than clearing the current one.
        mSelectedAreaList = new ArrayList<>();//重置面积
        initFilterConditionContentLinearLayout();//根据已选中筛选条件刷新 "条件 UI"
    }

    /**
     * 重置页面
     */
    private void resetPage() {
        // Shows the empty state and clears the stored selection before reloading, so loadStageList
        // works without the previous indexes.
        mFilterStageTextView.setText("");
        mEmptyView.setVisibility(View.VISIBLE);
        mConstraintLayout.setVisibility(View.GONE);
        GlobalStore.getInstance().clearHouseStageAndBuilding();
        loadStageList();
    }

    /**
     * 期别，楼栋筛选
     * LinkedListPopupWindow LinkedItem 主项为拼装期别、LinkedItem 次项为拼装楼栋
     */
    private void showFilterStagePopupWindow() {
        if (ListUtils.isEmpty(mStageBuildFilterList)) {
            return;
        }
        // Stages become the main items and their buildings the sub-items of the linked list.
        List<LinkedListPopupWindow.LinkedItem> stageBuildList = StageBuild.convertStageBuildList2LinkedItemList(mStageBuildFilterList);//转换成 LinkedItem
        // The popup opens with the current stage and building preselected.
        LinkedListPopupWindow linkedListPopupWindow = new LinkedListPopupWindow(mContext, stageBuildList, mSelectedPosition1, mSelectedPosition2);
        linkedListPopupWindow.showAsDropDown(mFilterStageTextView);
        // A pick stores both indexes and runs refreshDataAndUI, which saves the selection, resets
        // the filters and reloads the houses.
        linkedListPopupWindow.setOnItemClickListener((position1, position2) -> {
            mSelectedPosition1 = position1;
            mSelectedPosition2 = position2;
            refreshDataAndUI();
        });
        //Popup 箭头动画
        mFilterStageTextView.setSelected(true);
        linkedListPopupWindow.setOnDismissListener(() -> {
            mFilterStageTextView.setSelected(false);
        });
    }

    /**
     * 产品筛选(户型，面积，价格)，需要刷新户型、面积筛选列表
     */
    private void refreshFilterConditionAndShowPopupWindow() {
        // The request needs the ids of the current stage and building, so it needs a loaded list.
        if (ListUtils.isEmpty(mStageBuildFilterList)) {
            return;
        }
        ProductAndAreaReq productAndAreaReq = new ProductAndAreaReq();
        productAndAreaReq.proCode = App.getInstance().getAccount().pro_code;
        productAndAreaReq.stageId = mStageBuildFilterList.get(mSelectedPosition1).stageId;
        productAndAreaReq.buildingId = mStageBuildFilterList.get(mSelectedPosition1).buildingList.get(mSelectedPosition2).buildingId;

        showLoading();
        netApi.getProductAndArea(productAndAreaReq).as(AutoDisposeUtils.bindLifecycle(this)).subscribe(new NetMaybeObservable<ProductAndAreaRes>() {
            @Override
            public void onSuccess(ProductAndAreaRes productAndAreaRes) {
                hideLoading();
                // The popup opens only after the types and areas have loaded; on error a toast is
                // shown and no popup appears.
                showFilterConditionPopupWindow(productAndAreaRes);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideLoading();
                ToastUtils.show("加载筛选数据失败，请重试");
            }
        });
    }

    /**
     * 产品筛选(户型，面积，价格) PopupWindow
     */
    private void showFilterConditionPopupWindow(ProductAndAreaRes productAndAreaRes) {
        // The current selections prefill the popup, so reopening it shows what is already applied.
        FilterConditionPopupWindow filterConditionPopupWindow = new FilterConditionPopupWindow(mContext,
                productAndAreaRes.houseTypeList,
                productAndAreaRes.areaList,
                mSelectedHouseStatus,
                mSelectedHouseType,
                mSelectedLowestPrice,
                mSelectedHighestPrice,
                mSelectedAreaList);
        filterConditionPopupWindow.showAsDropDown(mFilterConditionTextView);
        // Confirming stores all five values. The bar is rebuilt before loadData, so its visibility
        // is current when the response is passed to the child.
        filterConditionPopupWindow.setOnButtonClickListener((houseStatus, housetype, lowestPrice, highestPrice, areaList) -> {
            mSelectedHouseStatus = houseStatus;
            mSelectedHouseType = housetype;
            mSelectedLowestPrice = lowestPrice;
            mSelectedHighestPrice = highestPrice;
            mSelectedAreaList = areaList;
            initFilterConditionContentLinearLayout();//根据已选中筛选条件刷新 "条件 UI"
            loadData();//按新筛选条件刷新数据
        });

        //Popup 箭头动画
        mFilterConditionTextView.setSelected(true);
        filterConditionPopupWindow.setOnDismissListener(() -> {
            mFilterConditionTextView.setSelected(false);
        });
    }

    /**
     * 根据已选中筛选条件刷新 "条件 UI"
     */
    private void initFilterConditionContentLinearLayout() {
        // The bar is cleared and rebuilt on each call, so chips never pile up across updates.
        mFilterConditionContentLinearLayout.removeAllViews();

        boolean isExistHouseStatus = mSelectedHouseStatus != -1;
        boolean isExistHouseType = !TextUtils.isEmpty(mSelectedHouseType);
        // A price chip needs both bounds; a single bound still filters the request in loadData but
        // shows no chip.
        boolean isExistPrice = mSelectedLowestPrice != -1 && mSelectedHighestPrice != -1;
        boolean isExistArea = !ListUtils.isEmpty(mSelectedAreaList);

        if (isExistHouseStatus) {
            addTextView(mFilterConditionContentLinearLayout, ProductAndAreaRes.getHouseStatusName(mSelectedHouseStatus));
        }
        if (isExistHouseType) {
            addTextView(mFilterConditionContentLinearLayout, ProductAndAreaRes.getHouseTypeName(mSelectedHouseType));
        }
        if (isExistPrice) {
            // An upper bound of 999999999999 is shown blank: 100 and 300 give "100-300万元", while
            // 100 and 999999999999 give "100-万元".
            addTextView(mFilterConditionContentLinearLayout, String.format("%s-%s万元", mSelectedLowestPrice, mSelectedHighestPrice == 999999999999L ? "" : mSelectedHighestPrice));
        }
        if (isExistArea) {
            for (Double area : mSelectedAreaList) {
                // Each selected area gets its own chip; for example, 89.5 shows as "89.5㎡".
                addTextView(mFilterConditionContentLinearLayout, String.format("%s㎡", area));
            }
        }
        boolean showFilterCondition = isExistHouseStatus || isExistHouseType || isExistPrice || isExistArea;
        // With no active condition the whole bar is hidden, and loadData reports that hidden state
        // to the child.
        mFilterConditionLinearLayout.setVisibility(showFilterCondition ? View.VISIBLE : View.GONE);
    }

    private void addTextView(LinearLayout parentLayout, String text) {
        // The view is inflated with attachToRoot false so the parent's layout params apply, then
        // added explicitly; the item layout's root must be a TextView for the cast to hold.
        TextView itemFilterTypeTextView = (TextView) getLayoutInflater().inflate(R.layout.item_filter_condition, parentLayout, false);
        itemFilterTypeTextView.setText(text);
        parentLayout.addView(itemFilterTypeTextView);
    }
}
