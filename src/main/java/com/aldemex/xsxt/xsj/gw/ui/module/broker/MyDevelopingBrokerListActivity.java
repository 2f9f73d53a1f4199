package com.aldemex.xsxt.xsj.gw.ui.module.broker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.aldemex.libcore.net.AutoDisposeUtils;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.data.remote.req.MyBrokerReq;
import com.aldemex.xsxt.xsj.gw.data.remote.res.MyBrokerRes;
import com.aldemex.xsxt.xsj.gw.ui.adapter.MyDevelopingBrokerListAdapter;
import com.aldemex.xsxt.xsj.gw.ui.module.setting.InviteRegisterBrokerActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lehow.net.PagerReqMix;
import com.lorrilio.base.PagerResult;
import com.lorrilio.net.NetMaybeObservable;
import com.lorrilio.view.base.ConsultantBaseListActivity;

/**
 * 我发展的经纪人：分页列表，标题栏右侧邀请经纪人注册
 */
public class MyDevelopingBrokerListActivity extends ConsultantBaseListActivity<MyBrokerRes> {

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyDevelopingBrokerListActivity.class));
    }

    @Override
    protected boolean titleBarVisible() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitleBar(true, "我发展的经纪人", "邀请");
        super.initView(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.right_tv) {
            InviteRegisterBrokerActivity.start(this);
        }
    }

    @Override
    protected BaseQuickAdapter<MyBrokerRes, BaseViewHolder> getAdapter() {
        return new MyDevelopingBrokerListAdapter();
    }

    @Override
    protected void loadData(int loadType) {
        loadStart(loadType);
        MyBrokerReq req = new MyBrokerReq();
        req.consultantId = App.getInstance().getAccount().consultantId;
        netApi.getMyBrokerList(PagerReqMix.create(mQueryFilter.page, req).resetPagerSize(mQueryFilter.pageSize))
                .as(AutoDisposeUtils.bindLifecycle(this))
                .subscribe(new NetMaybeObservable<PagerResult<MyBrokerRes>>() {
                    @Override
                    public void onSuccess(PagerResult<MyBrokerRes> result) {
                        loadEnd(loadType, result == null ? null : result.getList());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        loadFailed(loadType);
                    }
                });
    }
}
