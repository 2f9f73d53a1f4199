package com.aldemex.xsxt.xsj.gw.ui.module.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.aldemex.libcore.net.AutoDisposeUtils;
import com.aldemex.libutils.eventbus.Event;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.data.remote.req.CustomerImpressionListReq;
import com.aldemex.xsxt.xsj.gw.data.remote.res.CustomerImpressionListRes;
import com.aldemex.xsxt.xsj.gw.ui.adapter.CustomerImpressionListAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lehow.net.PagerReqMix;
import com.lorrilio.base.PagerResult;
import com.lorrilio.bean.CustomerInfo;
import com.lorrilio.net.NetMaybeObservable;
import com.lorrilio.view.act.FragmentSingleAct;
import com.lorrilio.view.base.ConsultantBaseListActivity1;
import com.lorrilio.view.frg.CustomerReamrkFrg;

/**
 * 客户印象列表：分页加载，可新增、修改。
 */
public class CustomerImpressionListActivity extends ConsultantBaseListActivity1<CustomerImpressionListRes> {

    private CustomerInfo mCustomerInfo;

    public static void start(Context context, CustomerInfo customerInfo) {
        Intent intent = new Intent(context, CustomerImpressionListActivity.class);
        intent.putExtra("customerInfo", customerInfo);
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mCustomerInfo = (CustomerInfo) getIntent().getSerializableExtra("customerInfo");
        setTitle("客户印象");
        super.initView(savedInstanceState);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected BaseQuickAdapter<CustomerImpressionListRes, BaseViewHolder> getAdapter() {
        return new CustomerImpressionListAdapter();
    }

    @Override
    protected void loadData(int loadType) {
        loadStart(loadType);
        CustomerImpressionListReq req = new CustomerImpressionListReq();
        req.proCode = App.getInstance().getAccount().pro_code;
        req.customerId = mCustomerInfo == null ? null : mCustomerInfo.id;
        netApi.customerImpressionList(PagerReqMix.create(mQueryFilter.page, req))
                .as(AutoDisposeUtils.bindLifecycle(this))
                .subscribe(new NetMaybeObservable<PagerResult<CustomerImpressionListRes>>() {
                    @Override
                    public void onSuccess(PagerResult<CustomerImpressionListRes> result) {
                        loadEnd(loadType, result == null ? null : result.getList());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        loadFailed(loadType);
                    }
                });
    }

    @Override
    protected void onListItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the consultant's own impressions are edited (the adapter greys the others' button).
        if (view.getId() == R.id.tv_edit && mAdapter.getItem(position).isEnableEdit()) {
            FragmentSingleAct.launchAct(this, CustomerReamrkFrg.class, CustomerReamrkFrg.buildBundle(
                    CustomerReamrkFrg.EDIT_MODE_EDIT, mCustomerInfo, mAdapter.getItem(position)));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, R.id.right_tv, 0, "添加").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.right_tv) {
            FragmentSingleAct.launchAct(this, CustomerReamrkFrg.class,
                    CustomerReamrkFrg.buildBundle(CustomerReamrkFrg.EDIT_MODE_ADD, mCustomerInfo, null));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onReceiveEvent(Event event) {
        if (event.code == 4114) {
            loadData(LOAD_TYPE_FIRST);
        }
    }
}
