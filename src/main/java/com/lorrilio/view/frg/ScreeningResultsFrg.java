/*
 * Lists customers matching a filter, one page at a time, with pull-down refresh and pull-up
 * loading. The filter arrives as a JSON object in the launching activity's "map" intent extra and
 * is parsed once into map. Every request then writes paging and account fields into that same map
 * before sending it. onResume and a pull-down reset pageIndex to 1, a pull-up advances it, and
 * each reply either replaces or extends datas, which the adapter displays. The title shows the
 * total count, and pull-up stays enabled until every result has been loaded.
 */
package com.lorrilio.view.frg;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lorrilio.bean.AccountInfo;
import com.lorrilio.bean.CustomerInfo;
import com.lorrilio.bean.NCusGroup;
import com.lorrilio.imp.CallPhoneBack;
import com.lorrilio.net.NetMaybeObservable;
import com.lorrilio.utils.GlideUtils;
import com.lorrilio.view.adapter.CustomerNewFraListAdapter;
import com.lorrilio.view.base.ConsultantBaseFragment;
import com.lorrilio.view.utils.CallUtil;
import com.lorrilio.view.utils.SingleToast;
import com.lorrilio.view.utils.TimeUtil;
import com.lehow.net.ApiStateException;
import com.aldemex.framework.R;
import com.aldemex.framework.recycleview.OnItemClickListener;
import com.aldemex.framework.widget.MyRecyclerView;
import com.aldemex.framework.widget.PullToRefreshView;
import com.aldemex.framework.widget.RecycleViewDivider;
import com.aldemex.libcore.net.AutoDisposeUtils;
import com.aldemex.libutils.GsonUtils;
import com.aldemex.libutils.SizeUtils;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.CustomerDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 筛选结果界面
@Deprecated
public class ScreeningResultsFrg extends ConsultantBaseFragment implements PullToRefreshView.OnFooterRefreshListener
        , PullToRefreshView.OnHeaderRefreshListener, CallPhoneBack, OnItemClickListener{
    @BindView(com.aldemex.xsxt.xsj.gw.R.id.no_content_layout)
    LinearLayout noContentLayout;
    @BindView(com.aldemex.xsxt.xsj.gw.R.id.no_content_tv)
    TextView noContentTv;
    @BindView(com.aldemex.xsxt.xsj.gw.R.id.no_content_v)
    ImageView noContentV;

    @BindView(R.id.list_rec)
    MyRecyclerView listRec;
    @BindView(R.id.pull_refresh_view)
    PullToRefreshView pullRefreshView;
    /**
     * Filter parameters from the intent, reused across requests. getData overwrites the paging and
     * account keys each time and leaves the filter keys as they were.
     */
    private Map<String, Object> map;
    /**
     * One-based page number; reset to 1 by onResume, by a pull-down and by any request error.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    private CustomerNewFraListAdapter adapter;
    /**
     * Shared with the adapter, which renders it directly, so every change is followed by
     * notifyDataSetChanged.
     */
    private List<CustomerInfo> datas = new ArrayList<>();
    private String type = "-1";
    private String orderType = "1";
    private String orderStyle = "2";
    private CustomerInfo callPhone;
    private String visitType;
    private int indexPstion;
    @BindView(R.id.pub_list_frg_lin)
    LinearLayout pubListFrgLin;
    @BindView(com.aldemex.xsxt.xsj.gw.R.id.room_tv)
    LinearLayout roomTv;

    @Override
    protected int contentView() {
        return com.aldemex.xsxt.xsj.gw.R.layout.screening_sesults_frg;
    }

    @Override
    protected boolean titleBarVisible() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitleBar(true,"筛选结果");
        String list = getActivity().getIntent().getStringExtra("map");
        if (!TextUtils.isEmpty(list)){
            // Without the extra, map stays null and getData starts from an empty map, so the
            // request carries only paging and account fields.
            map = GsonUtils.fromJson(list, Map.class);
        }
        Log.e("map===",""+list);
        Log.e("map===",""+map);

        // The empty-state image gets a 60dp top margin and no bottom margin, and the text below it
        // gets no margins, so the two sit together near the top.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) noContentV.getLayoutParams();
        layoutParams.bottomMargin = 0;
        layoutParams.topMargin = SizeUtils.dp2px(60);
        noContentV.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) noContentTv.getLayoutParams();
        layoutParams1.bottomMargin = 0;
        layoutParams1.topMargin = 0;
        noContentTv.setLayoutParams(layoutParams1);
        GlideUtils.loadImageView(mContext, noContentV, com.aldemex.xsxt.xsj.gw.R.drawable.img_contact);

        noContentTv.setText("暂无客户");
        pubListFrgLin.setBackgroundColor(Color.parseColor("#F5F5F5"));

        pullRefreshView.setOnHeaderRefreshListener(this);
        pullRefreshView.setOnFooterRefreshListener(this);
        // Pull-down is on from the start; pull-up stays off until a reply shows that more results
        // remain.
        pullRefreshView.setRefreshHeaderState(true);
        pullRefreshView.setRefreshFooterState(false);
        //初始化RecycleView
        listRec.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CustomerNewFraListAdapter(getContext(), com.aldemex.xsxt.xsj.gw.R.layout.costomer_newfrg_list, datas, this, true);
        adapter.setOnItemClickListener(this);
        listRec.addItemDecoration(new RecycleViewDivider(getActivity(), 0, false, true));
        listRec.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the screen, including from a customer's detail page, reloads from page 1
        // and drops the pages loaded earlier.
        pageIndex = 1;
        getData(true);
    }

    /**
     * 获取数据
     */
    private void getData(final boolean isShowLoading) {
        // Only the onResume call clears the list at once; refresh pulls keep the old rows until
        // the reply arrives.
        if (isShowLoading) {
            datas.clear();
            adapter.notifyDataSetChanged();
        }
        AccountInfo account = App.getInstance().getAccount();
        if (null == map) {
            map = new HashMap<>();
        }
        // Paging values are sent as strings; page 3 with size 20 goes out as "3" and "20".
        map.put("pageNo", pageIndex + "");
        map.put("pageSize", pageSize + "");
        if (account != null) {
            map.put("proCode", account.pro_code);
            map.put("agentCode", account.teamId);
            map.put("consultantId", account.consultantId);
            // The consultant ID is sent under both consultantId and userId.
            map.put("userId", account.consultantId);
            map.put("userType", "" + account.userType);
        }

        showLoading();
        // The request is bound to this fragment's lifecycle through AutoDisposeUtils.
        netApi.getAdvancedCustListByGroup(map).as(AutoDisposeUtils.bindLifecycle(this)).subscribe(new NetMaybeObservable<NCusGroup>() {
            @Override
            public void onSuccess(NCusGroup result) {
                // If the activity is finishing, the reply is dropped without touching any view.
                if (null != getActivity() && getActivity().isFinishing()) {
                    return;
                }
                hideLoading();
                finishReflush();
                initTitleBar(true,"筛选结果（"+result.getTotal()+"）");
                // A page-1 reply replaces the list. Without this step, a pull-down refresh, which
                // does not clear beforehand, would append page 1 after the old rows.
                if (ScreeningResultsFrg.this.pageIndex == 1) {
                    datas.clear();
                }
                if (result != null && result.getList() != null && result.getList().size() > 0) {
                    datas.addAll(result.getList());
                }
                adapter.notifyDataSetChanged();
                // Pull-up stays on until the loaded count equals the total. With a total of 45 and
                // a page size of 20, pages give 20 rows, then 40 (pull-up on), then 45 (pull-up
                // off).
                if (datas.size() == result.getTotal()) {
                    pullRefreshView.setRefreshFooterState(false);
                } else {
                    pullRefreshView.setRefreshFooterState(true);
                }
                setNoDataStype();

            }

            @Override
            public void onError(Throwable t) {
                // On a finishing activity the error is ignored before even the base handler runs.
                if (null != getActivity() && getActivity().isFinishing()) {
                    return;
                }
                super.onError(t);
                hideLoading();
                finishReflush();
                // An error empties the whole list, not only the failed page, so the empty-state
                // view appears.
                datas.clear();
                // Paging restarts from page 1 to match the emptied list.
                ScreeningResultsFrg.this.pageIndex = 1;
                pullRefreshView.setRefreshFooterState(false);
                setNoDataStype();
                // Server-reported errors show their message; other errors get only the base
                // handling.
                if (t instanceof ApiStateException) {
                    ApiStateException apiException = (ApiStateException) t;
                    if (t != null) {
                        SingleToast.show(mContext, apiException.getMsg());
                    }
                }
            }
        });


    }

    /**
     * Shows the list when it has rows and the empty-state layout otherwise; called after every
     * reply.
     */
    private void setNoDataStype() {
        if (null != datas && datas.size() > 0) {
            noContentLayout.setVisibility(View.GONE);
            listRec.setVisibility(View.VISIBLE);
        } else {
            listRec.setVisibility(View.GONE);
            noContentLayout.setVisibility(View.VISIBLE);
        }
    }


    private void finishReflush() {
        // Both indicators are closed whichever pull started the request, and the header is stamped
        // with the current hour and minute.
        pullRefreshView.onHeaderRefreshComplete(TimeUtil.getCurrentTime("HH:mm"));
        pullRefreshView.onFooterRefreshComplete();
    }
    @Override
    public void onItemClick(ViewGroup parent, View view, Object info,int i) {
        this.indexPstion = i;
        CustomerInfo customerInfo = (CustomerInfo) info;
        // The adapter passes the tapped row's CustomerInfo as info.
        CustomerDetailActivity.start(getActivity(),customerInfo);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The page number moves forward before the request; if the request fails, onError resets
        // it to 1 and clears the list.
        pageIndex++;
        getData(false);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Reloads page 1 without clearing first; onSuccess then replaces the rows.
        pageIndex = 1;
        getData(false);
    }

    @Override
    public void callPhone(Object customerInfo) {
        // Called from the adapter, which received this fragment as its callback in initView. The
        // object must be a CustomerInfo, and both its phone and its id are handed on.
        callPhone = (CustomerInfo) customerInfo;
        CallUtil.callPhoneWithFollowRecord(mContext, callPhone.phone, callPhone.id);
    }
}
