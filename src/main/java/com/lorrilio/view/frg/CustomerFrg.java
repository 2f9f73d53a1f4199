/*
 * Shows the current project's customers as a paged, pull-to-refresh list filtered by an op key and
 * a time tag, with header shortcuts to the add, import, group, follow and pool screens. initView
 * builds three list headers, a popup selector and the adapter; requestData then posts pro_code,
 * op, tag, start and count to the user list endpoint, and refreshList either replaces or appends
 * rows and updates the no-content view and footer paging. onClick records the clicked view so that
 * OnItemClick knows whether the popup choice changes op or tag before it reloads from offset zero.
 * Follow toggles change a row at once and roll back on failure. A phone-state handler registered
 * in onCreate adds a communication record when a call placed from the list ends.
 */
package com.lorrilio.view.frg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorrilio.asyncTask.NetDataTask;
import com.lorrilio.backgroudTask.CallToAddCommRec;
import com.lorrilio.bean.ConditionsResult;
import com.lorrilio.bean.CustomerInfo;
import com.lorrilio.bean.CustomerResult;
import com.lorrilio.bean.MultiCustomer;
import com.lorrilio.httpapi.NetBuilder;
import com.lorrilio.httpapi.NetConst;
import com.lorrilio.httpapi.NetData;
import com.lorrilio.httpexception.ExceptionHandler;
import com.lorrilio.imp.AttentionCustomerCallBack;
import com.lorrilio.imp.CallPhoneBack;
import com.lorrilio.imp.Command;
import com.lorrilio.view.App;
import com.lorrilio.view.R;
import com.lorrilio.view.act.ContactsAct;
import com.lorrilio.view.act.FragmentSingleAct;
import com.lorrilio.view.act.SearchCustomerAct;
import com.lorrilio.view.adapter.CustomerListAdapter;
import com.lorrilio.view.base.BaseFrg;
import com.lorrilio.view.utils.OtherUtils;
import com.lorrilio.view.utils.TimeUtil;
import com.lorrilio.view.widget.CusPopupView;
import com.aldemex.framework.widget.PullToRefreshView;
import com.aldemex.framework.agent.VKStatsAgent;
import com.aldemex.framework.util.phonelisten.PhoneStateUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomerFrg extends BaseFrg implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener, AdapterView.OnItemClickListener, CallPhoneBack,
        AttentionCustomerCallBack, CusPopupView.OnPopupShowListener, PopupWindow.OnDismissListener,
        AbsListView.OnScrollListener {
    private PullToRefreshView pullToRefreshView;
    private ListView listLv;
    private View noContentView;
    private View noContentParentView;
    private CustomerListAdapter mAdapter;
    private TextView noContentTV;
    /**
     * Adapter index of the row last opened in the detail screen, or -1 before any row is opened;
     * onActivityResult uses it to write the edited customer back.
     */
    private int clickPosition = -1;
    /**
     * Paging offset sent as "start": 0 means the list is replaced, any other value means the
     * response is appended to the rows already shown.
     */
    private int start = 0;
    /**
     * Page size sent as "count"; a reply shorter than this turns the footer loader off.
     */
    private int count = 20;
    private String pro_code;
    private TextView addTv;
    private TextView groupTv;
    private TextView importTv;
    private TextView attentionTv;
    private TextView grabTv;
    private View popSHowV;
    /**
     * Copy of the second header's filter bar that onScroll shows once the list scrolls past its
     * first item; its labels are kept in step with the header's labels in OnItemClick.
     */
    private View hideView;
    private View hideVisitDfV;
    private TextView hideVisitDfTv;
    private View hideVisitGjV;
    /**
     * Both filters start at the first key of their arrays, so the first load asks for op "5" and
     * tag "6".
     */
    private String op = CUS_OP_KEY[0];
    private String tag = CUS_TAG_KEY[0];
    private TextView hideVisitGjTv;
    private View hideFilterV;
    private View firstHeaderV;
    private View secondHeaderV;
    private View visitDfV;
    private TextView visitDfTv;
    private View visitGjV;
    private TextView visitGjTv;
    private View filterV;
    private CusPopupView popupView;
    private PopupWindow popupWindow;
    /**
     * Key and value arrays are read by the same index i in onClick, so each key must sit at the
     * same position as its label.
     */
    private static final String[] CUS_OP_KEY = {"5", "6", "1"};// 5到访；6跟进；1新增
    private static final String[] CUS_OP_VALUE = {"到访", "跟进", "新增"};// 5到访；6跟进；1新增
    /**
     * The first load uses index 0 of this array and of CUS_OP_KEY.
     */
    private static final String[] CUS_TAG_KEY = {"6", "1", "7"};// 1本周；6今日
    private static final String[] CUS_TAG_VALUE = {"今日", "本周", "本月"};// 1本周；6今日
    /**
     * Last view passed to onClick; OnItemClick reads its id to decide which filter the popup
     * choice belongs to, so it must be set before the popup is used.
     */
    private View clickView;

    private PhoneStateUtil mPhoneStateUtil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mHandler is a field initializer, so it already exists when it is handed to
        // PhoneStateUtil here; registration is paired with unRegister in onDestroy.
        mPhoneStateUtil = new PhoneStateUtil(getActivity(), mHandler);
        mPhoneStateUtil.register();
    }

    @Override
    public void onResume() {
        super.onResume();
        String code = App.getInstance().getProCode();
        // Reloads from the first page only when the app-wide project code differs from the one
        // last loaded. When initView has already stored the current code, this check adds no
        // second request.
        if (!TextUtils.equals(pro_code, code)) {
            pro_code = code;
            start = 0;
            requestData(true);
        }
    }

    @Override
    protected int contentView() {
        return R.layout.frg_customer;
    }

    @Override
    protected boolean titleBarVisible() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitleBar(false, "我的客户", R.drawable.icon_search_navi_cus);
        initHideView();
        listLv = (ListView) findViewById(R.id.list_lv);
        listLv.setOnItemClickListener(this);
        listLv.setOnScrollListener(this);

        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        initHeaderView();
        initNoContentView();
        initPopupWindow();

        // Storing the code before the first request keeps onResume from treating the same project
        // as changed.
        pro_code = App.getInstance().getProCode();
        mAdapter = new CustomerListAdapter(mContext, this, this);
        listLv.setAdapter(mAdapter);
        requestData(true);
    }

    private void initHideView() {
        hideView = findViewById(R.id.hide_v);
        hideVisitDfV = findViewById(R.id.frg_cus_date_lv);
        hideVisitDfV.setOnClickListener(this);
        hideVisitDfTv = (TextView) findViewById(R.id.frg_cus_date_tv);
        hideVisitGjV = findViewById(R.id.frg_cus_company_lv);
        hideVisitGjV.setOnClickListener(this);
        hideVisitGjTv = (TextView) findViewById(R.id.frg_cus_company_tv);
        hideFilterV = findViewById(R.id.filter_v);
        hideFilterV.setOnClickListener(this);
    }

    private void initHeaderView() {
        firstHeaderV = View.inflate(mContext, R.layout.frg_customer_first_header, null);
        addTv = (TextView) firstHeaderV.findViewById(R.id.add_tv);
        addTv.setOnClickListener(this);
        attentionTv = (TextView) firstHeaderV.findViewById(R.id.attention_tv);
        attentionTv.setOnClickListener(this);
        grabTv = (TextView) firstHeaderV.findViewById(R.id.grab_tv);
        grabTv.setOnClickListener(this);
        importTv = (TextView) firstHeaderV.findViewById(R.id.import_tv);
        importTv.setOnClickListener(this);
        groupTv = (TextView) firstHeaderV.findViewById(R.id.customer_group);
        groupTv.setOnClickListener(this);
        // The first header, the second header and the no-content view are added as three list
        // headers, which is why onItemClick subtracts 3 from the position.
        listLv.addHeaderView(firstHeaderV);

        secondHeaderV = View.inflate(mContext, R.layout.frg_customer_second_header, null);
        popSHowV=secondHeaderV.findViewById(R.id.pop_show_view);
        visitDfV = secondHeaderV.findViewById(R.id.frg_cus_date_lv);
        visitDfV.setOnClickListener(this);
        visitDfTv = (TextView) secondHeaderV.findViewById(R.id.frg_cus_date_tv);
        visitGjV = secondHeaderV.findViewById(R.id.frg_cus_company_lv);
        visitGjV.setOnClickListener(this);
        visitGjTv = (TextView) secondHeaderV.findViewById(R.id.frg_cus_company_tv);
        filterV = secondHeaderV.findViewById(R.id.filter_v);
        filterV.setOnClickListener(this);
        listLv.addHeaderView(secondHeaderV);
    }

    private void initNoContentView() {
        noContentParentView = View.inflate(mContext, R.layout.view_no_content, null);
        noContentView = noContentParentView.findViewById(R.id.no_content_layout);
        noContentTV = (TextView) noContentView.findViewById(R.id.no_content_tv);
        noContentView.setVisibility(View.GONE);
        listLv.addHeaderView(noContentParentView);
        noContentTV.setText("暂无客户");
    }

    private void initPopupWindow() {
        popupView = new CusPopupView(mContext);
        popupView.setOnPopupShowListener(this);
        // The last argument makes the popup focusable, so a touch outside or the back key can
        // dismiss it and reach onDismiss.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        ColorDrawable drawable = new ColorDrawable(0x681A1A1A);
        popupWindow.setBackgroundDrawable(drawable);
        popupWindow.setOnDismissListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions 0 to 2 are the three header views. For example, position 5 maps to adapter
        // item 2, and that index is kept in clickPosition for the result handler.
        if (position >= 3) {
            clickPosition = position - 3;
            Class<CustomerDetailFrg> c = CustomerDetailFrg.class;
            CustomerInfo customer = mAdapter.getItem(clickPosition);
            FragmentSingleAct.LaunchActFroResult(this, CustomerDetailFrg.REQUEST_CODE, c, CustomerDetailFrg.buildBundle(customer));
        }
    }

    /**
     * isShowDialog is true for first loads and filter changes and false for pull refreshes, where
     * the pull view already shows progress.
     */
    private void requestData(boolean isShowDialog) {
        HashMap<String, String> update = new HashMap<String, String>();
        update.put("pro_code", pro_code);
        update.put("op", op);
        update.put("tag", tag);
        // Agent code and date range are always sent empty, so only op and tag narrow the result
        // set.
        update.put("agent_code", "");
        update.put("start_date", "");
        update.put("end_date", "");
        update.put("start", "" + start);
        update.put("count", "" + count);
        NetDataTask task = new NetDataTask(mContext, isShowDialog,
                NetBuilder.getInstance().getNetData(NetConst.URL_TARGET.USER_LIST, update), new Command() {
            @Override
            public void requestCallback(NetData netData, Exception e) {
                // Both the header and footer animations end first, whatever the outcome, so
                // neither spinner is left running after an error.
                finishReflush();
                if (e != null) {
                    // On a network error, existing rows stay on screen; the empty view appears and
                    // paging stops only when nothing is loaded yet.
                    if (mAdapter.getCount() == 0) {
                        noContentView.setVisibility(View.VISIBLE);
                        pullToRefreshView.setRefreshFooterState(false);
                    }
                    ExceptionHandler.toastException(mContext, e);
                } else {
                    ArrayList<CustomerInfo> customers = new ArrayList<CustomerInfo>();
                    if (netData.headInfo.isFailed()) {
                        // A failed first-page reply clears old rows so that results from a
                        // previous filter or project are not left on screen; a failed later page
                        // keeps what is shown.
                        if (start == 0) {
                            mAdapter.setList(customers);
                            mAdapter.notifyDataSetChanged();
                        }
                        ExceptionHandler.toastException(mContext, netData.headInfo.msg);
                        if (mAdapter.getCount() == 0) {
                            noContentView.setVisibility(View.VISIBLE);
                        }
                        pullToRefreshView.setRefreshFooterState(false);
                    } else {
                    	// The parsed body is expected to be a CustomerResult whose info list holds
                    	// this page of customers.
                    	CustomerResult result=(CustomerResult) netData.getExtraObject();
                        refreshList(result.info);
                    }
                }
            }
        });
        task.execute();

    }

    /**
     * Merges one page into the adapter according to start, then sets the empty view and footer
     * state from the page size.
     */
    private void refreshList(ArrayList<CustomerInfo> customers) {
        ArrayList<CustomerInfo> temps = new ArrayList<CustomerInfo>();
        int size = OtherUtils.listSize(customers);
        // OtherUtils.listSize is used as the emptiness test, so an empty page and a missing list
        // follow the same branch.
        if (size == 0) {
            if (start == 0) {
                mAdapter.setList(temps);
                mAdapter.notifyDataSetChanged();
            }
            if (mAdapter.getCount() == 0) {
                noContentView.setVisibility(View.VISIBLE);
            }
            pullToRefreshView.setRefreshFooterState(false);
        } else {
            // A first page replaces the list and stamps the header's last refresh time as HH:mm;
            // later pages are appended.
            if (start == 0) {
                mAdapter.setList(customers);
                pullToRefreshView.onHeaderRefreshComplete(TimeUtil.getCurrentTime("HH:mm"));
            } else {
                mAdapter.addList(customers);
            }
            mAdapter.notifyDataSetChanged();
            noContentView.setVisibility(View.GONE);
            // With count 20, a page of 20 leaves the footer loader on for another request, while a
            // page of 7 means no more data, so it is switched off.
            if (size < count) {
                pullToRefreshView.setRefreshFooterState(false);
            } else {
                pullToRefreshView.setRefreshFooterState(true);
            }
        }
    }

    private void finishReflush() {
        pullToRefreshView.onHeaderRefreshComplete(TimeUtil.getCurrentTime("HH:mm"));
        pullToRefreshView.onFooterRefreshComplete();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The next page starts at the number of rows already held. For example, after two full
        // pages getCount is 40, so 40 is sent as start.
        start = mAdapter.getCount();
        requestData(false);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A pull from the top always restarts at offset zero, which makes refreshList replace the
        // list.
        start = 0;
        requestData(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.attention_tv:
                MultiCustomer aCustomer = new MultiCustomer();
                aCustomer.pro_code = pro_code;
                aCustomer.tag = "0";
                aCustomer.op = "20";
                FragmentSingleAct.LaunchAct(mContext, SingleCustomerFrg.class,
                        SingleCustomerFrg.buildBundle(aCustomer, 1));
                break;
            case R.id.add_tv:
                // 跳转添加客户
                VKStatsAgent.getInstance().trackEvent(getActivity(), getString(R.string.e_kehuyeluru));
                FragmentSingleAct.LaunchAct(mContext, AddCustomerFrg.class);
                break;
            case R.id.customer_group:
                FragmentSingleAct.LaunchAct(mContext, CustomerGroupFrg.class);
                break;
            case R.id.grab_tv:
                // 跳转客户池
                FragmentSingleAct.LaunchAct(mContext, CustomerPoolFrg.class);
                VKStatsAgent.getInstance().trackEvent(getActivity(), getString(R.string.kehuye_kehuchi));

                break;
            case R.id.import_tv:
                startActivity(new Intent(mContext, ContactsAct.class));
                break;
            // The hidden bar and the second header share this id, so a tap on either copy opens
            // the same selector.
            case R.id.frg_cus_date_lv:// 跟进类别
                ArrayList<ConditionsResult> results = new ArrayList<ConditionsResult>(2);
                for (int i = 0; i < CUS_OP_KEY.length; i++) {
                    ConditionsResult result = new ConditionsResult();
                    result.key = CUS_OP_KEY[i];
                    result.value = CUS_OP_VALUE[i];
                    results.add(result);
                }
                // The label currently shown is passed so the popup can mark the active choice.
                String df = visitDfTv.getText().toString();
                showPopupWindow(results, df);
                break;
            case R.id.frg_cus_company_lv:// 时间端
                ArrayList<ConditionsResult> crs = new ArrayList<ConditionsResult>(3);
                for (int i = 0; i < CUS_TAG_KEY.length; i++) {
                    ConditionsResult result = new ConditionsResult();
                    result.key = CUS_TAG_KEY[i];
                    result.value = CUS_TAG_VALUE[i];
                    crs.add(result);
                }
                String value = visitGjTv.getText().toString();
                showPopupWindow(crs, value);
                break;
            case R.id.filter_v:// 筛选项
                VKStatsAgent.getInstance().trackEvent(getActivity(), getString(R.string.e_kehuyegaojishaixuan));
                FragmentSingleAct.LaunchAct(mContext, ConditionsFilterFrg.class);
                break;
            case R.id.right_image:// 搜索客户
                VKStatsAgent.getInstance().trackEvent(getActivity(), getString(R.string.e_kehuyesousuo));
                startActivity(new Intent(mContext, SearchCustomerAct.class));
                break;
            default:
                break;
        }
        // Recorded after the switch for every click, including the header shortcuts, before the
        // base class handles the click.
        clickView = v;
        super.onClick(v);
    }
    /**
     * Acts as a toggle: a call while the popup is open only closes it, and a call while it is
     * closed fills it with the given choices and opens it.
     */
    private void showPopupWindow(ArrayList<ConditionsResult> results, String currentKey) {
        if (popupWindow != null&&popupView!=null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                popupView.initView(results,currentKey);
                // The popup hangs below whichever filter bar the user can see: the hidden copy
                // once the list has scrolled, otherwise the anchor inside the second header.
                if(hideView.getVisibility()==View.VISIBLE){
                    popupWindow.showAsDropDown(hideView);
                }else{
                    popupWindow.showAsDropDown(popSHowV);
                }
            }
        }
    }
    /**
     * 关注
     */
    @Override
    public void attentionCustomer(int position, View v) {
        attention(position);
    }

    private void attention(final int position) {
        final CustomerInfo customer = mAdapter.getItem(position);
        String type;
        // The previous flag is kept so that either failure path can restore it.
        final String oldLove = customer.isLove;
        // The flag is flipped locally before the request: "1" becomes "0" with type "0" to remove
        // the follow, and any other value becomes "1" with type "1".
        if (customer.isLove.equals("1")) {// 取消关注
            type = "0";
            customer.isLove = "0";
        } else {
            type = "1";
            customer.isLove = "1";
        }
        HashMap<String, String> update = new HashMap<String, String>(2);
        update.put("user_id", customer.id);
        update.put("type", type);
        NetDataTask task = new NetDataTask(mContext, NetBuilder.getInstance().getNetData(NetConst.URL_TARGET.SET_USER_FOCUS,
                update), new Command() {
            @Override
            public void requestCallback(NetData netData, Exception e) {
                if (e != null) {
                    // A network error puts the old flag back; the row view is never redrawn here,
                    // so the list keeps showing the earlier state.
                    customer.isLove = oldLove;
                    ExceptionHandler.toastException(mContext, e);
                } else {
                    if (!netData.headInfo.isFailed()) {
                        // Only a confirmed success redraws the row with the new follow state.
                        mAdapter.upDateItemView(position, customer);
                    } else {
                        customer.isLove = oldLove;
                        ExceptionHandler.toastException(mContext, netData.headInfo.msg);
                    }
                }
            }
        });
        task.execute();
    }

    /**
     * 打电话
     */
    private CustomerInfo callPhone;

    @Override
    public void callPhone(Object object) {
        // The chosen customer is kept until the call-end message arrives, so that handler can
        // match the dialed number.
        callPhone = (CustomerInfo) object;
        OtherUtils.callPhone(mContext, callPhone.phone);
    }

    // 拨出电话后为对应客户添加沟通记录
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (PhoneStateUtil.MSG_CALL_END == msg.what) {
                if (msg.obj != null) {
                    String phone = msg.obj.toString();
                    // A record is added only when the ended call's number equals the number of the
                    // customer last dialed from this list, so unrelated calls are skipped.
                    if (callPhone != null && TextUtils.equals(callPhone.phone, phone)) {
                        CallToAddCommRec.getInstance().addCommRec(mContext, callPhone.id,
                                1, new CallToAddCommRec.AddCommRecCallBack() {
                                    @Override
                                    public void addCommrec(String msg) {
                                        // Clearing the customer inside the callback means a later
                                        // call-end for the same number adds no second record.
                                        callPhone = null;
                                    }
                                });
                    }
                }
            }
        }
    };

    @Override
    public void onFrameClick() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    @Override
    public void OnItemClick(ConditionsResult result) {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            // clickView was set by the onClick that opened the popup; its id routes the choice to
            // op for the follow-type selector or to tag for the period selector.
            int id = clickView.getId();
            if (id == R.id.frg_cus_date_lv) {
                op = result.key;
                visitDfTv.setText(result.value);
                hideVisitDfTv.setText(result.value);
                VKStatsAgent.getInstance().trackEvent(getActivity(), getString(R.string.genjinleibie) + result.value);
            } else if (id == R.id.frg_cus_company_lv) {
                tag = result.key;
                visitGjTv.setText(result.value);
                hideVisitGjTv.setText(result.value);
                VKStatsAgent.getInstance().trackEvent(getActivity(), getString(R.string.genjinshiduan) + result.value + ")");
            }
            // 数据刷新
            start = 0;
            // A new filter always reloads from offset zero with the dialog, replacing the current
            // rows.
            requestData(true);
        }
    }

    @Override
    public void onDismiss() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CustomerDetailFrg.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The detail screen returns the edited customer under the "customer" extra.
            CustomerInfo customer = (CustomerInfo) data.getSerializableExtra("customer");
            // clickPosition is already an adapter index, because onItemClick removed the three
            // headers from it.
            if (clickPosition >= 0) {
                mAdapter.upDateItemView(clickPosition, customer);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Once the first header has scrolled out of view, the pinned copy of the filter bar is
        // shown; INVISIBLE keeps its space in the layout while it is hidden.
        if (firstVisibleItem >= 1) {
            hideView.setVisibility(View.VISIBLE);
        } else {
            hideView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the phone-state listener that onCreate registered, so the handler gets no more
        // call events after the fragment is gone.
        if (mPhoneStateUtil != null) {
            mPhoneStateUtil.unRegister();
        }
    }

    @Override
    protected boolean isStatPager() {

        return true;
    }

    @Override
    protected String fragmentName() {
        return getString(R.string.kehu_tab);
    }
}
