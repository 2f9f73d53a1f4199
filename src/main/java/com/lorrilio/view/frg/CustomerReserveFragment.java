/*
 * Shows a customer's appointments in a list, reloads them from the server each time the fragment
 * resumes, and lets the user remove an entry, edit one or start a new one. initView builds the
 * title bar, list, adapter and an empty-state header, wires the adapter's delete and edit
 * callbacks, then reads the customer id that build put in the arguments. reqData posts that id
 * with the account's project code and consultant id, then either fills the adapter or shows the
 * empty view. Delete asks for confirmation, posts the entry's content and formatted time, and
 * drops the row on success. Edit and the title's right action both open AddReserveFragment.
 */
package com.lorrilio.view.frg;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrilio.bean.AccountInfo;
import com.lorrilio.bean.CustomerReserveBean;
import com.lorrilio.imp.YesNoCallback;
import com.lorrilio.net.NetMaybeObservable;
import com.lorrilio.view.act.FragmentSingleAct;
import com.lorrilio.view.adapter.CustomerReserveAdapter;
import com.lorrilio.view.base.ConsultantBaseFragment;
import com.lorrilio.view.dialog.YesOrNoDialog;
import com.lorrilio.view.utils.SingleToast;
import com.lorrilio.view.utils.TimeUtil;
import com.aldemex.framework.widget.PullToRefreshView;
import com.lehow.net.ApiStateException;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.uber.autodispose.MaybeSubscribeProxy;
import com.aldemex.framework.R;
import com.aldemex.libcore.net.AutoDisposeUtils;
import com.aldemex.libutils.ListUtils;
import com.aldemex.xsxt.xsj.gw.App;

import java.util.ArrayList;
import java.util.HashMap;

