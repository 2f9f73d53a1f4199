/*
 * Runs the customer module's main screen, where two radio buttons switch between a customer list
 * page and a recommended-customers page. Both pages are child fragments that share one container.
 * Header icons open the public customer pool web page, advanced filtering, search and a
 * data-analysis screen, and each click also sends an event through ZhuGeEventHelper. The selected
 * index is kept in mCurrentPosition, saved under FRAGMENT_POSITION when the fragment is recreated,
 * and used as an index into mTitles, whose entries also serve as the child fragment tags. The
 * public pool icon appears only when the account flag equals "1", and this is checked again on
 * every resume.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.customer;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.lorrilio.bean.AccountInfo;
import com.lorrilio.prefs.Preferences;
import com.lorrilio.view.act.FragmentSingleAct;
import com.lorrilio.view.act.RecommendCustomersFragment;
import com.lorrilio.view.act.webview.DataAnalyzeActivity;
import com.lorrilio.view.base.ConsultantBaseFragment;
import com.lorrilio.view.frg.AdvancedScreeningFrg;
import com.lorrilio.view.frg.H5WebViewActivity;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.helper.ZhuGeEventHelper;

import java.util.HashMap;
import java.util.Objects;

/**
 * Notes：客户模块中的主页面
 */
public class CustomerFragment extends ConsultantBaseFragment {

    /**
     * Bundle key under which onSaveInstanceState stores mCurrentPosition and initView reads it
     * back.
     */
    public static final String FRAGMENT_POSITION = "position";

    @BindView(R.id.iv_public_customer_pool)
    ImageView mLeftImageView;
    @BindView(R.id.iv_advanced_filter)
    ImageView mAdvancedFilterImageView;
    @BindView(R.id.iv_search)
    ImageView mSearchImageView;
    /**
     * The entries are also used as child fragment tags. switchFragment indexes them with positions
     * 0 and 1, so the array needs at least two entries.
     */
    @BindArray(R.array.rb_titles)
    String[] mTitles;

    /**
     * 0 selects the customer list page and 1 the recommended page. The filter and search icons are
     * visible only at 0.
     */
    private int mCurrentPosition = 0;

    @Override
    protected int contentView() {
        return R.layout.fragment_customer;
    }

    @Override
    protected boolean titleBarVisible() {
        return false;
    }

    @OnClick({R.id.iv_advanced_filter, R.id.iv_search, R.id.iv_public_customer_pool, R.id.iv_customer_analysis})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_public_customer_pool:
                // The web page receives two maps read from the Preferences cache: "source" goes in
                // as sourceChannel and "config" as cognitiveChannel.
                HashMap paramsMap = new HashMap<>();
                paramsMap.put("sourceChannel", Preferences.getObjectCache(mContext, "source", HashMap.class));
                paramsMap.put("cognitiveChannel", Preferences.getObjectCache(mContext, "config", HashMap.class));

                H5WebViewActivity.start(getActivity(), "publicCustomerPool", paramsMap);
                ZhuGeEventHelper.getInstance().sendEvent("0061");
                break;
            case R.id.iv_advanced_filter:
                FragmentSingleAct.launchAct(mContext, AdvancedScreeningFrg.class);
                ZhuGeEventHelper.getInstance().sendEvent("0063");
                break;
            case R.id.iv_search:
                SearchCustomerListActivity.start(mContext);
                ZhuGeEventHelper.getInstance().sendEvent("0069");
                break;
            case R.id.iv_customer_analysis:
                DataAnalyzeActivity.start(mContext);
                ZhuGeEventHelper.getInstance().sendEvent("0062");
                break;
        }
    }

    @OnCheckedChanged({R.id.rb_customer_service, R.id.rb_customer_recommend})
    void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The listener also fires when a button is unchecked. Only the checked event is handled,
        // so switching from one button to the other runs the switch once.
        if (b) {
            switch (compoundButton.getId()) {
                case R.id.rb_customer_recommend:
                    // 发送自定义事件:点击推荐客户菜单
                    mCurrentPosition = 1;
                    ZhuGeEventHelper.getInstance().sendEvent("0099");
                    break;
                case R.id.rb_customer_service:
                    mCurrentPosition = 0;
                    break;
            }
            // Hides the filter and search icons on the recommended page and shows them on the list
            // page.
            refreshUI();
            switchFragment();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Restoring the position before switchFragment brings back the page that was selected
        // before recreation; otherwise the screen would always start on position 0.
        if (savedInstanceState != null) {
            mCurrentPosition = savedInstanceState.getInt(FRAGMENT_POSITION);
        }
        switchFragment();
        setBarPadding();

    }

    @Override
    public void onResume() {
        super.onResume();
        // With no account, the pool icon keeps its current visibility.
        AccountInfo account = App.getInstance().getAccount();
        if (account != null) {
            String isDisplayPublicPoolRule = account.isDisplayPublicPoolRule;
            mLeftImageView.setVisibility("1".equals(isDisplayPublicPoolRule) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(FRAGMENT_POSITION, mCurrentPosition);
    }

    private void refreshUI() {
        mAdvancedFilterImageView.setVisibility(mCurrentPosition == 0 ? View.VISIBLE : View.GONE);
        mSearchImageView.setVisibility(mCurrentPosition == 0 ? View.VISIBLE : View.GONE);
    }

    private void switchFragment() {
        // All known children are hidden first, so only the selected page stays visible once the
        // transaction commits.
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

        for (String Child : mTitles) {
            Fragment fragment = getChildFragmentManager().findFragmentByTag(Child);
            if (fragment != null) {
                fragmentTransaction.hide(fragment);
            }
        }
        // The tag for position 1 is mTitles[1]. The first time, a new RecommendCustomersFragment
        // is created and added under that tag; later visits find it by tag and only show it, so
        // its state is kept.
        String tag = mTitles[mCurrentPosition];
        Fragment fragment = getChildFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            switch (mCurrentPosition) {
                case 0:
                    fragment = HomePageCustomerListFilterFragment.newInstance();
                    break;
                case 1:
                    fragment = RecommendCustomersFragment.newInstance(false);
                    break;
            }
            // The switch covers only positions 0 and 1. Any other value leaves fragment null, and
            // requireNonNull throws.
            fragmentTransaction.add(R.id.frameLayout, Objects.requireNonNull(fragment), tag);
        } else {
            // A fragment that is found by its tag but is not attached gets added again under the
            // same tag instead of being shown.
            if (fragment.isAdded()) {
                fragmentTransaction.show(fragment);
            } else {
                fragmentTransaction.add(R.id.frameLayout, fragment, tag);
            }
        }
        // commitAllowingStateLoss lets the switch go through even after state has been saved, but
        // then this transaction may not be restored.
        fragmentTransaction.commitAllowingStateLoss();
    }
}
