/*
 * Lists the customers of one category in a pull-to-refresh list, loads them 20 at a time, and
 * keeps rows in step with edits made on the customer detail screen. The caller passes a
 * MultiCustomer, whose op selects the title, the empty text and the removal rules, and a type,
 * both through buildBundle. Type ATTENTION loads ATTENTION_USER_LIST and any other type loads
 * USER_LIST. Both loaders send the shared start and count through multiCustomer and hand results
 * to refreshList. Follow toggles are applied before the request and rolled back on failure, and a
 * phone-state listener logs a communication record when a call placed from a row ends.
 */
package com.lorrilio.view.frg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrilio.asyncTask.NetDataTask;
import com.lorrilio.backgroudTask.CallToAddCommRec;
import com.lorrilio.bean.AttentionCustomerResult;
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
import com.lorrilio.view.R;
import com.lorrilio.view.act.FragmentSingleAct;
import com.lorrilio.view.adapter.CustomerListAdapter;
import com.lorrilio.view.base.BaseFrg;
import com.lorrilio.view.utils.OtherUtils;
import com.lorrilio.view.utils.TimeUtil;
import com.aldemex.framework.widget.PullToRefreshView;
import com.aldemex.framework.util.phonelisten.PhoneStateUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 单个分类客户列表
 */
public class SingleCustomerFrg extends BaseFrg implements AdapterView.OnItemClickListener, PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnHeaderRefreshListener, CallPhoneBack, AttentionCustomerCallBack
{

    /**
     * traval type 1关注客户，2跟进逾期，3 代跟进的各种情况
     */

    public static final int ATTENTION = 1;
    public static final int GJIN_YUQI = 2;
    public static final int CUS_GROUP = 3;

    private PullToRefreshView pullToRefreshView;
    private ListView listLv;
    private CustomerListAdapter mCustomerAdapter;
    /**
     * start is the offset of the next page: 0 for a refresh, the current adapter count for
     * load-more. count is the page size and also the threshold refreshList uses to decide whether
     * more pages exist.
     */
    private int start = 0;
    private int count = 20;
    private TextView attentionTv;
    private View lineV;
    /**
     * Set from the arguments. ATTENTION selects the attention endpoint and its removal rules;
     * GJIN_YUQI and CUS_GROUP select their own rules in onActivityResult.
     */
    private int type = 0;
    /**
     * Latest follow counts from the attention endpoint; null until that request succeeds, and set
     * only on the ATTENTION path.
     */
    private AttentionCustomerResult.AttentionCustomer atten;
    private View noContentParentView, noContentView;
    private TextView noContentTV;
    private MultiCustomer multiCustomer;
    private PhoneStateUtil mPhoneStateUtil;
    /**
     * The customer last dialled from a row. The call-end handler compares its phone with the ended
     * call and clears it once the record is added.
     */
    private CustomerInfo callPhone;
    /**
     * The keys "bean" and "type" must match what initView reads from getArguments().
     */
    public static Bundle buildBundle(MultiCustomer bean, int type)
    {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        bundle.putInt("type", type);
        return bundle;
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy; call-end messages arrive on mHandler.
        mPhoneStateUtil=new PhoneStateUtil(getActivity(),mHandler);
        mPhoneStateUtil.register();
    }

    @Override
    protected int contentView()
    {
        return R.layout.frg_single_customer;
    }

    @Override
    protected boolean titleBarVisible()
    {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState)
    {
        // Both values come from buildBundle. multiCustomer.op drives the title and the empty text
        // set just below, so it must be read before initTitle.
        multiCustomer = (MultiCustomer) getArguments().getSerializable("bean");
        type = getArguments().getInt("type");
        initTitle();
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        listLv = (ListView) findViewById(R.id.list_lv);
        listLv.setOnItemClickListener(this);
        initAttentionView();
        initNoContentView();
        mCustomerAdapter = new CustomerListAdapter(mContext, this,this);
        listLv.setAdapter(mCustomerAdapter);
        if (type == ATTENTION)
        {
            requestAttention(true);
        }
        else
        {
            requestData(true);
        }
    }

    private void initTitle()
    {
        int resId=getResId();
        initTitleBar(true, resId == 0 ? "" : mContext.getResources().getString(resId));
    }

