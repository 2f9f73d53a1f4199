/*
 * Shows a paged list of reserved customers, filtered by a day choice and a time-of-day choice,
 * with the data coming from ReserVeCustomerViewModel. initView wires up the list, the two filter
 * bars and one popup, pushes the current dateType and timeType into the view model, and requests
 * the first page. Both filter bars share that popup and its ListView. Each time one opens,
 * dayAdapter or timeAdapter is swapped in along with a new click listener. Every choice updates
 * the fields and calls reqData, which writes both fields into the view model and reloads page one.
 * Refresh, load-more and filter loads all feed the shared listObservable, which replaces or
 * appends rows depending on the view model's page index.
 */
package com.lorrilio.reserver;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorrilio.bean.CustomerInfo;
import com.lorrilio.bean.MultiCustomer;
import com.lorrilio.bean.TagBean;
import com.lorrilio.imp.CallPhoneBack;
import com.lorrilio.net.NetMaybeObservable;
import com.lorrilio.view.adapter.ReseverCustomerAdapter;
import com.lorrilio.view.adapter.TagAdapter;
import com.lorrilio.view.base.ConsultantBaseFragment;
import com.lorrilio.view.utils.CallUtil;
import com.lorrilio.view.utils.PopUtils;
import com.lorrilio.view.utils.TimeUtil;
import com.aldemex.framework.widget.RecycleViewDivider;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lehow.net.RxTransformer;
import com.aldemex.libutils.TimeUtils;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.CustomerDetailActivity;
import com.aldemex.xsxt.xsj.gw.ui.module.depict.dialog.DateChoiceDialogHelper;

import io.reactivex.MaybeObserver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 预约客戶
 */