@NBSInstrumented
public class CustomerReserveFragment extends ConsultantBaseFragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private PullToRefreshView mRefreshV;
    private ListView mListV;
    private CustomerReserveAdapter adapter;
    /**
     * noContentParentView is the header added to the list; only the inner noContentView is shown
     * or hidden, so the header row itself stays in the list.
     */
    private View noContentParentView, noContentView;
    private TextView noContentTV;

    /**
     * Customer id read in initArgs and sent with the list, delete and add/edit requests; it stays
     * null if the fragment was created without arguments.
     */
    private String userId;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Title bar with a title and a second label; taps on R.id.right_tv are handled in onClick
        // below.
        initTitleBar(
                true,
                "客户预约",
                "新增");

        mRefreshV = findViewById(R.id.pull_refresh_view);
        mListV = findViewById(com.aldemex.xsxt.xsj.gw.R.id.reserve_list);
        adapter = new CustomerReserveAdapter(mContext);
        mListV.setAdapter(adapter);

        // Must run after mListV is assigned, because it adds the empty-state view as a header of
        // that list.
        initNoContentView();
        // The reported position is used directly as an index into the adapter's list, both for
        // reading the row and for removing it after the server confirms.
        adapter.setOnReserveDeleteListener(position -> {
            ArrayList<CustomerReserveBean.CustomerReserveData> list = adapter.getList();
            // Nothing to delete when the adapter holds no rows, so no dialog is shown.
            if (ListUtils.isEmpty(list)) return;

            YesOrNoDialog noOrNoDialog = new YesOrNoDialog("取消预约", "确定取消预约?",
                    new YesNoCallback() {
                        @Override
                        public void ok() {
                            // The row is read only when the user confirms, not when the dialog
                            // opens.
                            CustomerReserveBean.CustomerReserveData data = list.get(position);
                            String appointContext = data.appointContext;
                            HashMap<String, String> map = new HashMap<>();
                            map.put("appointmentContext", appointContext);
                            // appointTime must be a numeric string: Long.valueOf throws
                            // NumberFormatException on anything else, before showLoading or the
                            // request run.
                            map.put("appointmentDate", TimeUtil.getTimesIntToStr(Long.valueOf(data.appointTime), "yyyy-MM-dd HH:mm"));
                            map.put("appointmentType", "2");
                            // getAccount() is dereferenced here without a null check, so a
                            // logged-in account is required.
                            map.put("proCode", App.getInstance().getAccount().pro_code);
                            map.put("consultantId", App.getInstance().getAccount().consultantId);
                            map.put("custId", userId);
                            // Both onSuccess and onError below call hideLoading to end this
                            // indicator.
                            showLoading();
                            // Bound to the fragment lifecycle through AutoDispose, so the
                            // callbacks are not delivered after that lifecycle disposes the
                            // subscription.
                            netApi.setCusReserver(map)
                                    .as(AutoDisposeUtils.bindLifecycle(CustomerReserveFragment.this))
                                    .subscribe(new NetMaybeObservable<Object>() {
                                        @Override
                                        public void onSuccess(Object data) {
                                            hideLoading();
                                            SingleToast.show(mContext, "删除成功");
                                            // Removes the row locally instead of reloading the
                                            // list, using the same position the delete callback
                                            // reported.
                                            adapter.removeAtIndex(position);
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            super.onError(e);
                                            hideLoading();
                                            // Only ApiStateException carries a server message to
                                            // show; other errors get just the base class handling.
                                            if (e instanceof ApiStateException) {
                                                SingleToast.show(mContext, ((ApiStateException) e).getMsg());
                                            }
                                        }
                                    });
                        }

                        @Override
                        public void cancel() {
                        }
                    });
            noOrNoDialog
                    .show(getChildFragmentManager(), "delete_ensure");
        });

        // Passes the selected row so AddReserveFragment opens with its data; the new-entry path in
        // onClick passes null instead.
        adapter.setOnReserveEditListener(position -> {
            ArrayList<CustomerReserveBean.CustomerReserveData> list = adapter.getList();
            if (ListUtils.isEmpty(list)) return;

            FragmentSingleAct.launchAct(mContext, AddReserveFragment.class,
                    AddReserveFragment.build(userId, list.get(position)));

        });
        mRefreshV.setOnHeaderRefreshListener(this);
        mRefreshV.setOnFooterRefreshListener(this);
        // userId is set only here; the callbacks registered above read it when they fire, not when
        // they are registered.
        initArgs();
    }

    private void initArgs() {
        if (getArguments() != null) {
            userId = getArguments().getString("userId");
        }
    }

    /**
     * Builds the arguments initArgs reads; the "userId" key must match in both places.
     */
    public static Bundle build(String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        return bundle;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back from AddReserveFragment shows the current list.
        reqData();
    }

    private void reqData() {
        HashMap<String, String> map = new HashMap<>();
        AccountInfo account = App.getInstance().getAccount();
        String phone = "";
        if (account != null) {
            phone = account.phone;
        }
        map.put("custId", userId);
        // With no account, proCode and consultantId are put as null values rather than left out of
        // the map.
        map.put("proCode", account != null ? account.pro_code : null);
        map.put("consultantId", account != null ? account.consultantId : null);
        showLoading();
        netApi.customerReserveList(map)
                .as(AutoDisposeUtils.bindLifecycle(this))
                .subscribe(new NetMaybeObservable<ArrayList<CustomerReserveBean.CustomerReserveData>>() {
                    @Override
                    public void onSuccess(ArrayList<CustomerReserveBean.CustomerReserveData> data) {
                        // Null and empty results both show the empty view and clear any rows left
                        // from an earlier load, so a list whose last entry was removed elsewhere
                        // empties on the next resume.
                        if (data == null || data.size() == 0) {
                            noContentView.setVisibility(View.VISIBLE);
                            if (adapter.getCount() > 0)
                                adapter.clearList();
                        } else {
                            adapter.setList(data);
                            noContentView.setVisibility(View.GONE);
                        }
                        // Both pull-to-refresh indicators are reset only on success; onError
                        // leaves them as they are.
                        mRefreshV.setRefreshHeaderState(false);
                        mRefreshV.setRefreshFooterState(false);
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideLoading();
                    }
                });
    }

    private void initNoContentView() {
        // Inflated with no parent so it can be handed to addHeaderView; it starts hidden until a
        // load returns no data.
        noContentParentView = View.inflate(mContext, com.aldemex.xsxt.xsj.gw.R.layout.view_no_content, null);
        noContentView = noContentParentView.findViewById(com.aldemex.xsxt.xsj.gw.R.id.no_content_layout);
        noContentTV = noContentView.findViewById(com.aldemex.xsxt.xsj.gw.R.id.no_content_tv);
        noContentView.setVisibility(View.GONE);
        mListV.addHeaderView(noContentParentView);
        noContentTV.setText(mContext.getResources().getString(R.string.layout_no_content));
    }

    @Override
    protected boolean titleBarVisible() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // The entry and exit instrumentation calls bracket the whole handler; the base class
        // handles the click first.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        if (v.getId() == com.aldemex.xsxt.xsj.gw.R.id.right_tv) {
            // The title's right action opens AddReserveFragment with a null entry, which the edit
            // path fills with the selected row.
            FragmentSingleAct.launchAct(mContext, AddReserveFragment.class, AddReserveFragment.build(userId, null));
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected int contentView() {
        return com.aldemex.xsxt.xsj.gw.R.layout.frg_customer_reseve;
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {

    }

}
