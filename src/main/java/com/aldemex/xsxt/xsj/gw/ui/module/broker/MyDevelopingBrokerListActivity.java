package com.aldemex.xsxt.xsj.gw.ui.module.broker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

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
import com.lorrilio.bean.AttentionBean;
import com.lorrilio.net.NetMaybeObservable;
import com.lorrilio.view.base.ConsultantBaseListActivity1;

import java.util.HashMap;

/**
 * 我开发的经纪人：分页列表，按姓名或手机号搜索，可关注/取消关注，右上角邀请注册。
 */
public class MyDevelopingBrokerListActivity extends ConsultantBaseListActivity1<MyBrokerRes> {

    private EditText mSearchEditText;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyDevelopingBrokerListActivity.class));
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_my_developing_broker;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("我开发的经纪人");
        mSearchEditText = findViewById(R.id.et_search);
        mSearchEditText.setOnEditorActionListener((v, actionId, event) -> {
            loadData(LOAD_TYPE_FIRST);
            return true;
        });
        super.initView(savedInstanceState);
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
        req.mobileOrName = mSearchEditText.getText().toString().trim();
        netApi.getMyBrokerList(PagerReqMix.create(mQueryFilter.page, req))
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

    /**
     * 关注或取消关注经纪人
     */
    @Override
    protected void onListItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        MyBrokerRes item = mAdapter.getItem(position);
        if (item == null || view.getId() != R.id.iv_follow) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("consultantId", App.getInstance().getAccount().consultantId);
        params.put("agentId", item.id);
        showLoading();
        (item.focusByCst ? netApi.deleteFocus(params) : netApi.getFocus(params))
                .as(AutoDisposeUtils.bindLifecycle(this))
                .subscribe(new NetMaybeObservable<AttentionBean>() {
                    @Override
                    public void onSuccess(AttentionBean attentionBean) {
                        hideLoading();
                        item.focusByCst = !item.focusByCst;
                        mAdapter.notifyItemChanged(position + mAdapter.getHeaderLayoutCount());
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        super.onError(e);
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, R.id.right_tv, 0, "邀请注册").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.right_tv) {
            InviteRegisterBrokerActivity.start(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
