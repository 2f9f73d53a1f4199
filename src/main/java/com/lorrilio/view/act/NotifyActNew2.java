/*
 * Message centre screen: every onResume reloads the follow-up overdue counts and the grouped
 * message list, so both are fresh after returning from a detail page. Each request takes its
 * account fields from the current App account, which must be non-null while this screen is open.
 * The other methods format message times, open one message type after marking it read, change a
 * type's push rule and open the overdue customer list.
 */
package com.lorrilio.view.act;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.aldemex.libcore.net.AutoDisposeUtils;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.data.remote.req.GroupNumReq;
import com.aldemex.xsxt.xsj.gw.data.remote.res.FollowUpOverdueGroupNumRes;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.FollowUpOverdueCustomerListFilterFragment;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.list.AbstractCustomerListFilterFragment;
import com.lorrilio.bean.AccountInfo;
import com.lorrilio.bean.GroupMessageBean;
import com.lorrilio.net.NetMaybeObservable;
import com.lorrilio.view.adapter.MessageGroupAdapter;
import com.lorrilio.view.base.ConsultantBaseActivity;
import com.lorrilio.view.frg.H5WebViewActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 消息：跟进超时提醒和各类推送消息分组。
 */
public class NotifyActNew2 extends ConsultantBaseActivity {

    /**
     * ButterKnife fills these fields on bind; initView already reads messageGroupList, so the bind
     * must come first.
     */
    @BindView(R.id.label_handle)
    TextView labelHandle;
    @BindView(R.id.over_msg_time)
    TextView overMsgTime;
    @BindView(R.id.num_will_overdue)
    TextView numWillOverdue;
    @BindView(R.id.ll_will_overdue)
    RelativeLayout llWillOverdue;
    @BindView(R.id.num_had_overdue)
    TextView numHadOverdue;
    @BindView(R.id.ll_had_overdue)
    RelativeLayout llHadOverdue;
    @BindView(R.id.banner_rl)
    RelativeLayout bannerRl;
    @BindView(R.id.message_group_list)
    RecyclerView messageGroupList;

    private MessageGroupAdapter mAdapter;

    @Override
    protected boolean titleBarVisible() {
        return true;
    }

    @Override
    protected int contentView() {
        return R.layout.activity_notify_new2;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initTitleBar(true, "消息");
        mAdapter = new MessageGroupAdapter(this);
        messageGroupList.setLayoutManager(new LinearLayoutManager(this));
        messageGroupList.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadOverdueNum();
        loadMessageGroups();
    }

    /**
     * Builds a fresh map on every call, so callers can add keys without touching other requests;
     * it requires a logged-in account.
     */
    private HashMap<String, Object> accountParams() {
        AccountInfo account = App.getInstance().getAccount();
        HashMap<String, Object> params = new HashMap<>();
        params.put("proCode", account.pro_code);
        params.put("mobile", account.phone);
        params.put("consultantId", account.consultantId);
        return params;
    }

    private void loadOverdueNum() {
        AccountInfo account = App.getInstance().getAccount();
        GroupNumReq groupNumReq = new GroupNumReq();
        groupNumReq.agentCode = account.teamId;
        groupNumReq.consultantId = account.consultantId;
        groupNumReq.proCode = account.pro_code;
        groupNumReq.userType = account.userType;
        groupNumReq.overDay = "3";
        // No onError override here, so failures go to the base observer's handling and the shown
        // counts stay as they were.
        netApi.getGroupNumWithFollowUpOverdue(groupNumReq)
                .as(AutoDisposeUtils.bindLifecycle(this))
                .subscribe(new NetMaybeObservable<FollowUpOverdueGroupNumRes>() {
                    @Override
                    public void onSuccess(FollowUpOverdueGroupNumRes res) {
                        // A null body leaves the previous counts; empty count strings show as 0,
                        // and the time label records when the counts were fetched.
                        if (res == null) {
                            return;
                        }
                        numWillOverdue.setText(TextUtils.isEmpty(res.unoverNum) ? "0" : res.unoverNum);
                        numHadOverdue.setText(TextUtils.isEmpty(res.overNum) ? "0" : res.overNum);
                        overMsgTime.setText(new SimpleDateFormat("HH:mm", Locale.CHINESE).format(new Date()));
                    }
                });
    }

    private void loadMessageGroups() {
        // The loading indicator is hidden again in both callbacks.
        showLoading();
        netApi.msgGroupList(accountParams())
                .as(AutoDisposeUtils.bindLifecycle(this))
                .subscribe(new NetMaybeObservable<List<GroupMessageBean>>() {
                    @Override
                    public void onSuccess(List<GroupMessageBean> list) {
                        hideLoading();
                        mAdapter.setData(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        super.onError(e);
                    }
                });
    }

    /**
     * 消息时间：今天显示时分，今年显示月日，更早显示年月日
     */
    public String getTextStr(String createDate) {
        // Expects yyyy-MM-dd HH:mm:ss; a string that cannot be parsed is returned unchanged by the
        // catch.
        if (TextUtils.isEmpty(createDate)) {
            return "";
        }
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE).parse(createDate);
            String day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE).format(date);
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE).format(new Date());
            // Compares formatted day strings: the same day gives HH:mm, the same first four
            // characters, the year, give MM-dd, and anything else the full day.
            if (day.equals(today)) {
                return new SimpleDateFormat("HH:mm", Locale.CHINESE).format(date);
            } else if (day.substring(0, 4).equals(today.substring(0, 4))) {
                return new SimpleDateFormat("MM-dd", Locale.CHINESE).format(date);
            }
            return day;
        } catch (Exception e) {
            return createDate;
        }
    }

    /**
     * 标记该类消息已读，并打开该类消息列表
     */
    public void getMessageDetail(int type, int num, String typeName) {
        // The read request and the page launch run independently: the page opens at once without
        // waiting, and the read call's result is ignored, its errors left to the base observer.
        HashMap<String, Object> params = accountParams();
        params.put("type", type);
        netApi.groupRead(params)
                .as(AutoDisposeUtils.bindLifecycle(this))
                .subscribe(new NetMaybeObservable<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                    }
                });
        // A second map is built so the read request is not sent typeName and num.
        HashMap<String, Object> pageParams = accountParams();
        pageParams.put("type", type);
        pageParams.put("typeName", typeName);
        pageParams.put("num", num);
        H5WebViewActivity.start(this, "message_list", pageParams);
    }

    /**
     * 设置该类消息是否推送（isPush 为 1 时不再通知）
     */
    public void saveOrUpdJPushRule(int isPush, int type) {
        HashMap<String, Object> params = accountParams();
        params.put("isPush", isPush);
        params.put("type", type);
        // Nothing is refreshed on success; on failure the groups are reloaded after the base
        // handling, so the list goes back to the server's data.
        netApi.saveOrUpdJPushRule(params)
                .as(AutoDisposeUtils.bindLifecycle(this))
                .subscribe(new NetMaybeObservable<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        loadMessageGroups();
                    }
                });
    }

    /**
     * 跟进超时客户
     */
    void goOverDueActivity() {
        FragmentSingleAct.launchAct(this, FollowUpOverdueCustomerListFilterFragment.class,
                AbstractCustomerListFilterFragment.buildBundle(2));
    }
}
