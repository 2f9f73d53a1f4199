/*
 * Builds the home page's "other functions" panel and routes taps on its entries. initView inflates
 * the panel into the parent view group, binds the entry views, removes the optional entries
 * switched off by the hide flags, attaches badges to the entries still shown and fills them from
 * the badge data helper. onClick opens a page or web view for each entry, clears that entry's
 * badge where it has one and sends an event code. The two share entries go through an action
 * sheet, then loadShareInfo, then tryShare; the card share also waits on up to two async responses
 * held in shared fields. The object is created by its Builder, and initView or refreshView must
 * run before any tap or badge update, because the views are only inflated and bound there.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.homepage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baoyz.actionsheet.ActionSheet;
import com.lorrilio.bean.AccountInfo;
import com.lorrilio.bean.SalesUrl;
import com.lorrilio.bean.ShareCodeBean;
import com.lorrilio.customer_hide.HideCustomerActivity;
import com.lorrilio.imp.YesNoCallback;
import com.lorrilio.login.LoginAct;
import com.lorrilio.net.HeaderInterceptor;
import com.lorrilio.net.NetMaybeObservable;
import com.lorrilio.prefs.Preferences;
import com.lorrilio.view.act.FragmentSingleAct;
import com.lorrilio.view.act.webview.HuikuanWebviewActivity;
import com.lorrilio.view.base.ConsultantBaseFragment;
import com.lorrilio.view.dialog.YesOrNoDialog;
import com.lorrilio.view.frg.H5WebViewActivity;
import com.lorrilio.view.frg.MyTokerAllFrg;
import com.lorrilio.view.frg.NSharePicFrg;
import com.lorrilio.view.utils.MiniProgramShareUtils;
import com.lorrilio.view.utils.SingleToast;
import com.lehow.net.ApiStateException;
import com.aldemex.libcore.net.AutoDisposeUtils;
import com.aldemex.libui.helper.FastClickDetector;
import com.aldemex.libutils.ImageUtils;
import com.aldemex.libutils.LogUtils;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.data.remote.req.CheckCstSharePowerReq;
import com.aldemex.xsxt.xsj.gw.data.remote.res.CheckCstSharePowerRes;
import com.aldemex.xsxt.xsj.gw.helper.BadgeDataHelper;
import com.aldemex.xsxt.xsj.gw.helper.BadgeHelper;
import com.aldemex.xsxt.xsj.gw.helper.CalculatorHelper;
import com.aldemex.xsxt.xsj.gw.helper.DialogHelper;
import com.aldemex.xsxt.xsj.gw.helper.WebViewDispatcher;
import com.aldemex.xsxt.xsj.gw.helper.ZhuGeEventHelper;
import com.aldemex.xsxt.xsj.gw.ui.module.broker.MyDevelopingBrokerListActivity;
import com.aldemex.xsxt.xsj.gw.ui.module.onlooker.OnlookerActivity;
import com.aldemex.xsxt.xsj.gw.ui.module.setting.PersonalInfoActivity;
import com.aldemex.xsxt.xsj.gw.ui.module.sharetookeen.ShareBusinessCardPosterActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.Executors;

import q.rorbin.badgeview.Badge;

/**
 * 首页其它功能
 */
public class OtherFunctionLayout {
    /**
     * Log tag for the debug lines written by the share flows.
     */
    private final static String TAG = "OtherFunctionLayout";
    /**
     * Entry views bound by ButterKnife in initView. An entry removed by configHideView keeps its
     * reference but loses its parent, which is what hasParentView tests before a badge is touched.
     */
    @BindView(R.id.tv_callke_task)
    TextView mCallKeTaskTextView;
    @BindView(R.id.tv_mine_tookeen)
    TextView mMineTookeenTextView;
    @BindView(R.id.tv_onlooker)
    TextView mOnLookerTextView;
    @BindView(R.id.tv_hide_phone_customer)
    TextView mHidePhoneCustomerTextView;
    @BindView(R.id.tv_broker)
    TextView mBrokerTextView;
    @BindView(R.id.tv_mine_grade)
    TextView mMineGradeTextView;
    @BindView(R.id.tv_year_bill)
    TextView mYearBillTextView;
    @BindView(R.id.tv_trade_manager)
    TextView mTradeManagerTextView;
    @BindView(R.id.tv_marketing_college)
    TextView mMarketingCollegeTextView;
    @BindView(R.id.tv_calculator)
    TextView mCalculatorTextView;
    @BindView(R.id.tv_online_select_house)
    TextView mOnlineSelectHouseTextView;
    /**
     * Every hide flag starts as true, so an initView run before any refreshView removes all four
     * optional entries. clear resets them to false and refreshView then sets the real values.
     */
    private boolean mHideHidePhoneCustomer = true;
    private boolean mHideOnlineSelectHouse = true;
    private boolean mHideCourseEntrance = true;
    private boolean mHideYearBill = true;
    /**
     * The inflated panel; clear sets it back to null so the next initView inflates a fresh one.
     */
    private ViewGroup mOtherFunctionLayout;
    private ViewGroup mViewGroup;
    private ConsultantBaseFragment mFragment;
    private Unbinder unbinder;
    /**
     * A badge is assigned only when its entry is attached during initView. refreshBadgeView uses a
     * badge only under the same attachment check, so a field left over from an earlier layout is
     * not read while its entry is removed.
     */
    private Badge mCallKeTaskBadge;
    private Badge mMineTookeenBadge;
    private Badge mOnLookerBadge;
    private Badge mHidePhoneCustomerBadge;
    private Badge mBrokerBadge;
    private Badge mMineGradeBadge;

