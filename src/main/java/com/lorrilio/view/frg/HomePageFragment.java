/*
 * Runs a consultant home screen: a project picker, to-do counters, an unread-message dot and a
 * statistics panel that shows either a four-stage funnel with conversion rates or raw counts over
 * a chosen date range. Startup goes initView → loadProList, which maps the server's project list
 * and hands it to setAccountInfos. That method picks the current project, writes it into the
 * shared AccountInfo and its cache, and calls setCurProArr, which fans out to loadHomeData and
 * checkUpdate. The fields mTabType, mSelectType, mCurDateType, mStartDate and mEndDate together
 * decide what loadStatic requests and how the response is drawn, so every control that changes one
 * of them reloads through loadStatic.
 */
package com.lorrilio.view.frg;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorrilio.asyncTask.CheckVersionUp;
import com.lorrilio.backgroudTask.UpdateSysDict;
import com.lorrilio.bean.AccountInfo;
import com.lorrilio.bean.HomeRes;
import com.lorrilio.bean.HomeTokerBean;
import com.lorrilio.bean.HomeYjBean;
import com.lorrilio.bean.LoginResult;
import com.lorrilio.bean.MultiCustomer;
import com.lorrilio.bean.ProListBean;
import com.lorrilio.bean.VersionInfo;
import com.lorrilio.net.NetMaybeObservable;
import com.lorrilio.prefs.Preferences;
import com.lorrilio.reserver.ReserVeCustomerFrg;
import com.lorrilio.utils.CityUtils;
import com.lorrilio.view.act.FragmentSingleAct;
import com.lorrilio.view.act.MainActivity;
import com.lorrilio.view.act.NotifyActNew2;
import com.lorrilio.view.base.ConsultantBaseFragment;
import com.lorrilio.view.dialog.CheckVersionDialog;
import com.lorrilio.view.dialog.CheckVersionForceDialog;
import com.lorrilio.view.utils.OtherUtils;
import com.lorrilio.view.utils.SingleToast;
import com.lorrilio.view.utils.eventbus.JPushEvent;
import com.lorrilio.view.widget.DoubleDatePicker;
import com.lorrilio.view.widget.FunnelView;
import com.lorrilio.view.widget.ProjectSelectLayout;
import com.lehow.net.ApiStateException;
import com.aldemex.framework.widget.FixAndroid7IssuesPopupWindow;
import com.aldemex.libcore.net.AutoDisposeUtils;
import com.aldemex.libui.helper.SwipeRefreshHelper;
import com.aldemex.libutils.ListUtils;
import com.aldemex.libutils.TimeUtils;
import com.aldemex.libutils.eventbus.Event;
import com.aldemex.libutils.eventbus.EventBusUtil;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.data.remote.req.CheckCourseEntranceReq;
import com.aldemex.xsxt.xsj.gw.helper.AudioPlayerControl;
import com.aldemex.xsxt.xsj.gw.helper.CalendarHelper;
import com.aldemex.xsxt.xsj.gw.helper.H5HotPatcher;
import com.aldemex.xsxt.xsj.gw.helper.LoginAccountHelper;
import com.aldemex.xsxt.xsj.gw.helper.SatisfactionSurveyChecker;
import com.aldemex.xsxt.xsj.gw.helper.ZhuGeEventHelper;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.AttentionCustomerListFragment;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.FollowUpOverdueCustomerListFilterFragment;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.FollowUpWaitCustomerListFilterFragment;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.SearchCustomerListActivity;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.list.AbstractCustomerListFilterFragment;
import com.aldemex.xsxt.xsj.gw.ui.module.homepage.OtherFunctionLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jaaksi.pickerview.widget.DefaultCenterDecoration;