    /**
     * Maps the numeric op to a title string resource. An op outside the listed cases yields 0,
     * which gives an empty title, makes isStatPager false and makes fragmentName fall back to the
     * base name.
     */
    private int getResId()
    {
        int resId=0;
        int op=OtherUtils.strToInt(multiCustomer.op);
        switch (op){
            case 7:
                resId=R.string.customer_wdf;
                break;
            case 8:
                resId=R.string.customer_yx;
                break;
            case 9:
                resId=R.string.customer_rc;
                break;
            case 10:
                resId=R.string.customer_rg;
                break;
            case 11:
                resId=R.string.customer_qy;
                break;
            case 12:
                resId=R.string.customer_hk;
                break;
            case 13:
                resId=R.string.customer_wx;
                break;
            case 16:
                resId=R.string.over_date;
                break;
            case 20:
                resId=R.string.attention_customer;
                break;
            default:
                break;

        }
        return resId;
    }

    private void initNoContentView()
    {
        noContentParentView = View.inflate(mContext, R.layout.view_no_content, null);
        noContentView = noContentParentView.findViewById(R.id.no_content_layout);
        noContentTV = (TextView) noContentView.findViewById(R.id.no_content_tv);
        noContentView.setVisibility(View.GONE);
        // The empty-state view is a list header, so it takes list position 0 and every customer
        // row is shifted by one in onItemClick.
        listLv.addHeaderView(noContentParentView);

        int resId=0;
        int op=OtherUtils.strToInt(multiCustomer.op);
        switch (op){
            case 7:
                resId=R.string.no_customer_wdf;
                break;
            case 8:
                resId=R.string.no_customer_yx;
                break;
            case 9:
                resId=R.string.no_customer_rc;
                break;
            case 10:
                resId=R.string.no_customer_rg;
                break;
            case 11:
                resId=R.string.no_customer_qy;
                break;
            case 12:
                resId=R.string.no_customer_hk;
                break;
            case 13:
                resId=R.string.no_customer_wx;
                break;
            case 16:
                resId=R.string.no_customer_over;
                break;
            case 20:
                resId=R.string.no_customer_attention;
                break;
            default:
                // Unlike getResId, an unknown op still gets a generic empty-state text.
                resId=R.string.layout_no_content;
                break;

        }
        noContentTV.setText(mContext.getResources().getString(resId));


    }

    private void initAttentionView()
    {
        attentionTv = (TextView) findViewById(R.id.attention_tv);
        lineV = findViewById(R.id.line_v);
        attentionTv.setText("");
        // 1 is ATTENTION: the follow-count line is shown and the divider hidden; other types show
        // the divider instead.
        if (type == 1)
        {
            lineV.setVisibility(View.GONE);
            attentionTv.setVisibility(View.VISIBLE);
        }
        else
        {
            lineV.setVisibility(View.VISIBLE);
            attentionTv.setVisibility(View.GONE);
        }
    }

    private void requestAttention(boolean isShowDialog)
    {
        // Paging values travel on the shared MultiCustomer, so the refresh handlers must set start
        // before this is called.
        multiCustomer.start = start;
        multiCustomer.count = count;
        new NetDataTask(mContext,isShowDialog, NetBuilder.getInstance().getNetData(NetConst.URL_TARGET.ATTENTION_USER_LIST, multiCustomer),
                new Command()
                {

                    @Override
                    public void requestCallback(NetData netData, Exception e)
                    {
                        // Both refresh spinners are stopped first, whatever the outcome.
                        finishReflush();
                        if (e != null)
                        {
                            // A network error keeps rows already loaded. The empty view and the
                            // footer disable apply only when nothing is shown yet.
                            if(mCustomerAdapter.getCount()==0){
                                noContentView.setVisibility(View.VISIBLE);
                                pullToRefreshView.setRefreshFooterState(false);
                            }
                            ExceptionHandler.toastException(mContext, e);
                        }
                        else
                        {
                            ArrayList<CustomerInfo> customers = new ArrayList<CustomerInfo>();
                            if (netData.headInfo.isFailed())
                            {
                                // A server-side failure on the first page clears the list. On a
                                // later page the loaded rows stay and only paging stops.
                                if (start == 0)
                                {
                                    mCustomerAdapter.setList(customers);
                                    mCustomerAdapter.notifyDataSetChanged();
                                }
                                ExceptionHandler.toastException(mContext, netData.headInfo.msg);
                                if(mCustomerAdapter.getCount()==0){
                                    noContentView.setVisibility(View.VISIBLE);
                                }
                                pullToRefreshView.setRefreshFooterState(false);
                            }
                            else
                            {
                                // On success the extra object is cast to AttentionCustomerResult,
                                // whose info carries both the counts and the page of customers.
                                AttentionCustomerResult result = (AttentionCustomerResult) netData.getExtraObject();
                                atten = result.info;
                                // The header line shows the sales and pro follow counts returned
                                // with the list.
                                attentionTv.setText(mContext.getString(R.string.attention_customer_num, atten.sales_love_cnt, atten.pro_love_cnt));
                                refreshList(result.info.list);
                            }
                        }
                    }
                }).execute();
    }