    /**
     * Results of the card share requests. clearShareInfo nulls both at the start of each share,
     * and null means the response has not arrived or has failed.
     */
    private CheckCstSharePowerRes mCheckCstSharePowerRes;
    private String mMiniProgramId;

    /**
     * Only stores the fragment and parent; nothing is inflated until initView.
     */
    private OtherFunctionLayout(Builder builder) {
        mFragment = builder.fragment;
        mViewGroup = builder.viewGroup;
    }

    /**
     * The last three ids are clickable in the layout but are not bound fields, so they are never
     * removed and get no badge.
     */
    @OnClick({R.id.tv_callke_task, R.id.tv_mine_tookeen, R.id.tv_onlooker,
            R.id.tv_hide_phone_customer, R.id.tv_broker,  R.id.tv_mine_grade, R.id.tv_marketing_college, R.id.tv_calculator
            , R.id.tv_online_select_house, R.id.tv_year_bill, R.id.tv_trade_manager,
            R.id.tv_ranking, R.id.tv_share_houses, R.id.tv_share_business_card})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_callke_task:
            // Every guarded branch returns here, before any badge is cleared or event is sent,
            // when the fragment is detached or its activity is finishing.
            if (mFragment == null || mFragment.getActivity() == null || mFragment.getActivity().isFinishing()) {
                return;
            }
            // The call task page receives roleType 1 and the account's name and phone as
            // parameters.
            HashMap<String, Object> paramsCallke = new HashMap<>();
            paramsCallke.put("roleType", 1);
            paramsCallke.put("name", App.getInstance().getAccount().name);
            paramsCallke.put("phone", App.getInstance().getAccount().phone);
            H5WebViewActivity.startWithWebsite(mFragment.getActivity(), "https://image.estate.example/xsj/calltask2/index.html#/call_task", paramsCallke);
            // Each badge-bearing entry clears its own badge key after launching its page, then
            // sends its own event code.
            BadgeDataHelper.getInstance().clearBadge("6");
            ZhuGeEventHelper.getInstance().sendEvent("0047");
            break;
            case R.id.tv_mine_tookeen:
            if (mFragment == null || mFragment.getActivity() == null || mFragment.getActivity().isFinishing()) {
                return;
            }
            FragmentSingleAct.launchAct(mFragment.getActivity(), MyTokerAllFrg.class);
            BadgeDataHelper.getInstance().clearBadge("1");
            ZhuGeEventHelper.getInstance().sendEvent("0049");
            break;
            case R.id.tv_onlooker:
            if (mFragment == null || mFragment.getActivity() == null || mFragment.getActivity().isFinishing()) {
                return;
            }
            OnlookerActivity.start(mFragment.getActivity());
            BadgeDataHelper.getInstance().clearBadge("2");
            ZhuGeEventHelper.getInstance().sendEvent("0050");
            break;
            case R.id.tv_broker:
            if (mFragment == null || mFragment.getActivity() == null || mFragment.getActivity().isFinishing()) {
                return;
            }