public class HomePageFragment extends ConsultantBaseFragment implements
        PopupWindow.OnDismissListener, ProjectSelectLayout.OnPopupShowLintener,
        DoubleDatePicker.OnTimeSelectListener {

    private static final String TAG = "HomePageFragment";
    /**
     * Request code passed to launchActFroResult when the reservation customer screen is opened
     * from the to-do tile.
     */
    private static final int REFRESH_LIST_REQUEST_CODE = 22;
    /**********************************业绩报表数据********************************************************/
    public SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
    /**
     * Project currently shown; stays null until setCurProArr receives a non-null project, and
     * initOtherFunctionLayout and refreshUI both treat null as "no project".
     */
    @Nullable
    private LoginResult.ProArr mCurProArr;
    @BindView(R.id.ll_content)
    LinearLayout mContentLinearLayout;
    @BindView(R.id.rl_title_bar)
    View mTitleBarLayout;
    @BindView(R.id.iv_tip_dot)
    ImageView mTipDotImageView;
    @BindView(R.id.tv_yygk_count)
    TextView mAppointmentFollowUperCountTextView;
    @BindView(R.id.tv_yqgj_count)
    TextView mOverDueFollowUpCountTextView;
    @BindView(R.id.rl_yqgj)
    View mOverDueLayout;
    @BindView(R.id.tv_dgj_count)
    TextView mWaitingFollowUpCountTextView;
    @BindView(R.id.rl_dgj)
    View mWaitingFollowUpLayout;
    @BindView(R.id.tv_attention_count)
    TextView mAttentionCountTextView;
    @BindView(R.id.iv_select)
    ImageView mSelectImageView;
    @BindView(R.id.tv_select_type)
    TextView mSelectTypeTextView;
    @BindView(R.id.rb_day)
    RadioButton mDayRadioButton;
    @BindView(R.id.rb_week)
    RadioButton mWeekRadioButton;
    @BindView(R.id.rb_month)
    RadioButton mMonthRadioButton;
    @BindView(R.id.rb_year)
    RadioButton mYearRadioButton;
    @BindView(R.id.rb_custom)
    RadioButton mCustomRadioButton;
    @BindView(R.id.tv_date_text)
    TextView mDateTextView;
    @BindView(R.id.funnelView)
    FunnelView mFunnelView;
    @BindView(R.id.tv_tip_text1)
    TextView mTipTextView1;
    @BindView(R.id.tv_tip_text2)
    TextView mTipTextView2;
    @BindView(R.id.tv_tip_text3)
    TextView mTipTextView3;
    @BindView(R.id.tv_tip_text4)
    TextView mTipTextView4;
    @BindView(R.id.rl_sz)
    View mShowNumericalValueLayout;
    @BindView(R.id.tv_sz_text1)
    TextView mNumericalValueTextTextView1;
    @BindView(R.id.tv_sz_count1)
    TextView mNumericalValueCountTextView1;
    @BindView(R.id.tv_sz_text2)
    TextView mNumericalValueTextTextView2;
    @BindView(R.id.tv_sz_count2)
    TextView mNumericalValueCountTextView2;
    @BindView(R.id.tv_sz_text3)
    TextView mNumericalValueTextTextView3;
    @BindView(R.id.tv_sz_count3)
    TextView mNumericalValueCountTextView3;
    @BindView(R.id.tv_sz_price3)
    TextView mNumericalValuePriceTextView3;
    @BindView(R.id.tv_sz_text4)
    TextView mNumericalValueTextTextView4;
    @BindView(R.id.tv_sz_count4)
    TextView mNumericalValueCountTextView4;
    @BindView(R.id.tv_sz_price4)
    TextView mNumericalValueOriceTextView4;
    @BindView(R.id.rl_zhl)
    View mShowTransformRateLayout;
    @BindView(R.id.tv_bottom_text1)
    TextView mBottomTextTextView1;
    @BindView(R.id.tv_bottom_num1)
    TextView mBottomNumTextView1;
    @BindView(R.id.tv_bottom_text2)
    TextView mBottomTextTextView2;
    @BindView(R.id.tv_bottom_num2)
    TextView mBottomNumTextView2;
    @BindView(R.id.tv_bottom_text3)
    TextView mBottomTextTextView3;
    @BindView(R.id.tv_bottom_num3)
    TextView mBottomNumTextView3;
    @BindView(R.id.tv_performance)
    TextView mPerformanceTextView;
    @BindView(R.id.tv_tookeen)
    TextView mTooKeenTextView;
    /**
     * Cleared at the end of the first onResume; loadHomeData passes its negation to loadTodo, so
     * to-do loads started before that point, including the one inside the first onResume, run
     * without the loading indicator.
     */
    private boolean isFirstEnterOnResume = true;

    /**
     * Both flags start true so the course and year-bill entries stay hidden until loadSwitchConfig
     * hears a true from the server; on a request error they keep their previous value.
     */
    private boolean mHideCourseEntrance = true;
    private boolean mHideYearBill = true;

    @BindView(R.id.tv_pro_name)
    TextView mProNameTextView;
    @BindView(com.aldemex.libcore.R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.rg_date_select)
    RadioGroup mDateSelectRadioGroup;
    /**
     * Popup that hosts mProjectSelectLayout; created once in initPopupWindow and toggled by
     * showPopupWindow.
     */
    private FixAndroid7IssuesPopupWindow mPopupWindow;
    private ProjectSelectLayout mProjectSelectLayout;
    private OtherFunctionLayout mOtherFunctionLayout;
    private DoubleDatePicker mDoubleDatePicker;
    private Date mStartDate;
    private Date mEndDate;
    /**
     * Latest project list from loadProList, replaced as a whole on each successful load and handed
     * to the picker each time the popup opens.
     */
    private ArrayList<LoginResult.ProArr> proInfos = new ArrayList<>();

    // tab类型  1业绩 2脱客
    int mTabType = 1;
    // 选择  1转化率  2数值  toggle
    int mSelectType = 1;
    // 日期类型 1天,2周,3月,4年,5自定义
    private int mCurDateType = 1;

    /**
     * Pull-to-refresh repeats the whole startup chain: the project list is fetched again, which
     * reselects the project and reloads every panel.
     */
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = this::loadProList;

    private CheckVersionForceDialog mCheckVersionForceDialog;
    private CheckVersionDialog mCheckVersionDialog;
    /**
     * Set once the optional update dialog has been shown, so later checks in this fragment
     * instance do not pop it again; the forced-update dialog does not use this flag.
     */
    private boolean mCheckVersionDialogShowOnceAlready = false;

    @Override
    protected int contentView() {
        // Layout inflated by the base fragment; the @BindView fields above refer to views in it.
        return R.layout.fragment_home_page;
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Returning true makes the base fragment register for the event bus, which onJPushEvent
        // needs.
        return true;
    }

    @Override
    protected boolean titleBarVisible() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Hooks pull-to-refresh before anything loads so the loading callbacks can stop the
        // spinner.
        SwipeRefreshHelper.init(mRefreshLayout, mOnRefreshListener);

        // initDate must run before initDatePicker, because the picker builder reads mStartDate and
        // mEndDate to set its range and initial selection.
        initDate();
        initPopupWindow();
        initDatePicker();
        initRadioGroup();
        initFunnelView();
        // mSelectType starts at 1, so this first call flips it to 2: the screen opens in count
        // mode with the count layout visible.
        switchSelectType();
        loadProList();
        setBarPadding();
    }

    @Override
    @OnClick({R.id.iv_message, R.id.iv_search, R.id.iv_select, R.id.tv_pro_name, R.id.ll_select_type, R.id.rl_attention_customer, R.id.rl_dgj, R.id.rl_yqgj, R.id.rl_yygk, R.id.tv_date_text, R.id.tv_performance, R.id.tv_tookeen})
    public void onClick(View view) {
        // Single handler for every click target listed in @OnClick; tiles open filtered customer
        // lists, the tab labels switch between performance and customer-outreach statistics, and
        // each branch also sends an analytics event code.
        switch (view.getId()) {
            default:
                break;
            case R.id.iv_message:
                startActivity(new Intent(mContext, NotifyActNew2.class));
                ZhuGeEventHelper.getInstance().sendEvent("0005");
                break;
            case R.id.iv_search:
                SearchCustomerListActivity.start(mContext);
                ZhuGeEventHelper.getInstance().sendEvent("0022");
                break;
            case R.id.iv_select:
            case R.id.tv_pro_name:
                // The project name and the arrow both toggle the same popup.
                showPopupWindow();
                break;
            case R.id.ll_select_type:
                // Flips between rate and count mode, then reloads because the two modes request
                // different parameters.
                switchSelectType();
                loadStatic();
                break;
            case R.id.rl_attention_customer:
                FragmentSingleAct.launchAct(getActivity(), AttentionCustomerListFragment.class, AbstractCustomerListFilterFragment.buildBundle(4));
                ZhuGeEventHelper.getInstance().sendEvent("0026");
                break;
            case R.id.rl_dgj:
                FragmentSingleAct.launchAct(getActivity(), FollowUpWaitCustomerListFilterFragment.class, AbstractCustomerListFilterFragment.buildBundle(3));
                ZhuGeEventHelper.getInstance().sendEvent("0025");
                break;
            case R.id.rl_yqgj:
                FragmentSingleAct.launchAct(getActivity(), FollowUpOverdueCustomerListFilterFragment.class, AbstractCustomerListFilterFragment.buildBundle(2));
                ZhuGeEventHelper.getInstance().sendEvent("0024");
                break;
            case R.id.rl_yygk:
                // Builds the filter for the reservation list from the current account's project
                // code; the screen is opened for a result with REFRESH_LIST_REQUEST_CODE.
                MultiCustomer customer = new MultiCustomer();
                AccountInfo accountInfo = App.getInstance().getAccount();
                customer.pro_code = accountInfo.pro_code;
                customer.tag = "0";
                customer.op = "19";

                FragmentSingleAct.launchActFroResult(
                        this,
                        REFRESH_LIST_REQUEST_CODE,
                        ReserVeCustomerFrg.class,
                        ReserVeCustomerFrg.buildBundle(customer)
                );
                ZhuGeEventHelper.getInstance().sendEvent("0023");
                break;
            case R.id.tv_date_text:
                // The date text only reopens the picker while a custom range is active; for preset
                // ranges it is display only.
                if (mCurDateType == 5) {
                    showCustomDatePicker();
                }
                break;
            case R.id.tv_performance: {
                // Tapping the tab that is already active does nothing, which avoids a duplicate
                // request.
                if (mTabType == 1) return;
                // An empty bean is rendered first so the tab's labels switch at once, before
                // loadStatic's response fills in real numbers.
                HomeYjBean bean = new HomeYjBean();
                setPerformanceText(mSelectType, bean);
                mTabType = 1;
                mPerformanceTextView.setTextColor(Color.parseColor("#333333"));
                mTooKeenTextView.setTextColor(Color.parseColor("#a5aab7"));
                loadStatic();
                ZhuGeEventHelper.getInstance().sendEvent("0027");
            }
            break;
            case R.id.tv_tookeen:
                if (mTabType == 2) return;
                // Same pattern as the performance tab: render an empty bean, switch the tab state
                // and colors, then reload.
                HomeTokerBean bean = new HomeTokerBean();
                refreshTookeenText(bean);
                mTabType = 2;
                mTooKeenTextView.setTextColor(Color.parseColor("#333333"));
                mPerformanceTextView.setTextColor(Color.parseColor("#a5aab7"));
                loadStatic();
                ZhuGeEventHelper.getInstance().sendEvent("0034");
                break;
        }
    }

    @Override
    public void onResume() {
        // Runs on every resume, so counters and statistics refresh whenever the user comes back to
        // this screen.
        super.onResume();

        SatisfactionSurveyChecker.getInstance().showDialog(getActivity());

        String proCode = App.getInstance().getAccount().pro_code;
        // With no project code on the account yet, nothing is loaded here; setCurProArr performs
        // the load once the project list has been applied.
        if (!TextUtils.isEmpty(proCode)) {
            checkUpdate(App.getInstance().getAccount().pro_code);
            loadHomeData(App.getInstance().getAccount().pro_code, App.getInstance().getAccount().agentCode);
        }
        isFirstEnterOnResume = false;
    }

    private void initDate() {
        // Starts on the "day" preset: from the start of today to the end of today, matching the
        // rb_day check made in initRadioGroup.
        mStartDate = CalendarHelper.getDayStart(new Date());
        mEndDate = CalendarHelper.getDayEnd(new Date());
        mDateTextView.setText(TimeUtils.getCurrentTimeInString(TimeUtils.DATE_FORMAT_YYYYMMDD));
    }


    private void initPopupWindow() {
        // The picker layout gets this fragment as its listener, which routes taps to onFrameClick
        // and onItemClick; this fragment also receives the popup's dismiss callback.
        mProjectSelectLayout = new ProjectSelectLayout(getActivity(), this);
        mPopupWindow = new FixAndroid7IssuesPopupWindow(getActivity(), mProjectSelectLayout, -1,
                -1, true);
        mPopupWindow.setOnDismissListener(this);
    }

    private void initDatePicker() {
        // 创建分割线 ItemDecoration
        new DefaultCenterDecoration(getActivity())
                .setMargin(0, 0, 0, 0);

        // The upper bound of the range is the end of today (mEndDate at this point), so no future
        // date can be chosen; this fragment receives onTimeSelect and onTimeCancel.
        mDoubleDatePicker = new DoubleDatePicker.Builder(getActivity(), 7,
                this)
                .setRangDate(0, mEndDate.getTime())
                .setSelectedDate(mStartDate.getTime())
                .setSelectedDateEnd(mEndDate.getTime())
                .setInterceptor((view, params) -> {
                    // 配置之后再进行额外设置
                    view.setVisibleItemCount(3);
                    view.setIsCirculation(false);
                })
                .setFormatter(new DoubleDatePicker.DefaultFormatter() {
                    @Override
                    public CharSequence format(DoubleDatePicker picker, int type, int position, long value) {
                        // Appends a unit suffix per column: type 1 gives "2024年", type 2 "3月",
                        // type 4 "5日"; every other column type uses the default formatter.
                        if (type == 1) {
                            return value + "年";
                        } else if (type == 2) {
                            return String.format(Locale.CHINA, "%d" + "月", value);
                        } else if (type == 4) {
                            return String.format(Locale.CHINA, "%d" + "日", value);
                        }
                        return super.format(picker, type, position, value);
                    }
                })
                .create();
        mDoubleDatePicker.getTopBar().getTitleView().setText("选择起止日期");
    }

    /*********************************************业绩报表*******************************************************/
    private void initRadioGroup() {
        // The default is checked before the listener is attached, so this initial check does not
        // trigger a request.
        mDateSelectRadioGroup.check(R.id.rb_day);
        mDateSelectRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // The custom button also fires this listener when checked, but there is no case for it
            // here, so its selection is handled only by its click listener and onTimeSelect.
            switch (group.getCheckedRadioButtonId()) {
                case R.id.rb_day:
                    mStartDate = CalendarHelper.getDayStart(new Date());
                    mEndDate = CalendarHelper.getDayEnd(new Date());
                    mCurDateType = 1;
                    setTimeText();
                    loadStatic();
                    // 单位是天
                    ZhuGeEventHelper.getInstance().sendEvent(mTabType == 1 ? "0028" : "0035");
                    break;
                case R.id.rb_week:
                    mStartDate = CalendarHelper.getMondayOfThisWeek(new Date());
                    mEndDate = CalendarHelper.getSundayOfThisWeek(new Date());
                    mCurDateType = 2;
                    // Clamps the week's end to the end of today; on a Wednesday the range becomes
                    // Monday 00:00 to Wednesday end of day instead of running to Sunday.
                    if (mEndDate.after(new Date())) {
                        mEndDate = CalendarHelper.getDayEnd(new Date());
                    }
                    setTimeText();
                    loadStatic();
                    // 单位是周
                    ZhuGeEventHelper.getInstance().sendEvent(mTabType == 1 ? "0029" : "0036");
                    break;
                case R.id.rb_month:
                    mStartDate = CalendarHelper.getFirstDayDateOfMonth(new Date());
                    mEndDate = CalendarHelper.getLastDayOfMonth(new Date());
                    mCurDateType = 3;
                    // Same clamp for the month: the range stops at the end of today instead of the
                    // month's last day.
                    if (mEndDate.after(new Date())) {
                        mEndDate = CalendarHelper.getDayEnd(new Date());
                    }
                    setTimeText();
                    loadStatic();
                    // 单位是月
                    ZhuGeEventHelper.getInstance().sendEvent(mTabType == 1 ? "0030" : "0037");
                    break;
                case R.id.rb_year:
                    mStartDate = CalendarHelper.getFirstDayDateOfYear(new Date());
                    mEndDate = CalendarHelper.getLastDayOfYear(new Date());
                    mCurDateType = 4;
                    // Same clamp for the year: the range runs from 1 January to the end of today.
                    if (mEndDate.after(new Date())) {
                        mEndDate = CalendarHelper.getDayEnd(new Date());
                    }
                    setTimeText();
                    loadStatic();
                    // 单位是年
                    ZhuGeEventHelper.getInstance().sendEvent(mTabType == 1 ? "0031" : "0038");
                    break;
            }
        });
        // Custom uses a click listener rather than a case in the checked-change switch, so tapping
        // it reopens the picker even when it is already checked. Unless a custom range is active,
        // the range is reset to today before the picker opens; mCurDateType only becomes 5 once a
        // range is confirmed in onTimeSelect.
        mCustomRadioButton.setOnClickListener(v -> {
            if (mCurDateType != 5) {
                mStartDate = CalendarHelper.getDayStart(new Date());
                mEndDate = CalendarHelper.getDayEnd(new Date());
            }
            showCustomDatePicker();
            // 单位是自定义
            ZhuGeEventHelper.getInstance().sendEvent(mTabType == 1 ? "0032" : "0039");
        });
    }

    public void initFunnelView() {
        // Seeds the funnel with four zero stages so it draws empty before the first response; both
        // renderers later supply exactly four values.
        List<Integer> list = new ArrayList<>();
        list.add(0);
        list.add(0);
        list.add(0);
        list.add(0);
        mFunnelView.setData(list);
    }

    private void initOtherFunctionLayout() {
        // With no project selected, both flags come out true; otherwise the entries depend on
        // hiddenRuleStatus being 2 and isOnline being non-zero.
        boolean isExternal = mCurProArr == null || mCurProArr.hiddenRuleStatus != 2;
        boolean isOffline = mCurProArr == null || mCurProArr.isOnline == 0;
        boolean isHideCourseEntrance = mHideCourseEntrance;
        boolean isHideYearBill = mHideYearBill;
        // Built lazily on the first call and only refreshed afterwards; this runs from
        // loadHomeData and from both switch-config callbacks, so the layout is redrawn as each
        // answer arrives.
        if (mOtherFunctionLayout == null) {
            mOtherFunctionLayout = new OtherFunctionLayout.Builder(this)
                    .parent(mContentLinearLayout)
                    .build();
        }
        mOtherFunctionLayout.refreshView(isExternal, isOffline, isHideCourseEntrance, isHideYearBill);
    }

    /**
     * 根据时间类型 设置时间显示
     */
    private void setTimeText() {
        // Only count mode shows a date, because rate mode requests all-time data; in rate mode the
        // text is left unchanged.
        if (mSelectType != 2) return;
        String text = "";
        switch (mCurDateType) {
            case 1:
                // Preset ranges print today's date, month or year from the clock, while week and
                // custom print their bounds, for example "20240304-20240306" if
                // DATE_FORMAT_YYYYMMDD has no separators.
                text = TimeUtils.getCurrentTimeInString(TimeUtils.DATE_FORMAT_YYYYMMDD);
                break;
            case 2:
            case 5:
                String start = TimeUtils.getTime(mStartDate, TimeUtils.DATE_FORMAT_YYYYMMDD);
                String end = TimeUtils.getTime(mEndDate, TimeUtils.DATE_FORMAT_YYYYMMDD);
                text = start + "-" + end;
                break;
            case 3:
                text = TimeUtils.getCurrentTimeInString(TimeUtils.DATE_FORMAT_YYYYMM);
                break;
            case 4:
                text = TimeUtils.getCurrentTimeInString(TimeUtils.DATE_FORMAT_YYYY);
                break;
        }
        mDateTextView.setText(text);
    }

    /**
     * Fetches the projects for the logged-in phone, role and consultant id; the success callback
     * turns them into ProArr entries and feeds them to setAccountInfos.
     */
    private void loadProList() {
        AccountInfo accountInfo = App.getInstance().getAccount();
        String userMobile = accountInfo.phone;
        String operId = accountInfo.consultantId;
        int operType = accountInfo.userType;
        Map<String, Object> param = new HashMap<>();
        param.put("loginPhone", userMobile);
        param.put("roleType", String.valueOf(operType));
        param.put("relateId", operId);
        showLoading();
        netApi.getProInfo(param)
                .as(AutoDisposeUtils.bindLifecycle(this))
                .subscribe(new NetMaybeObservable<List<ProListBean.DataBean>>() {
                    @Override
                    public void onSuccess(List<ProListBean.DataBean> proList) {
                        hideLoading();
                        // Both callbacks stop the loading indicator and the pull-to-refresh
                        // spinner, so a failed load does not leave either one spinning.
                        SwipeRefreshHelper.refreshing(mRefreshLayout, false);
                        if (proList != null) {
                            ArrayList<LoginResult.ProArr> arrayList = new ArrayList<>();
                            // An empty list produces an empty proInfos; setAccountInfos then
                            // selects no project and the account keeps its previous values.
                            for (int i = 0; i < proList.size(); i++) {
                                LoginResult.ProArr proArr = new LoginResult.ProArr();
                                proArr.areaCode = proList.get(i).getAreaCode();
                                proArr.areaName = proList.get(i).getAreaName();
                                proArr.cityCode = proList.get(i).getCityCode();
                                proArr.cityName = proList.get(i).getCityName();
                                // Only the first agent entry of each project is used for the agent
                                // and team fields; with no entries those fields stay unset.
                                if (!OtherUtils.isListEmpty(proList.get(i).getAgentInfoList())) {
                                    proArr.agentCode = proList.get(i).getAgentInfoList().get(0).getAgentCode();
                                    proArr.teamId = proList.get(i).getAgentInfoList().get(0).getTeamId();
                                    proArr.agentName = proList.get(i).getAgentInfoList().get(0).getAgentName();
                                    proArr.teamName = proList.get(i).getAgentInfoList().get(0).getTeamName();
                                }
                                proArr.proCode = proList.get(i).getProCode();
                                proArr.name = proList.get(i).getName();
                                proArr.sapId = proList.get(i).getCitySapId();
                                proArr.aldemexId = proList.get(i).getAldemexId();
                                proArr.signStatus = proList.get(i).getSignStatus();
                                proArr.receivableStatus = proList.get(i).getReceivableStatus();
                                proArr.hiddenRuleStatus = proList.get(i).getHiddenRuleStatus();
                                proArr.isOpenSaveCust = proList.get(i).getIsOpenSaveCust();
                                proArr.isDisplayPublicPoolRule = proList.get(i).getIsDisplayPublicPoolRule();
                                proArr.nssId = proList.get(i).getNssId();
                                proArr.isOnline = proList.get(i).getIsOnline();
                                proArr.visitTransType = proList.get(i).getVisitTransType();
                                arrayList.add(proArr);
                            }
                            proInfos = arrayList;
                            setAccountInfos(proInfos);
                        } else {
                            SingleToast.show("项目数据异常");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideLoading();
                        SwipeRefreshHelper.refreshing(mRefreshLayout, false);
                        // Only server-state errors show their message; other failures show nothing
                        // beyond the base handler.
                        if (e instanceof ApiStateException) {
                            SingleToast.show(((ApiStateException) e).getMsg());
                        }
                    }
                });
    }

    /**
     * Chooses the current project, copies its fields into the global AccountInfo, persists it and
     * activates it through setCurProArr.
     */
    private void setAccountInfos(ArrayList<LoginResult.ProArr> proInfos) {
        AccountInfo accountInfo = App.getInstance().getAccount();
        LoginResult.ProArr proArr = null;
        // 当前选中的项目
        if (!ListUtils.isEmpty(proInfos)) {
            // When the saved PROCODE setting is not empty, the matching project is used; if no
            // entry matches, proArr stays null and nothing is switched. Otherwise the first
            // project in the list is chosen.
            if (!settings.PROCODE.getValue().equals("")) {
                for (int i = 0; i < proInfos.size(); i++) {
                    if (proInfos.get(i).proCode.equals(settings.PROCODE.getValue())) {
                        proArr = proInfos.get(i);
                        break;
                    }
                }
            } else {
                proArr = proInfos.get(0);
            }
        }
        if (!ListUtils.isEmpty(proInfos) && null != proArr) {
            String proCode = proArr.proCode;
            String agentCode = proArr.agentCode;
            String teamId = proArr.teamId;
            String devCode = proArr.devCode;
            String agentName = proArr.agentName;
            String salesCtsId = proArr.salesCtsId;
            String sapId = proArr.sapId;
            String aldemexId = proArr.aldemexId;
            String areaCode = proArr.areaCode;
            String areaName = proArr.areaName;
            String cityCode = proArr.cityCode;
            String cityName = proArr.cityName;
            accountInfo.pro_code = proCode;
            accountInfo.agentCode = agentCode;
            accountInfo.teamId = teamId;
            accountInfo.devCode = devCode;
            accountInfo.agentName = agentName;
            accountInfo.salesCtsId = salesCtsId;

            accountInfo.areaCode = areaCode;
            accountInfo.areaName = areaName;
            accountInfo.cityCode = cityCode;
            accountInfo.cityName = cityName;
            accountInfo.proName = proArr.name;
            accountInfo.teamName = proArr.teamName;
            accountInfo.sapId = sapId;
            accountInfo.aldemexId = aldemexId;

            accountInfo.signStatus = proArr.signStatus;
            accountInfo.receivableStatus = proArr.receivableStatus;
            accountInfo.isDisplayPublicPoolRule = proArr.isDisplayPublicPoolRule;
            accountInfo.nssId = proArr.nssId;
            accountInfo.isOnline = proArr.isOnline;
            accountInfo.visitTransType = proArr.visitTransType;
            // The updated account is set in memory and rewritten to the preference cache, so other
            // screens reading either source see the new project.
            App.getInstance().setAccount(accountInfo);
            Preferences.cleanObjectCache(mContext, "account");
            Preferences.saveObjectCache(mContext, "account", accountInfo);
            // hiddenRuleStatus and isOpenSaveCust are not copied to the account; they reach the UI
            // only through mCurProArr.
            setCurProArr(proArr);
        }

        // 仅登录状态下，初始化热补丁
        if (LoginAccountHelper.getInstance().hasLogin()) {
            // Runs after the project selection, whether or not a project was found.
            H5HotPatcher.getInstance().init(mContext);
        }
    }

    private void setCurProArr(@Nullable LoginResult.ProArr proArr) {
        // A null project is ignored; mCurProArr is assigned first because loadHomeData (through
        // initOtherFunctionLayout) and refreshUI both read it.
        if (proArr != null) {
            mCurProArr = proArr;
            UpdateSysDict.getInstance().updateSys(mContext);
            CityUtils.getNssCityJsonData(netApi, mContext);
            // Uses the project's own code and agent code; loadStatic and loadSwitchConfig read the
            // same values from the account, which setAccountInfos and onItemClick update before
            // calling here.
            loadHomeData(proArr.proCode, proArr.agentCode);
            checkUpdate(mCurProArr.proCode);
            refreshUI();
        }
    }

    private void loadHomeData(String proCode, String agentCode) {
        // The parameters go only to loadTodo; the other three steps read the current project from
        // the account or mCurProArr.
        loadTodo(proCode, agentCode, !isFirstEnterOnResume);
        loadStatic();
        initOtherFunctionLayout();
        loadSwitchConfig();
    }

    /**
     * Loads the four to-do counters and, independently of that request, refreshes the
     * unread-message dot.
     */
    private void loadTodo(String proCode, String agentCode, boolean showLoading) {
        AccountInfo info = App.getInstance().getAccount();
        String operId = info.consultantId;
        int operType = info.userType;
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("operId", operId);
        dataMap.put("operType", String.valueOf(operType));
        dataMap.put("proCode", proCode);
        dataMap.put("agentCode", agentCode);
        // The indicator is shown and hidden only when showLoading is true, so silent loads do not
        // touch the spinner.
        if (showLoading) {
            showLoading();
        }
        netApi.getHomeData(dataMap)
                .as(AutoDisposeUtils.bindLifecycle(this))
                .subscribe(new NetMaybeObservable<HomeRes>() {
                    @Override
                    @SuppressLint("DefaultLocale")
                    public void onSuccess(HomeRes res) {
                        if (showLoading) {
                            hideLoading();
                            SwipeRefreshHelper.refreshing(mRefreshLayout, false);
                        }
                        // A missing body or remainInfo leaves the previous counts on screen.
                        if (null != res && null != res.remainInfo) {
                            mAppointmentFollowUperCountTextView.setText(String.format("%d", res.remainInfo.reservations));
                            mOverDueFollowUpCountTextView.setText(String.format("%d", res.remainInfo.overdue));
                            mWaitingFollowUpCountTextView.setText(String.format("%d", res.remainInfo.toBeFollowedUp));
                            mAttentionCountTextView.setText(String.format("%d", res.remainInfo.consultantFocusCount));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (showLoading) {
                            hideLoading();
                            SwipeRefreshHelper.refreshing(mRefreshLayout, false);
                        }
                    }
                });
        getMessageNotify(proCode, info.phone);
    }

    private void loadStatic() {
        // Dispatches on the active tab; any value other than 1 or 2 sends no request.
        if (mTabType == 1) {
            loadPerformance();
        } else if (mTabType == 2) {
            loadTooKeen();
        }
    }

    /**
     * 业绩统计 计划出入
     */
    private void loadPerformance() {
        AccountInfo info = App.getInstance().getAccount();
        // Captures the mode at request time so the response is drawn for the mode it was requested
        // in, even if the user toggled in between.
        int selectType = mSelectType;

        Map<String, Object> param = new HashMap<>();
        param.put("proCode", info.pro_code);
        param.put("consultantId", info.consultantId);

        // Server date type: -2 in rate mode, -1 for a custom range with explicit begin and end,
        // otherwise the preset number 1 to 4; for example, "week" sends dateType 2 with no dates.
        if (mSelectType == 1) {
            // 转化率 不区分日期
            param.put("dateType", -2);
        } else {
            if (mCurDateType == 5) {
                param.put("dateType", -1);
                param.put("beginDate", mDateFormat.format(mStartDate));
                param.put("endDate", mDateFormat.format(mEndDate));
            } else {
                param.put("dateType", mCurDateType);
            }
        }
        netApi.getHomeYj(param)
                .as(AutoDisposeUtils.bindLifecycle(this))
                .subscribe(new NetMaybeObservable<HomeYjBean>() {
                    @Override
                    public void onSuccess(HomeYjBean bean) {
                        if (null != bean) {
                            setPerformanceText(selectType, bean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }


    /**
     * 业绩统计 脱客统计
     */
    private void loadTooKeen() {
        AccountInfo info = App.getInstance().getAccount();
        Map<String, Object> param = new HashMap<>();
        param.put("proCode", info.pro_code);
        param.put("mobile", info.phone);
        param.put("roleType", "1");
        param.put("teamId", info.teamId);
        param.put("consultantId", info.consultantId);

        // Unlike loadPerformance, this request always sends the explicit range outside rate mode,
        // including for presets, so the clamped bounds from initRadioGroup are what the server
        // receives.
        if (mSelectType == 1) {
            // 转化率 不区分日期
            param.put("allTime", true);
        } else {
            param.put("startTime", mDateFormat.format(mStartDate));
            param.put("endTime", mDateFormat.format(mEndDate));
        }

        netApi.getHomeToker(param)
                .as(AutoDisposeUtils.bindLifecycle(this))
                .subscribe(new NetMaybeObservable<HomeTokerBean>() {
                    @Override
                    public void onSuccess(HomeTokerBean bean) {
                        if (null != bean) {
                            // refreshTookeenText reads mSelectType when the response arrives
                            // rather than when the request was made.
                            refreshTookeenText(bean);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                });
    }

    /**
     * 课程入口是否需要显示
     */
    private void loadSwitchConfig() {
        // 课程显示隐藏
        CheckCourseEntranceReq entranceReq = new CheckCourseEntranceReq();
        // Two independent requests; each success stores the inverted answer in its hide flag and
        // redraws the function layout, so the entries appear in whatever order the answers arrive.
        entranceReq.proCode = App.getInstance().getAccount().pro_code;
        netApi.checkCourseEntrance(entranceReq)
                .as(AutoDisposeUtils.bindLifecycle(this))
                .subscribe(new NetMaybeObservable<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        mHideCourseEntrance = !aBoolean;
                        initOtherFunctionLayout();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
        // 年终账单显示隐藏
        netApi.checkYearBill()
                .as(AutoDisposeUtils.bindLifecycle(this))
                .subscribe(new NetMaybeObservable<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        mHideYearBill = !aBoolean;
                        initOtherFunctionLayout();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    private void getMessageNotify(String proCode, String mobile) {
        Map<String, Object> param = new HashMap<>();
        param.put("proCode", proCode);
        param.put("mobile", mobile);
        // Asks whether the project has unread messages for this phone number; only a non-null true
        // shows the dot, and the view is checked for null before it is touched.
        netApi.hasNoRead(param)
                .as(AutoDisposeUtils.bindLifecycle(this))
                .subscribe(new NetMaybeObservable<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        if (mTipDotImageView != null) {
                            mTipDotImageView.setVisibility(aBoolean != null && aBoolean ? View.VISIBLE : View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (e == null) return;
                        e.printStackTrace();
                    }
                });
    }

    private void switchSelectType() {
        // Toggles between rate mode (1) and count mode (2) and swaps which layout is visible; the
        // label names the mode the next tap switches to.
        if (mSelectType == 1) {
            mSelectType = 2;
            mShowTransformRateLayout.setVisibility(View.GONE);
            mShowNumericalValueLayout.setVisibility(View.VISIBLE);
            mSelectTypeTextView.setText("转化率");
        } else if (mSelectType == 2) {
            mSelectType = 1;
            mShowTransformRateLayout.setVisibility(View.VISIBLE);
            mShowNumericalValueLayout.setVisibility(View.GONE);
            mSelectTypeTextView.setText("数值");
        }
        // 计划执行出入  tab 切换/脱客情况统计的tab切换
        ZhuGeEventHelper.getInstance().sendEvent(mTabType == 1 ? "0033" : "0040");
    }

    private void refreshUI() {
        // Shows the project name and hides the overdue-follow-up tile when isOpenSaveCust is "1";
        // it does nothing without a current project.
        if (null != mCurProArr) {
            String proName = mCurProArr.name;
            mProNameTextView.setText(proName);
            mOverDueLayout.setVisibility("1".equals(mCurProArr.isOpenSaveCust) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * A push event only refreshes the unread dot, on the main thread as declared, since it touches
     * a view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJPushEvent(JPushEvent event) {
        AccountInfo accountInfo = App.getInstance().getAccount();
        getMessageNotify(App.getInstance().getAccount().pro_code, accountInfo.phone);
    }

    @SuppressLint("DefaultLocale")
    public void setPerformanceText(int type, HomeYjBean bean) {
        // Type 1 fills the funnel and three percentage rows, for example getNewToVisitPercent() 35
        // shows "35%"; type 2 fills the four count rows and shows the two amount fields that
        // refreshTookeenText hides.
        if (type == 1) {
            mTipTextView1.setText("新增");
            mTipTextView2.setText("到访");
            mTipTextView3.setText("认购");
            mTipTextView4.setText("签约");
            mBottomTextTextView1.setText("新增转到访率");
            mBottomTextTextView2.setText("到访转认购率");
            mBottomTextTextView3.setText("认购转签约率");
            mBottomNumTextView1.setText(String.format("%d%%", bean.getNewToVisitPercent()));
            mBottomNumTextView2.setText(String.format("%d%%", bean.getVisitToSubPercent()));
            mBottomNumTextView3.setText(String.format("%d%%", bean.getSubToContractPercent()));
            List<Integer> list = new ArrayList<>();
            list.add(bean.getNewCustNum());
            list.add(bean.getVisitCustNum());
            list.add(bean.getSubscriptionNum());
            list.add(bean.getContractNum());
            mFunnelView.setType(mTabType);
            mFunnelView.setData(list);
        } else if (type == 2) {
            mNumericalValueTextTextView1.setText("新增人数");
            mNumericalValueTextTextView2.setText("到访人数");
            mNumericalValueTextTextView3.setText("认购套数");
            mNumericalValueTextTextView4.setText("签约套数");
            mNumericalValueCountTextView1.setText(String.format("%d", bean.getNewCustNum()));
            mNumericalValueCountTextView2.setText(String.format("%d", bean.getVisitCustNum()));
            mNumericalValueCountTextView3.setText(String.format("%d", bean.getSubscriptionNum()));
            mNumericalValueCountTextView4.setText(String.format("%d", bean.getContractNum()));
            mNumericalValuePriceTextView3.setVisibility(View.VISIBLE);
            mNumericalValueOriceTextView4.setVisibility(View.VISIBLE);
            // Amounts are shown as integers followed by the 万元 unit, so a subscription amount of
            // 120 reads "120万元".
            mNumericalValuePriceTextView3.setText(String.format("%d万元", bean.getSubscriptionAmount()));
            mNumericalValueOriceTextView4.setText(String.format("%d万元", bean.getContractAmount()));
        }
    }

    @SuppressLint("DefaultLocale")
    public void refreshTookeenText(HomeTokerBean bean) {
        // Uses the live mSelectType, so the same bean is drawn in whichever mode is active when
        // this runs.
        if (mSelectType == 1) {
            mTipTextView1.setText("触达客户");
            mTipTextView2.setText("拓客留电");
            mTipTextView3.setText("拓客到访");
            mTipTextView4.setText("拓客认购");
            mBottomTextTextView1.setText("留电转化率");
            mBottomTextTextView2.setText("到访转化率");
            mBottomTextTextView3.setText("认购转化率");
            mBottomNumTextView1.setText(String.format("%d%%", bean.getTookeenChange()));
            mBottomNumTextView2.setText(String.format("%d%%", bean.getVisitChange()));
            mBottomNumTextView3.setText(String.format("%d%%", bean.getTradeChange()));
            List<Integer> list = new ArrayList<>();
            list.add(bean.getMyWatch());
            list.add(bean.getTookeenCount());
            list.add(bean.getArriveCount());
            list.add(bean.getSubscribeCount());
            mFunnelView.setType(mTabType);
            mFunnelView.setData(list);
        } else if (mSelectType == 2) {
            mNumericalValueTextTextView1.setText("触达客户(人)");
            mNumericalValueTextTextView2.setText("拓客留电(人)");
            mNumericalValueTextTextView3.setText("拓客到访(人)");
            mNumericalValueTextTextView4.setText("拓客认购(人)");
            mNumericalValueCountTextView1.setText(String.format("%d", bean.getMyWatch()));
            mNumericalValueCountTextView2.setText(String.format("%d", bean.getTookeenCount()));
            mNumericalValueCountTextView3.setText(String.format("%d", bean.getArriveCount()));
            mNumericalValueCountTextView4.setText(String.format("%d", bean.getSubscribeCount()));
            // Outreach statistics carry no amounts, so the amount fields shown by
            // setPerformanceText are hidden here.
            mNumericalValuePriceTextView3.setVisibility(View.GONE);
            mNumericalValueOriceTextView4.setVisibility(View.GONE);
        }
    }

    /**
     * 自定义时间选择框
     */
    public void showCustomDatePicker() {
        // Preloads the picker with the current range, which is today after a preset reset or the
        // last confirmed custom range.
        mDoubleDatePicker.setSelectedDate(mStartDate.getTime());
        mDoubleDatePicker.setSelectedDateEnd(mEndDate.getTime());
        mDoubleDatePicker.show();
    }

    @Override
    public void onDismiss() {
        // Runs as the popup's dismiss listener and rotates the arrow back from 180 to 0 degrees,
        // undoing the rotation made in showPopupWindow.
        mPopupWindow.dismiss();
        mSelectImageView.startAnimation(OtherUtils.anim(-180, 0));
    }

    @Override
    public void onFrameClick() {
        // Tapping the frame around the list closes the popup; the dismiss listener then resets the
        // arrow.
        if (mPopupWindow == null) {
            return;
        }
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void onItemClick(LoginResult.ProArr proArr) {
        // Closes the popup, saves the chosen code to PROCODE so setAccountInfos picks the same
        // project after the next list load, then writes the project into the account.
        if (mPopupWindow == null) {
            return;
        }
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        if (null != proInfos) {
            settings.PROCODE.setValue(proArr.proCode);
        }
        AccountInfo accountInfo = App.getInstance().getAccount();
        accountInfo.pro_code = proArr.proCode;
        accountInfo.agentCode = proArr.agentCode;
        accountInfo.teamId = proArr.teamId;
        accountInfo.agentName = proArr.agentName;
        accountInfo.teamName = proArr.teamName;

        accountInfo.sapId = proArr.sapId;
        accountInfo.aldemexId = proArr.aldemexId;

        accountInfo.areaCode = proArr.areaCode;
        accountInfo.areaName = proArr.areaName;
        accountInfo.cityCode = proArr.cityCode;
        accountInfo.cityName = proArr.cityName;
        accountInfo.proName = proArr.name;
        accountInfo.salesCtsId = proArr.salesCtsId;
        accountInfo.signStatus = proArr.signStatus;
        accountInfo.receivableStatus = proArr.receivableStatus;
        accountInfo.nssId = proArr.nssId;
        accountInfo.isOnline = proArr.isOnline;
        accountInfo.isDisplayPublicPoolRule = proArr.isDisplayPublicPoolRule;
        accountInfo.visitTransType = proArr.visitTransType;

        // Same persistence as setAccountInfos: set in memory, then clear and rewrite the
        // preference cache, before setCurProArr reloads every panel.
        App.getInstance().setAccount(accountInfo);

        Preferences.cleanObjectCache(mContext, "account");
        Preferences.saveObjectCache(mContext, "account", accountInfo);
        setCurProArr(proArr);
        // Stops any audio player before the project switch is announced over the event bus.
        AudioPlayerControl.getInstance().closeAudioPlayer();
        // 发消息 通知已切换项目
        EventBusUtil.sendEvent(new Event<>(4096));
    }

    /**
     * 检查更新
     *
     * @param proCode
     */
    private void checkUpdate(String proCode) {
        // Asks the update service about the given project; the callbacks cast mContext to
        // MainActivity, so this fragment must be hosted there.
        CheckVersionUp.getInstance().checkUp(netApi, this, proCode, new CheckVersionUp.OnCheckListener() {
            @Override
            public void onCheck(boolean isNeedUpdate, boolean isForceUpdate, VersionInfo.Version versionInfo) {
                // Returns early once the activity is finishing, so no dialog is shown on a closing
                // screen.
                if (null != getActivity() && getActivity().isFinishing()) {
                    return;
                }
                if (isNeedUpdate) {
                    ((MainActivity) mContext).setNewestVisible(View.VISIBLE);
                    // The forced dialog is created once and shown again on every check while it is
                    // not already showing.
                    if (isForceUpdate) {
                        if (mCheckVersionForceDialog == null) {
                            mCheckVersionForceDialog = new CheckVersionForceDialog(mContext, versionInfo);
                        }
                        if (!mCheckVersionForceDialog.isShowing()) {
                            mCheckVersionForceDialog.show();
                        }
                    } else {
                        // The optional dialog needs version details and is shown at most once per
                        // fragment instance, as recorded in mCheckVersionDialogShowOnceAlready.
                        if (versionInfo != null && !mCheckVersionDialogShowOnceAlready) {
                            if (mCheckVersionDialog == null) {
                                mCheckVersionDialog = new CheckVersionDialog(mContext, versionInfo);
                            }
                            if (!mCheckVersionDialog.isShowing()) {
                                // 每次进入首页 仅主动弹框出来 一次
                                mCheckVersionDialog.show();
                                mCheckVersionDialogShowOnceAlready = true;
                            }
                        }
                    }
                } else {
                    ((MainActivity) mContext).setNewestVisible(View.INVISIBLE);
                }
            }

            @Override
            public void onNoData() {
                if (null != getActivity() && getActivity().isFinishing()) {
                    return;
                }
                ((MainActivity) mContext).setNewestVisible(View.INVISIBLE);
            }
        });

    }

    @Override
    public void onTimeSelect(DoubleDatePicker picker, Date start, Date end) {
        // Confirming a range makes custom the active type; the bounds are widened to whole days,
        // so picking the 3rd to the 5th gives the 3rd 00:00 to the end of the 5th.
        mCurDateType = 5;
        Date stats = CalendarHelper.getDayStart(start);
        Date ends = CalendarHelper.getDayEnd(end);
        mStartDate = stats;
        mEndDate = ends;
        setTimeText();
        loadStatic();
    }

    @Override
    public void onTimeCancel() {
        // Cancelling re-checks the button of the range still in effect, because tapping custom had
        // already checked it; for types 1 to 4 this fires the group listener, which recomputes
        // that preset's range and reloads.
        switch (mCurDateType) {
            case 1:
                mDayRadioButton.setChecked(true);
                break;
            case 2:
                mWeekRadioButton.setChecked(true);
                break;
            case 3:
                mMonthRadioButton.setChecked(true);
                break;
            case 4:
                mYearRadioButton.setChecked(true);
                break;
            case 5:
                mCustomRadioButton.setChecked(true);
                break;
        }
    }

    /**
     * 显示楼盘menu列表
     */
    private void showPopupWindow() {
        // Toggles the popup; each time it opens, the list is rebuilt from the latest proInfos and
        // anchored under the title bar, and the arrow rotates from 0 to 180 degrees.
        if (mPopupWindow != null && mProjectSelectLayout != null) {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            } else {
                mProjectSelectLayout.initView(proInfos);
                mPopupWindow.showAsDropDown(mTitleBarLayout);
                mSelectImageView.startAnimation(OtherUtils.anim(0, 180));
            }
        }
    }
}