    private void requestData(boolean showDialog)
    {
        multiCustomer.start = start;
        multiCustomer.count = count;
        new NetDataTask(mContext,showDialog, NetBuilder.getInstance().getNetData(NetConst.URL_TARGET.USER_LIST, multiCustomer), new Command()
        {

            @Override
            public void requestCallback(NetData netData, Exception e)
            {
                finishReflush();
                if (e != null)
                {
                    if(mCustomerAdapter.getCount()==0){
                        noContentView.setVisibility(View.VISIBLE);
                        pullToRefreshView.setRefreshFooterState(false);
                    }
                    ExceptionHandler.toastException(mContext, e);
                }
                else
                {
                    ArrayList<CustomerInfo> customers = new ArrayList<CustomerInfo>();
                    if (netData.headInfo.isFailed())
                    {
                        if (start == 0)
                        {
                            mCustomerAdapter.setList(customers);
                            mCustomerAdapter.notifyDataSetChanged();
                        }
                        ExceptionHandler.toastException(mContext, netData.headInfo.msg);
                        if(mCustomerAdapter.getCount()==0){
                            noContentView.setVisibility(View.VISIBLE);
                        }
                        pullToRefreshView.setRefreshFooterState(false);
                    }
                    else
                    {
                        CustomerResult result = (CustomerResult) netData.getExtraObject();
                        refreshList(result.info);
                    }
                }
            }
        }).execute();
    }

    /**
     * Applies one page: start 0 replaces the adapter contents and any other start appends. With
     * count 20, a page of 20 rows leaves load-more enabled, while a page of 7 or an empty page
     * disables it, since a short page means the end was reached. An empty first page also clears
     * the list and shows the empty view.
     */
    private void refreshList(ArrayList<CustomerInfo> customers)
    {
        ArrayList<CustomerInfo> temps = new ArrayList<CustomerInfo>();
        int size = OtherUtils.listSize(customers);
        if (size == 0)
        {
            if (start == 0)
            {
                mCustomerAdapter.setList(temps);
                mCustomerAdapter.notifyDataSetChanged();
            }
            if (mCustomerAdapter.getCount() == 0)
            {
                noContentView.setVisibility(View.VISIBLE);
            }
            pullToRefreshView.setRefreshFooterState(false);
        }
        else
        {
            if (start == 0)
            {
                mCustomerAdapter.setList(customers);
                pullToRefreshView.onHeaderRefreshComplete(TimeUtil.getCurrentTime("HH:mm"));
            }
            else
            {
                mCustomerAdapter.addList(customers);
            }
            mCustomerAdapter.notifyDataSetChanged();
            noContentView.setVisibility(View.GONE);
            if (size < count)
            {
                pullToRefreshView.setRefreshFooterState(false);
            }
            else
            {
                pullToRefreshView.setRefreshFooterState(true);
            }
        }
    }

    /**
     * Called at the top of every request callback so neither the header nor the footer spinner
     * stays visible.
     */
    private void finishReflush()
    {
        pullToRefreshView.onHeaderRefreshComplete(TimeUtil.getCurrentTime("HH:mm"));
        pullToRefreshView.onFooterRefreshComplete();
    }