            MyDevelopingBrokerListActivity.start(mFragment.getActivity());
            BadgeDataHelper.getInstance().clearBadge("3");
            ZhuGeEventHelper.getInstance().sendEvent("0052");
            break;
            case R.id.tv_hide_phone_customer:
            if (mFragment == null || mFragment.getActivity() == null || mFragment.getActivity().isFinishing()) {
                return;
            }
            // Started through the fragment rather than the activity, unlike the neighbouring
            // branches.
            Intent hideIntent = new Intent(mFragment.getActivity(), HideCustomerActivity.class);
            mFragment.startActivity(hideIntent);
            BadgeDataHelper.getInstance().clearBadge("4");
            ZhuGeEventHelper.getInstance().sendEvent("0056");
            break;
            case R.id.tv_mine_grade:
            if (mFragment == null || mFragment.getActivity() == null || mFragment.getActivity().isFinishing()) {
                return;
            }
            // Besides the ids, the page receives the maps cached in Preferences under the keys
            // "source" and "config".
            HashMap<String, Object> params = new HashMap<>();
            params.put("consultantId", App.getInstance().getAccount().consultantId);
            params.put("proCode", App.getInstance().getAccount().pro_code);
            params.put("sourceChannel", Preferences.getObjectCache(App.getInstance(), "source", HashMap.class));
            params.put("cognitiveChannel", Preferences.getObjectCache(App.getInstance(), "config", HashMap.class));

            H5WebViewActivity.start(mFragment.getActivity(), "opinion_adviser", params);
            BadgeDataHelper.getInstance().clearBadge("5");
            ZhuGeEventHelper.getInstance().sendEvent("0057");
            break;
            case R.id.tv_marketing_college:
            // Delegated entirely to WebViewDispatcher; no badge or event is handled here.
            WebViewDispatcher.getInstance().goToMarketingCollege(mFragment.getActivity());
            break;
            case R.id.tv_calculator:
            if (mFragment == null || mFragment.getActivity() == null || mFragment.getActivity().isFinishing()) {
                return;
            }
            // Opens the calculator with the fixed arguments 0 and "0".
            CalculatorHelper.getInstance().startCalculator(mFragment.getActivity(), 0, "0");
            ZhuGeEventHelper.getInstance().sendEvent("0059");
            break;
            case R.id.tv_year_bill:
            // Like the marketing college entry, delegated to WebViewDispatcher with no event sent
            // here.
            WebViewDispatcher.getInstance().goToYearBill(mFragment.getActivity());
            break;
            case R.id.tv_ranking:
            if (mFragment == null || mFragment.getActivity() == null || mFragment.getActivity().isFinishing()) {
                return;
            }
            // Unlike the grade page, the ranking page gets the phone instead of the cached channel
            // maps, and it has no badge to clear.
            HashMap<String, Object> rankParams = new HashMap<>();
            rankParams.put("consultantId", App.getInstance().getAccount().consultantId);
            rankParams.put("proCode", App.getInstance().getAccount().pro_code);
            rankParams.put("phone", App.getInstance().getAccount().phone);