public class ReserVeCustomerFrg extends ConsultantBaseFragment implements CallPhoneBack, XRecyclerView.LoadingListener,
        ReseverCustomerAdapter.OnPhoneClickListener, ReseverCustomerAdapter.OnItemClickListener {
    /**
     * Backs the day popup; its four tags come from initTags, and the text of the last one is
     * overwritten with the date picked in the dialog.
     */
    private TagAdapter dayAdapter;
    private TagAdapter timeAdapter;

    /**
     * One inflated layout serves both the day and time popups; its ListView is given a different
     * adapter and listener each time a popup opens.
     */
    private View popView;

    private LinearLayout dayL;
    private LinearLayout timeL;
    private TextView dayT;
    private TextView timeT;
    private PopupWindow popupWindow;

    /**
     * Date filter sent to the view model: an empty string means all dates, otherwise it holds a
     * yyyy-MM-dd day; initCalendar sets it to today before the first load.
     */
    private String dateType = "";
    /**
     * Time-of-day filter holding one of the time tag values "0", "1" or "2"; the starting "0"
     * matches the tag preselected in timeAdapter.
     */
    private String timeType = "0";

    private ArrayList<TagBean> dayTags = new ArrayList<>();
    private ArrayList<TagBean> timeTags = new ArrayList<>();
    /**
     * initCalendar resets it to today at midnight; the tomorrow choice then advances it by one
     * day.
     */
    private Calendar calendar;

    private CustomerInfo callPhone;
    private XRecyclerView recyclerView;

    private ReseverCustomerAdapter adapter;

    private ReserVeCustomerViewModel viewModel;

    /**
     * Shared by first-page, refresh and next-page loads; the view model's page index decides
     * whether the rows replace or extend the adapter's data.
     */
    private MaybeObserver<ArrayList<CustomerInfo>> listObservable = new NetMaybeObservable<ArrayList<CustomerInfo>>() {

        @Override
        public void onSuccess(ArrayList<CustomerInfo> arrayList) {
            if (arrayList == null || arrayList.size() == 0) {
                // An empty later page leaves the list untouched; only an empty first page swaps
                // the list for the none view.
                if (viewModel.getPageIndex() == 1) {
                    recyclerView.setVisibility(View.GONE);
                    findViewById(com.lehow.net.R.id.none).setVisibility(View.VISIBLE);
                }
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                findViewById(com.lehow.net.R.id.none).setVisibility(View.GONE);
                if (viewModel.getPageIndex() == 1) {
                    adapter.setDatas(arrayList);
                } else {
                    adapter.addDates(arrayList);
                }
            }
        }

        @Override
        public void onError(Throwable throwable) {
            // Any failed load, including one for a later page, hides the list and shows the none
            // view.
            super.onError(throwable);
            recyclerView.setVisibility(View.GONE);
            findViewById(com.lehow.net.R.id.none).setVisibility(View.VISIBLE);
        }
    };

    /**
     * Packs the given MultiCustomer into a Bundle under the key "bean".
     */
    public static Bundle buildBundle(MultiCustomer homeMenuBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", homeMenuBean);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Order matters here: views must exist before listeners attach, tags must exist before
        // initPop builds adapters from them, and initCalendar must set dateType before initVM and
        // reqData read it.
        initTitleBar(true, mContext.getResources().getString(R.string.reserve_customer));
        initView();
        initCalendar();
        initTags();
        initPop();
        initVM();
        reqData();
    }

    private void initView() {
        recyclerView = (XRecyclerView) findViewById(R.id.ll_recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.HORIZONTAL));
        recyclerView.setLoadingListener(this);
        adapter = new ReseverCustomerAdapter(mContext, R.layout.item_customer_reserver_list);
        recyclerView.setAdapter(adapter);
        adapter.setOnPhoneClickListener(this);
        adapter.setOnItemClickListener(this);
        dayL = (LinearLayout) findViewById(R.id.frg_cus_date_lv);
        dayT = (TextView) findViewById(R.id.show_day);
        timeL = (LinearLayout) findViewById(R.id.frg_cus_company_lv);
        timeT = (TextView) findViewById(R.id.show_time);
        dayL.setOnClickListener(this);
        timeL.setOnClickListener(this);
    }

    private void initCalendar() {
        // Sets the calendar to today at 00:00:00 local time and formats it as yyyy-MM-dd into
        // dateType; milliseconds are left as they are, but the day format ignores them.
        calendar = GregorianCalendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        dateType = TimeUtil.timeStamp2Date(calendar.getTimeInMillis(), "yyyy-MM-dd");
    }

    private void initVM() {
        // Scoped to this fragment, so repeated calls return the same instance for its lifetime.
        viewModel = ViewModelProviders.of(this).get(ReserVeCustomerViewModel.class);
        viewModel.setTimeType(timeType);
        viewModel.setDateType(dateType);
        viewModel.loadFirstPager().compose(RxTransformer.waitLoading(this)).subscribe(listObservable);
        // Turns pull-up loading on or off whenever the view model reports whether another page can
        // be loaded.
        viewModel.canLoadNextPager().subscribe(aBoolean -> recyclerView.setLoadingMoreEnabled(aBoolean));
    }

    private void initTags() {
        // Day tags "1" to "4" are added in list order; showDayPop switches on list position, so
        // this order must match its cases 0 to 3.
        TagBean bean0 = new TagBean();
        bean0.tag = "1";
        bean0.tagDesc = "全部日期";

        TagBean bean00 = new TagBean();
        bean00.tag = "2";
        bean00.tagDesc = "今天";


        TagBean bean01 = new TagBean();
        bean01.tag = "3";
        bean01.tagDesc = "明天";


        TagBean bean02 = new TagBean();
        bean02.tag = "4";
        bean02.tagDesc = "其它日期";


        dayTags.add(bean0);
        dayTags.add(bean00);
        dayTags.add(bean01);
        dayTags.add(bean02);


        // Time tags "0" to "2"; the tag string itself is what gets sent as timeType.
        TagBean tagBean = new TagBean();
        tagBean.tag = "0";
        tagBean.tagDesc = "全部时间段";

        TagBean tagBean1 = new TagBean();
        tagBean1.tag = "1";
        tagBean1.tagDesc = "上午（12点前）";

        TagBean tagBean2 = new TagBean();
        tagBean2.tag = "2";
        tagBean2.tagDesc = "下午（12点后）";

        timeTags.add(tagBean);
        timeTags.add(tagBean1);
        timeTags.add(tagBean2);
    }

    private void initPop() {
        popView = View.inflate(mContext, R.layout.pop_all_status_layout, null);
        popView.findViewById(R.id.blank_frame).setOnClickListener(this);
        // Creates a full-screen, focusable popup over a translucent black background; taps on
        // blank_frame reach onClick, which dismisses it.
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        ColorDrawable dw = new ColorDrawable(0x55000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOutsideTouchable(true);

        dayAdapter = new TagAdapter(mContext, dayTags);
        // Preselects index 1 (tag "2"), the today entry, so the highlight matches the dateType
        // that initCalendar produced.
        dayAdapter.setSelect(dayTags.get(1).tag);

        timeAdapter = new TagAdapter(mContext, timeTags);
        timeAdapter.setSelect(timeTags.get(0).tag);

    }


    @Override
    public void callPhone(Object obj) {
        // Casts the callback argument to CustomerInfo, so an argument of another type throws
        // ClassCastException; its phone and id are passed on for a follow-up record.
        callPhone = (CustomerInfo) obj;
        CallUtil.callPhoneWithFollowRecord(mContext, callPhone.phone, callPhone.id);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showDayPop() {
        ListView pop_status_listview = (ListView) popView.findViewById(R.id.pop_status_listview);
        // Points the shared ListView at the day tags, replacing whatever the time popup had set.
        pop_status_listview.setAdapter(dayAdapter);
        // Below Android N the plain drop-down anchors under dayL; from N on, PopUtils receives
        // dayT's height as the vertical offset.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
            popupWindow.showAsDropDown(dayL);
        }else{
            PopUtils.showAsDropDown(popupWindow, dayL, 0, dayT.getHeight());
        }
        pop_status_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                popupWindow.dismiss();
                // Marks the tapped tag as selected before branching; for position 3 this happens
                // as soon as the date dialog opens.
                dayAdapter.setSelect(dayAdapter.getLists().get(i).tag);
                switch (i) {
                    case 0:
                        dayT.setText(dayAdapter.getLists().get(i).tagDesc);
                        dateType = "";
                        timeT.setText("全部时间段");
                        timeType = "0";
                        reqData();
                        break;
                    case 1:
                        dayT.setText(dayAdapter.getLists().get(i).tagDesc);
                        // Resets the calendar and sets dateType back to today's yyyy-MM-dd string.
                        initCalendar();
                        timeType = "0";
                        reqData();
                        break;
                    case 2:
                        // Resetting first keeps repeated picks from drifting: the calendar
                        // restarts at today's midnight and one day is added, so a pick made on the
                        // last day of a month rolls into the next month.
                        initCalendar();
                        dayT.setText(dayAdapter.getLists().get(i).tagDesc);
                        calendar.add(Calendar.DAY_OF_MONTH, 1);
                        dateType = TimeUtil.timeStamp2Date(calendar.getTimeInMillis(), "yyyy-MM-dd");
                        timeType = "0";
                        reqData();
                        break;
                    case 3:

                        // Opens a date picker with the current dateType and today's date string.
                        // The request runs only in the picker callback, which writes the chosen
                        // date into the text of the fourth tag and reselects that tag.
                        DateChoiceDialogHelper.getInstance().showWithStartDate(getActivity(), dateType,
                                TimeUtils.getCurrentTimeInString(TimeUtils.DATE_FORMAT_DATE),
                                (picker, date) -> {
                                    String dateString = TimeUtils.getTime(date.getTime(), TimeUtils.DATE_FORMAT_DATE);
                                    dateType = dateString;
                                    dayT.setText(dateString);
                                    dayAdapter.getLists().get(3).tagDesc = dateString;
                                    dayAdapter.setSelect(dayAdapter.getLists().get(3).tag);
                                    reqData();
                                });
                        break;
                }
                // changing the day always resets the time-of-day filter
                timeT.setText("全部时间段");
                // This reset runs right after the switch, before any date picker callback, so that
                // callback's reqData already sees timeType "0".
                timeAdapter.setSelect("0");
                timeType = "0";
            }
        });
    }

    private void showTimePop() {
        ListView pop_status_listview = (ListView) popView.findViewById(R.id.pop_status_listview);
        // Swaps the shared ListView to the time tags; this popup is anchored under dayL, the same
        // as the day popup.
        pop_status_listview.setAdapter(timeAdapter);
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
            popupWindow.showAsDropDown(dayL);
        }else{
            PopUtils.showAsDropDown(popupWindow, dayL, 0, dayT.getHeight());
        }
        pop_status_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                popupWindow.dismiss();
                timeAdapter.setSelect(timeAdapter.getLists().get(i).tag);
                timeT.setText(timeAdapter.getLists().get(i).tagDesc);
                // The tag string becomes the filter value, so tapping position 1 sends "1".
                timeType = timeAdapter.getLists().get(i).tag;
                reqData();
            }
        });

    }

    private void reqData() {
        // Both filters are written before loadFirstPager, so the new request carries the latest
        // choices.
        viewModel.setDateType(dateType);
        viewModel.setTimeType(timeType);
        viewModel.loadFirstPager().compose(RxTransformer.waitLoading(this)).subscribe(listObservable);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.blank_frame:
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.frg_cus_date_lv:
                showDayPop();
                break;
            case R.id.frg_cus_company_lv:
                // the time filter only applies when a specific day is selected
                if (!TextUtils.isEmpty(dateType)) {
                    showTimePop();
                }
                break;
        }

    }

    @Override
    public void onRefresh() {
        // Reloads page one using the filters already stored in the view model; the fields are not
        // pushed again here.
        viewModel.loadFirstPager().compose(RxTransformer.waitLoading(this)).subscribe(listObservable);
        recyclerView.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        // The results pass through listObservable, which appends them whenever the view model's
        // page index is above 1.
        viewModel.loadNextPager().compose(RxTransformer.waitLoading(this)).subscribe(listObservable);
        recyclerView.loadMoreComplete();
    }

    @Override
    public void onPhoneClick(String phone, String customerId) {
        // Dials straight from the adapter row, passing the customer id for the follow-up record.
        CallUtil.callPhoneWithFollowRecord(mContext, phone, customerId);
    }

    @Override
    public void onItemClick(int position) {
        // Ignores positions at or beyond the item count, such as a click that arrives after the
        // list has shrunk.
        if (adapter != null && adapter.getItemCount() > position) {
            CustomerInfo customerInfo = adapter.getItem(position);
            CustomerDetailActivity.start(mContext, customerInfo);
        }

    }

    @Override
    protected int contentView() {
        return R.layout.frg_reserve;
    }

    @Override
    protected boolean titleBarVisible() {
        return true;
    }
}