    /**
     * Adapter index of the row opened in the detail screen, -1 until a row is tapped.
     * onActivityResult uses it to update or remove that row.
     */
    private int clickPosition = -1;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Position 0 is the empty-state header, so rows start at 1; for example, tapping position
        // 3 opens adapter item 2.
        if (position >= 1)
        {
            clickPosition = position - 1;
            Class<CustomerDetailFrg> c = CustomerDetailFrg.class;
            CustomerInfo customer = (CustomerInfo) mCustomerAdapter.getItem(clickPosition);
            FragmentSingleAct.LaunchActFroResult(this, CustomerDetailFrg.REQUEST_CODE, c, CustomerDetailFrg.buildBundle(customer));

        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view)
    {
        // The next page starts after the rows already shown; for example, 40 loaded rows gives
        // start 40.
        start = mCustomerAdapter.getCount();
        if (type == ATTENTION)
        {
            requestAttention(false);
        }
        else
        {
            requestData(false);
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view)
    {
        // A pull-down always restarts from the first page, which refreshList treats as a replace.
        start = 0;
        if (type == ATTENTION)
        {
            requestAttention(false);
        }
        else
        {
            requestData(false);
        }
    }

    @Override
    public void attentionCustomer(final int position, View v)
    {
        attention(position);
    }



    /**
     * Remembers the customer before dialling so the call-end handler can match the number.
     */
    @Override
    public void callPhone(Object object)
    {
        callPhone = (CustomerInfo) object;
        OtherUtils.callPhone(mContext, callPhone.phone);
    }

    /**
     * Flips the follow flag locally before the request: "1" becomes "0" and anything else becomes
     * "1", and the same value is sent as type. oldLove is kept so the flag can be restored if the
     * request throws or the server reports failure.
     */
    private void attention(final int position)
    {
        final CustomerInfo customer = (CustomerInfo) mCustomerAdapter.getItem(position);
        String type;
        final String oldLove = customer.isLove;
        if (customer.isLove.equals("1"))
        {
            type = "0";
            customer.isLove = "0";
        }
        else
        {
            type = "1";
            customer.isLove = "1";
        }
        HashMap<String, String> update = new HashMap<String, String>(2);
        update.put("user_id", customer.id);
        update.put("type", type);
        new NetDataTask(mContext, NetBuilder.getInstance().getNetData(NetConst.URL_TARGET.SET_USER_FOCUS, update), new Command()
        {

            @Override
            public void requestCallback(NetData netData, Exception e)
            {
                if (e != null)
                {
                    customer.isLove = oldLove;
                    ExceptionHandler.toastException(mContext, e);
                }
                else
                {
                    if (netData.headInfo.isFailed())
                    {
                        customer.isLove = oldLove;
                        ExceptionHandler.toastException(mContext, netData.headInfo.msg);
                    }
                    else
                    {
                        // The local String type shadows the field, so the list type is read
                        // through SingleCustomerFrg.this. On the attention list a successful
                        // toggle goes to refreshAttentionList; elsewhere the row is passed to
                        // upDateItemView with its new flag.
                        if (SingleCustomerFrg.this.type == ATTENTION)
                        {
                            refreshAttentionList(position);
                        }
                        else
                        {
                            mCustomerAdapter.upDateItemView(position, customer);
                        }
                    }
                }
            }
        }).execute();
    }

    private void refreshAttentionList(final int position)
    {
        mCustomerAdapter.removeItemView(position);
        if (atten != null)
        {
            // The pre-decrement changes atten itself, while only the shown value is clamped: with
            // sales_love_cnt at 0, the field becomes -1 and the text shows 0.
            int sales_love_cnt = --atten.sales_love_cnt;
            if (sales_love_cnt < 0)
            {
                sales_love_cnt = 0;
            }
            attentionTv.setText(mContext.getString(R.string.attention_customer_num, sales_love_cnt, atten.pro_love_cnt));
        }
        if (mCustomerAdapter.getCount() == 0)
        {
            noContentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the detail screen launched in onItemClick with RESULT_OK are handled;
        // data then carries the edited customer under "customer".
        if (requestCode == CustomerDetailFrg.REQUEST_CODE && resultCode == Activity.RESULT_OK)
        {

            CustomerInfo customer = (CustomerInfo) data.getSerializableExtra("customer");
            if (clickPosition >= 0)
            {
                //修改 跟进 权提交成功后刷新
                if (type == ATTENTION)
                {
                    // On the attention list, an isLove of "0" means the customer was unfollowed,
                    // so refreshAttentionList takes the row and lowers the count.
                    if ("0".equals(customer.isLove))
                    {
                        refreshAttentionList(clickPosition);
                    }
                    else
                    {
                        mCustomerAdapter.upDateItemView(clickPosition, customer);
                    }
                }
                else if(type==GJIN_YUQI){
                     // On the overdue list, any non-empty addVisitRecType removes the row, and the
                     // host activity's result is set to RESULT_OK for whoever started it.
                     if(!TextUtils.isEmpty(customer.addVisitRecType)){
                         mCustomerAdapter.removeItemView(clickPosition);
                         if(mCustomerAdapter.getCount()==0){
                             noContentView.setVisibility(View.VISIBLE);
                         }
                         getActivity().setResult(Activity.RESULT_OK);
                     }else{
                         mCustomerAdapter.upDateItemView(clickPosition, customer);
                     }
                }else if(type==CUS_GROUP){
                    // For op "7" the row leaves only when addVisitRecType is "2"; any other value
                    // just updates it.
                    if(multiCustomer.op.equals("7")){
                        if(!TextUtils.isEmpty(customer.addVisitRecType)&&"2".equals(customer.addVisitRecType)){
                            mCustomerAdapter.removeItemView(clickPosition);
                            if(mCustomerAdapter.getCount()==0){
                                noContentView.setVisibility(View.VISIBLE);
                            }
                            getActivity().setResult(Activity.RESULT_OK);
                        }else{
                            mCustomerAdapter.upDateItemView(clickPosition, customer);
                        }
                    }else if(multiCustomer.op.equals("8")){
                        // For op "8", a non-empty m_13 other than "0" keeps the row. For op "13"
                        // below, the same test removes it instead.
                        if(customer.m_13!=null&&!"".equals(customer.m_13)&&!"0".equals(customer.m_13)){
                            mCustomerAdapter.upDateItemView(clickPosition, customer);
                        }else{
                            mCustomerAdapter.removeItemView(clickPosition);
                            if(mCustomerAdapter.getCount()==0){
                                noContentView.setVisibility(View.VISIBLE);
                            }
                            getActivity().setResult(Activity.RESULT_OK);
                        }
                    }else if(multiCustomer.op.equals("13")){
                        if(customer.m_13!=null&&!"".equals(customer.m_13)&&!"0".equals(customer.m_13)){
                            mCustomerAdapter.removeItemView(clickPosition);
                            if(mCustomerAdapter.getCount()==0){
                                noContentView.setVisibility(View.VISIBLE);
                            }
                            getActivity().setResult(Activity.RESULT_OK);
                        }else{
                            mCustomerAdapter.upDateItemView(clickPosition, customer);
                        }
                    }else{
                        mCustomerAdapter.upDateItemView(clickPosition, customer);
                    }

                }
                else
                {
                    mCustomerAdapter.upDateItemView(clickPosition, customer);
                }
            }
        }
    }
    /**
     * Receives call-state messages from PhoneStateUtil. On MSG_CALL_END with a number that matches
     * the last dialled customer, it adds a communication record for that customer with value 1 and
     * clears callPhone in the callback.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(PhoneStateUtil.MSG_CALL_END==msg.what){
                if(msg.obj==null){
                    return;
                }
                String tel=msg.obj.toString();
                if(callPhone!=null){
                    // A call to any other number leaves callPhone set, so the record can still be
                    // added when the matching call ends.
                    if(TextUtils.equals(callPhone.phone,tel)){
                        CallToAddCommRec.getInstance().addCommRec(mContext,callPhone.id,1,new CallToAddCommRec.AddCommRecCallBack() {
                            @Override
                            public void addCommrec(String context) {

                                callPhone=null;
                            }
                        });
                    }
                }
            }
        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs the unregister with the register in onCreate.
        if(mPhoneStateUtil!=null){
            mPhoneStateUtil.unRegister();
        }
    }

    @Override
    protected boolean isStatPager() {
        // Only ops that map to a title resource count as statistics pages.
        return getResId() == 0 ? false : true;
    }

    @Override
    protected String fragmentName() {
        // Uses the same lookup as the title, falling back to the base name for unmapped ops.
        return getResId() == 0 ? super.fragmentName() : getString(getResId());
    }
}