            H5WebViewActivity.start(mFragment.getActivity(), "ranking", rankParams);
            ZhuGeEventHelper.getInstance().sendEvent("0058");
            break;
            case R.id.tv_trade_manager:
            if (mFragment == null || mFragment.getActivity() == null || mFragment.getActivity().isFinishing()) {
                return;
            }
            AccountInfo account = App.getInstance().getAccount();
            // Both sapId and aldemexId are required for the request. If either is null or empty,
            // only a toast is shown and nothing is requested.
            if (TextUtils.isEmpty(account.sapId) || TextUtils.isEmpty(account.aldemexId)) {
                SingleToast.show(R.string.toast_have_not_permission);
            } else {
            HashMap<String, Object> tradeParams = new HashMap<>();
            tradeParams.put("companyId", account.sapId);
            tradeParams.put("aldemexId", account.aldemexId);
            // Loading is shown before the request, and both callbacks hide it again.
            mFragment.showLoading();
            // The subscription is tied to the fragment's lifecycle, so the callbacks below run
            // only while that binding holds.
            App.getInstance().getNetApi().getSalesUrl(tradeParams).as(AutoDisposeUtils.bindLifecycle(mFragment))
                    .subscribe(new NetMaybeObservable<SalesUrl>() {
                        @Override
                        public void onSuccess(SalesUrl salesUrl) {
                            mFragment.hideLoading();
                            // A null body is treated as a server problem, not as a missing url.
                            if (salesUrl == null) {
                                SingleToast.show(R.string.toast_server_exception_later_retry_please);
                                return;
                            }
                            // Only errCode 10000 opens the returned url, passed as the "url"
                            // extra. Any other code shows the server's errMsg instead.
                            if (salesUrl.getErrCode() == 10000) {
                                Intent tradeIntent = new Intent(mFragment.getActivity(), HuikuanWebviewActivity.class);
                                tradeIntent.putExtra("url", salesUrl.getUrl());
                                mFragment.startActivity(tradeIntent);
                            } else {
                                SingleToast.show(salesUrl.getErrMsg());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            mFragment.hideLoading();
                            // Only an ApiStateException shows its message; other errors are left
                            // to the base observer.
                            if (e instanceof ApiStateException) {
                                SingleToast.show(((ApiStateException) e).getMsg());
                            }
                        }
                    });
            }
            // Sent on every tap that passes the guard, including when the permission toast was
            // shown and no request was made.
            ZhuGeEventHelper.getInstance().sendEvent("0048");
            break;
            case R.id.tv_online_select_house:
            if (mFragment == null || mFragment.getActivity() == null || mFragment.getActivity().isFinishing()) {
                return;
            }

            // The path appends nssId, userType, pro_code, phone, consultantId and the two encoded
            // header values, joined by File.separator, which is "/" on Android.
            StringBuilder onlineSelectWebsite = new StringBuilder("https://union.estate.example");
            try {
                // The two header values are URL-encoded so they stay single path segments. For
                // example, a value containing "a/b" becomes "a%2Fb" and does not add an extra
                // segment.
                String onlineSelectUrl = onlineSelectWebsite.append("/choose/sessionList/").append(App.getInstance().getAccount().nssId)
                        .append(File.separator).append(App.getInstance().getAccount().userType)
                        .append(File.separator).append(App.getInstance().getAccount().pro_code)
                        .append(File.separator).append(App.getInstance().getAccount().phone)
                        .append(File.separator).append(App.getInstance().getAccount().consultantId)
                        .append(File.separator).append(URLEncoder.encode(HeaderInterceptor.getUserAccessInfo(), StandardCharsets.UTF_8.name()))
                        .append(File.separator).append(URLEncoder.encode(HeaderInterceptor.getAuthorization(), StandardCharsets.UTF_8.name()))
                        .toString();
                H5WebViewActivity.startWithWebsite(mFragment.getActivity(), onlineSelectUrl , null);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            ZhuGeEventHelper.getInstance().sendEvent("0060");
            break;
            case R.id.tv_share_houses:
            if (mFragment == null || mFragment.getActivity() == null || mFragment.getActivity().isFinishing()) {
                return;
            }
            // Index 0 of the sheet is the mini program share and index 1 is the poster;
            // loadShareInfo and tryShare rely on this order.
            ActionSheet.createBuilder(mFragment.getActivity(), mFragment.getChildFragmentManager())
                    .setCancelButtonTitle(R.string.cancel)
                    .setOtherButtonTitles("分享楼盘小程序", "分享楼盘海报")
                    .setCancelableOnTouchOutside(true)
                    .setListener(new ActionSheet.ActionSheetListener() {
                        @Override
                        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                            // Drops a second quick tap so that one choice does not start two share
                            // flows.
                            if (FastClickDetector.getInstance().isRepeatClick()) return;
                            LogUtils.d(TAG, "index = " + index);
                            loadShareInfo(R.id.tv_share_houses,index);
                            // Sends a separate event code for each choice, after the share has
                            // been started.
                            ZhuGeEventHelper.getInstance().sendEvent(index == 0 ? "0042" : "0043");
                        }

                        @Override
                        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                        }
                    }).show();
            // Sent when the sheet opens, before and regardless of any choice.
            ZhuGeEventHelper.getInstance().sendEvent("0041");
            break;
            case R.id.tv_share_business_card:
            // Same sheet flow as the house share, but the chosen index leads through the
            // permission check in loadShareInfo.
            ActionSheet.createBuilder(mFragment.getActivity(), mFragment.getChildFragmentManager())
                    .setCancelButtonTitle(R.string.cancel)
                    .setOtherButtonTitles("分享名片小程序", "分享名片海报")
                    .setCancelableOnTouchOutside(true)
                    .setListener(new ActionSheet.ActionSheetListener() {
                        @Override
                        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                            if (FastClickDetector.getInstance().isRepeatClick()) return;
                            LogUtils.d(TAG, "index = " + index);
                            loadShareInfo(R.id.tv_share_business_card,index);
                            ZhuGeEventHelper.getInstance().sendEvent(index == 0 ? "0045" : "0046");
                        }

                        @Override
                        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                        }
                    }).show();
            // Last case, so no break is needed.
            ZhuGeEventHelper.getInstance().sendEvent("0044");
        }
    }

    /**
     * Order matters: the panel must be bound before configHideView can use the fields, and entries
     * must be removed before badges are attached, because hasParentView decides which entries get
     * one. Inflating with a null root means the layout's own root layout params are not applied,
     * and addView gives the panel default params.
     */
    protected void initView() {
        mOtherFunctionLayout = (ViewGroup) LayoutInflater.from(mFragment.getActivity()).inflate(R.layout.layout_home_page_other_function, null);
        mViewGroup.addView(mOtherFunctionLayout);
        unbinder = ButterKnife.bind(this, mOtherFunctionLayout);
        configHideView();
        // False for entries that configHideView just removed, so no badge is created for them.
        if (hasParentView(mCallKeTaskTextView)) {
            mCallKeTaskBadge = BadgeHelper.getInstance().getBadge(mFragment.getActivity()).bindTarget(mCallKeTaskTextView);
        }
        if (hasParentView(mMineTookeenTextView)) {
            mMineTookeenBadge = BadgeHelper.getInstance().getBadge(mFragment.getActivity()).bindTarget(mMineTookeenTextView);
        }
        if (hasParentView(mOnLookerTextView)) {
            mOnLookerBadge = BadgeHelper.getInstance().getBadge(mFragment.getActivity()).bindTarget(mOnLookerTextView);
        }
        if (hasParentView(mBrokerTextView)) {
            mBrokerBadge = BadgeHelper.getInstance().getBadge(mFragment.getActivity()).bindTarget(mBrokerTextView);
        }
        if (hasParentView(mHidePhoneCustomerTextView)) {
            mHidePhoneCustomerBadge = BadgeHelper.getInstance().getBadge(mFragment.getActivity()).bindTarget(mHidePhoneCustomerTextView);
        }
        if (hasParentView(mMineGradeTextView)) {
            mMineGradeBadge = BadgeHelper.getInstance().getBadge(mFragment.getActivity()).bindTarget(mMineGradeTextView);
        }
        // Badge counts load asynchronously, after every shown entry has its badge.
        refreshBadgeView();
    }

    /**
     * Rebuilds the panel with new visibility. clear resets the flags, and they are set again
     * before initView reads them in configHideView. The last parameter shares the field's name,
     * which is why the field is written through this.
     */
    public void refreshView(boolean hideHidePhoneCustomer, boolean hideOnlineSelectHouse, boolean hideCourseEntrance, boolean mHideYearBill) {
        clear();
        this.mHideHidePhoneCustomer = hideHidePhoneCustomer;
        this.mHideOnlineSelectHouse = hideOnlineSelectHouse;
        this.mHideCourseEntrance = hideCourseEntrance;
        this.mHideYearBill = mHideYearBill;
        initView();
    }

    /**
     * removeView only detaches a view that is a direct child of the panel, and the view object
     * stays referenced by its field.
     */
    private void configHideView() {
        if (mHideHidePhoneCustomer) {
            mOtherFunctionLayout.removeView(mHidePhoneCustomerTextView);
        }
        if (mHideOnlineSelectHouse) {
            mOtherFunctionLayout.removeView(mOnlineSelectHouseTextView);
        }
        if (mHideCourseEntrance) {
            mOtherFunctionLayout.removeView(mMarketingCollegeTextView);
        }
        if (mHideYearBill) {
            mOtherFunctionLayout.removeView(mYearBillTextView);
        }
    }

    /**
     * The counts from the response are narrowed to int before use.
     */
    private void refreshBadgeView() {
        BadgeDataHelper.getInstance().loadBadge(badgeRes -> {
            int callkeTaskCount = (int) badgeRes.callKeTaskCount;
            int mineTookeenCount = (int) badgeRes.mineTookeenCount;
            int onlookerCount = (int) badgeRes.onlookerCount;
            int brokerCount = (int) badgeRes.brokerCount;
            int hidePhoneCustomerCount = (int) badgeRes.hiddenPhoneCustomerCount;
            int mineGradeCount = (int) badgeRes.mineGradeCount;

            if (hasParentView(mCallKeTaskTextView)) {
                // Unlike the other entries, the call task badge never shows its count: any
                // positive count becomes -1, and zero stays 0. For example, 3 gives -1 and 0 gives
                // 0.
                mCallKeTaskBadge.setBadgeNumber(callkeTaskCount > 0 ? -1 : 0);
            }
            if (hasParentView(mMineTookeenTextView)) {
                mMineTookeenBadge.setBadgeNumber(mineTookeenCount);
            }
            if (hasParentView(mOnLookerTextView)) {
                mOnLookerBadge.setBadgeNumber(onlookerCount);
            }
            if (hasParentView(mBrokerTextView)) {
                mBrokerBadge.setBadgeNumber(brokerCount);
            }
            if (hasParentView(mHidePhoneCustomerTextView)) {
                mHidePhoneCustomerBadge.setBadgeNumber(hidePhoneCustomerCount);
            }
            if (hasParentView(mMineGradeTextView)) {
                mMineGradeBadge.setBadgeNumber(mineGradeCount);
            }
        });
    }

    /**
     * 检查view是否有父布局
     *
     * @return true: 有父布局, false: 无父布局
     */
    private boolean hasParentView(View view) {
        // A view removed from its parent returns null here, which fails the instanceof test and
        // gives false.
        if (view.getParent() instanceof ViewGroup) {
            return true;
        }
        return false;
    }

    /**
     * Detaches the current panel and unbinds ButterKnife, so the next initView starts from a fresh
     * inflate and bind. The flags are reset to false, so a caller other than refreshView would
     * show every optional entry.
     */
    private void clear() {
        if (mOtherFunctionLayout != null) {
            mViewGroup.removeView(mOtherFunctionLayout);
            mOtherFunctionLayout = null;
        }
        mHideHidePhoneCustomer = false;
        mHideOnlineSelectHouse = false;
        mHideCourseEntrance = false;
        mHideYearBill = false;

        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * 加载分享信息
     */
    private void loadShareInfo(@IdRes int id,int index){
        //清理分享信息
        clearShareInfo();
        //获取当前要分享的信息
        if(id == R.id.tv_share_business_card){
            // The permission check and, for the mini program option only, the mini program id
            // request run at the same time. Each success handler calls tryShare itself, and the
            // card share proceeds only once the permission result (and the id) has arrived,
            // because checkCstSharePower returns false while that result is null.
            loadCheckCstSharePower(id,index);
            // Only the mini program choice needs the card's mini program id; the poster needs just
            // the permission result.
            if(index == 0){
                loadOriginalIdByProCode(id,index);
            }
        }else {
            // The house share needs no prior request, so it proceeds at once.
            tryShare(id,index);
        }
    }
    /**
     * 清理分享所需信息
     */
    private void clearShareInfo(){
        // Keeps a response from an earlier share from satisfying the wait of the current one.
        mMiniProgramId = null;
        mCheckCstSharePowerRes = null;
    }

    /**
     * 获取楼盘的小程序 ID
     */
    private void loadOriginalIdByProCode(@IdRes int id,int index){
        String proCode = App.getInstance().getAccount().pro_code;
        // Shows loading, and the permission request running alongside hides it. Whichever callback
        // finishes first removes the loading.
        mFragment.showLoading();
        App.getInstance().getNetApi().getOriginalIdByProCode(proCode)
                .as(AutoDisposeUtils.bindLifecycle(mFragment))
                .subscribe(new NetMaybeObservable<String>() {
                    @Override
                    public void onSuccess(String miniProgramId) {
                        mFragment.hideLoading();
                        // This may be empty. shareBusinessCardMiniProgram then falls back to a
                        // placeholder id.
                        mMiniProgramId = miniProgramId;
                        tryShare(id,index);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure mMiniProgramId stays null, so shareBusinessCardMiniProgram
                        // returns early and this tap shares nothing.
                        super.onError(e);
                        mFragment.hideLoading();

                        LogUtils.d(TAG,"onError: " + e.getMessage());
                    }
                });
    }

    /**
     * 名片权限检查
     */
    private void loadCheckCstSharePower(@IdRes int id,int index){

        // Permission is checked for the current account's pro_code and consultantId.
        AccountInfo account = App.getInstance().getAccount();
        CheckCstSharePowerReq req = new CheckCstSharePowerReq();
        req.proCode = account.pro_code;
        req.consultantId = account.consultantId;

        App.getInstance().getNetApi().checkCstSharePower(req)
                .as(AutoDisposeUtils.bindLifecycle(mFragment))
                .subscribe(new NetMaybeObservable<CheckCstSharePowerRes>() {
                    @Override
                    public void onSuccess(CheckCstSharePowerRes res) {
                        mFragment.hideLoading();
                        // Stored before tryShare so that checkCstSharePower can read it. If the id
                        // has not arrived yet, the mini program share returns early and runs again
                        // from the id's callback.
                        mCheckCstSharePowerRes = res;
                        tryShare(id,index);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mFragment.hideLoading();
                        // On failure the result stays null, so checkCstSharePower returns false
                        // and neither card share proceeds.
                        Log.d(TAG,"onError: " + e.getMessage());
                    }
                });
    }

    /**
     * 尝试分享小程序\海报
     */
    private void tryShare(@IdRes int id,int index){
        // Unknown ids and indexes other than 0 and 1 do nothing.
        switch (id){
            case R.id.tv_share_houses:
                if (index == 0) { // 分享小程序
                    shareHouseMiniProgram();
                } else if (index == 1) { // 分享海报
                    shareHousePoster();
                }
                break;
            case R.id.tv_share_business_card:
                if (index == 0) {
                    shareBusinessCardMiniProgram();
                } else if (index == 1) {
                    shareBusinessCardPoster();
                }
                break;
        }

    }


    /**
     * 分享楼盘小程序
     */
    private void shareHouseMiniProgram() {
        // A null account shares nothing. An account without a wxId gets the rebind dialog instead
        // of sharing.
        AccountInfo account = App.getInstance().getAccount();
        if (account != null) {
            if (account.wxId == null) {
                showDialog();
            } else {
                mFragment.showLoading();
                // Requests the share data with the fixed type "2" and two empty arguments.
                App.getInstance().getNetApi().getShareCode(account.consultantId, account.pro_code, "2", "", "")
                        .as(AutoDisposeUtils.bindLifecycle(mFragment))
                        .subscribe(new NetMaybeObservable<ShareCodeBean.ShareCodeData>() {
                            @Override
                            public void onSuccess(ShareCodeBean.ShareCodeData data) {
                                mFragment.hideLoading();
                                if (data != null) {
                                    // Moved off the main thread because startShare2MiniProgram
                                    // downloads an image over HttpURLConnection, which Android
                                    // does not allow on the main thread. An IOException there only
                                    // prints a stack trace.
                                    new Thread(() -> {
                                        try {
                                            startShare2MiniProgram(data);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }).start();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                mFragment.hideLoading();
                                if (e instanceof ApiStateException) {
                                    ApiStateException e1 = (ApiStateException) e;
                                    if (!TextUtils.isEmpty(e1.getMsg())) {
                                        SingleToast.show(e1.getMsg());
                                    }
                                } else {
                                    // Non-API errors show the raw exception message; API errors
                                    // with an empty message show nothing.
                                    SingleToast.show(e.getMessage());
                                }

                            }
                        });
            }
        }
    }

    private void startShare2MiniProgram(ShareCodeBean.ShareCodeData data) throws IOException {
        // 分享楼盘小程序
        Bitmap bigBitmap = null;
        // The launcher icon is used when the image url is null or empty, and also when the
        // download returns null. For example, a non-200 response gives null from getBitmap and
        // then the icon.
        if (data.getImgUrl() != null && !data.getImgUrl().equals("")) {
            bigBitmap = getBitmap(data.getImgUrl());
        } else {
            bigBitmap = BitmapFactory.decodeResource(mFragment.getResources(), R.drawable.ic_launcher);
        }
        if (bigBitmap == null) {
            bigBitmap = BitmapFactory.decodeResource(mFragment.getResources(), R.drawable.ic_launcher);
        }
        String miniProgramId = data.getMiniProgramId();
        // An empty or null mini program id falls back to a fixed literal id so that the share can
        // still be sent.
        if (TextUtils.isEmpty(miniProgramId)) {
            LogUtils.d(TAG, "楼盘小程序没有获取到，使用默认值");
            miniProgramId = "YOUR_MINI_PROGRAM_ID";
        }
        // The description argument is always an empty string here.
        MiniProgramShareUtils.shareMiniPro(data.getViewUrl(), miniProgramId, data.getSharePath(), data.getTitle(), "", bigBitmap);
    }

    /**
     * Connects with a 5000 ms connect timeout. Any status other than 200 returns null, and
     * decodeStream can also return null for data it cannot decode, so callers must handle null.
     */
    private static Bitmap getBitmap(String path) throws IOException {
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5000);
        conn.setRequestMethod("GET");
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            InputStream inputStream = conn.getInputStream();
            return BitmapFactory.decodeStream(inputStream);
        }
        return null;
    }

    /**
     * Same account and wxId checks as the mini program share, then opens the poster page with two
     * empty arguments.
     */
    private void shareHousePoster() {
        AccountInfo account = App.getInstance().getAccount();
        if (account != null) {
            if (account.wxId == null) {
                showDialog();
            } else {
                FragmentSingleAct.launchAct(mFragment.getActivity(), NSharePicFrg.class, NSharePicFrg.buildBundle("", ""));
            }
        }
    }

    private void shareBusinessCardMiniProgram() {
        AccountInfo account = App.getInstance().getAccount();
        if (account != null) {
            if (account.wxId == null) {
                showDialog();
            } else {
                // The permission check may show its own toast or dialog. In either case no share
                // happens. Until the id has arrived too, the later answer shares.
                if(mMiniProgramId == null || !checkCstSharePower()){
                    return;
                }
                // Example: with proCode P1, proName N, adviserId 7 and cityCode C, the path
                // becomes
                // packageUnitAdviser/pages/businessCard/index?proCode=P1&proName=N&adviserId=7&cityCode=C.
                StringBuilder path = new StringBuilder("packageUnitAdviser/pages/businessCard/index");
                String proCode = App.getInstance().getAccount().pro_code;
                String proName = App.getInstance().getAccount().proName;
                String adviserId = App.getInstance().getAccount().consultantId;
                String cityCode = App.getInstance().getAccount().cityCode;
                path.append("?").append("proCode=").append(proCode)
                        .append("&proName=").append(proName)
                        .append("&adviserId=").append(adviserId)
                        .append("&cityCode=").append(cityCode);
                // Loading the bitmap and sending the share run on a new single-thread executor,
                // off the caller's thread.
                Executors.newSingleThreadExecutor().execute(() -> {
                    final Bitmap bitmap = ImageUtils.getBitmap(R.drawable.ic_cover_share_visiting_card);
                    // mMiniProgramId is non-null by this point but can still be empty, and that
                    // case gets the fixed fallback id.
                    if (TextUtils.isEmpty(mMiniProgramId)) {
                        LogUtils.d(TAG, "名片小程序没有获取到，使用默认值");
                        mMiniProgramId = "YOUR_MINI_PROGRAM_ID";
                    }
                    MiniProgramShareUtils.shareMiniPro(null, mMiniProgramId, path.toString(), mFragment.getString(R.string.text_give_your_one_profession_consultant), null, bitmap);
                });
            }
        }
    }

    /**
     * Needs only the permission result, so it proceeds as soon as that response arrives. Unlike
     * the other shares, it does not check the wxId.
     */
    private void shareBusinessCardPoster(){
        if(!checkCstSharePower()){
            return;
        }
        ShareBusinessCardPosterActivity.start(mFragment.getActivity());
    }

    /**
     * 名片分享权限
     */
    private boolean checkCstSharePower(){
        // A missing result counts as no permission without showing any message, so an early call
        // that arrives before the result simply waits.
        if(mCheckCstSharePowerRes == null){
            return false;
        }
        // Three outcomes: isChatOpen 1 shows a toast and returns false. isChatOpen 0 with
        // isInfoPerfect 1 shows a dialog that leads to PersonalInfoActivity and returns false.
        // Both 0 returns true.
        boolean isChatOpen = mCheckCstSharePowerRes.isChatOpen == 1;
        boolean isInfoPerfect = mCheckCstSharePowerRes.isInfoPerfect == 1;

        //聊天开通
        if(isChatOpen){
            SingleToast.show(R.string.toast_project_chat_open_no);
        }else if(isInfoPerfect){     //个人信息完整性
            DialogHelper.alertYesOrNo(mFragment.getActivity(),
                    null,
                    mFragment.getString(R.string.dialog_message_goto_done_personal_info),
                    (dialog, which) -> PersonalInfoActivity.start(mFragment.getActivity()));
        }
        return !isChatOpen && !isInfoPerfect;
    }

    private void showDialog() {
        // The dialog asks whether to log in again to link a WeChat account, because sharing needs
        // one. Cancelling does nothing.
        YesOrNoDialog fragment = new YesOrNoDialog("未关联微信无法分享,是否重新登录以绑定微信进行分享?", new YesNoCallback() {
            @Override
            public void ok() {
                if (mFragment == null || mFragment.getActivity() == null || mFragment.getActivity().isFinishing()) {
                    return;
                }
                // Starts the login screen with the current account's phone, clearing the task, and
                // then logs out.
                LoginAct.startBeforeClearTask(mFragment.getActivity(), App.getInstance().getAccount().phone);
                App.getInstance().logout();
            }

            @Override
            public void cancel() {

            }
        });
        // Shown in the fragment's child fragment manager under the tag "delete_ensure".
        fragment.show(mFragment.getChildFragmentManager(), "delete_ensure");
    }

    /**
     * The fragment is required by the constructor, and the parent is set through parent(). build
     * does not check the parent, but initView adds the panel to it, so it must be set before
     * initView runs.
     */
    public static class Builder {

        private ConsultantBaseFragment fragment;
        private ViewGroup viewGroup;

        public Builder(ConsultantBaseFragment fragment) {
            this.fragment = fragment;
        }

        public Builder parent(ViewGroup viewGroup) {
            this.viewGroup = viewGroup;
            return this;
        }

        public OtherFunctionLayout build() {
            return new OtherFunctionLayout(this);
        }
    }
}
