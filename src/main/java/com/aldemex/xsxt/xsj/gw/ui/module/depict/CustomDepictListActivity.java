/*
 * Shows the questionnaire list for one customer and opens the chosen questionnaire for filling in.
 * start packs the customer id, customer type and housing type into the intent, and initView reads
 * them back. The list click passes those same three values to the detail screen, plus the item's
 * id, name and status. The list is fetched again on every onResume, so returning from the detail
 * screen shows fresh data.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.depict;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.aldemex.libcore.net.AutoDisposeUtils;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.data.remote.req.QuestionnaireListReq;
import com.aldemex.xsxt.xsj.gw.data.remote.res.QuestionnaireListRes;
import com.aldemex.xsxt.xsj.gw.ui.adapter.CustomProfileListAdapter;
import com.lorrilio.net.NetMaybeObservable;
import com.lorrilio.view.base.ConsultantBaseActivity;

import java.util.List;

/**
 * 客户描摹问卷列表，点开填写问卷。
 */
public class CustomDepictListActivity extends ConsultantBaseActivity {

    /**
     * Read from the launching intent in initView. It is null when the matching extra is missing,
     * and is then passed on unchanged to the request and the detail screen.
     */
    private String mCustomerId;
    private String mCustomerType;
    private String mHousingType;
    private CustomProfileListAdapter mAdapter;

    /**
     * The extra keys written here must match the ones read back in initView.
     */
    public static void start(Context context, String customerId, String customerType, String housingType) {
        Intent intent = new Intent(context, CustomDepictListActivity.class);
        intent.putExtra("customerId", customerId);
        intent.putExtra("customerType", customerType);
        intent.putExtra("housingType", housingType);
        context.startActivity(intent);
    }

    @Override
    protected boolean titleBarVisible() {
        return true;
    }

    @Override
    protected int contentView() {
        return R.layout.activity_custom_depict_list;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initTitleBar(true, "客户描摹");
        mCustomerId = getIntent().getStringExtra("customerId");
        mCustomerType = getIntent().getStringExtra("customerType");
        mHousingType = getIntent().getStringExtra("housingType");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CustomProfileListAdapter();
        mAdapter.bindToRecyclerView(recyclerView);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            QuestionnaireListRes item = mAdapter.getItem(position);
            // Guards a click on a position that has no data item, so the detail screen is never
            // opened with a null questionnaire.
            if (item == null) {
                return;
            }
            CustomDepictDetailActivity.start(this, mCustomerId, item.id, item.name, mCustomerType, mHousingType, item.status);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in initView queries the server again each time the detail
        // screen closes, so a questionnaire just filled in shows its new status.
        loadData();
    }

    private void loadData() {
        showLoading();
        // The request combines the intent's customer id and type with the logged-in account's
        // project code. The subscription is bound to this activity's lifecycle through
        // AutoDisposeUtils.
        netApi.getQuestionnaireList(new QuestionnaireListReq(mCustomerId, mCustomerType, App.getInstance().getAccount().pro_code))
                .as(AutoDisposeUtils.bindLifecycle(this))
                .subscribe(new NetMaybeObservable<List<QuestionnaireListRes>>() {
                    @Override
                    public void onSuccess(List<QuestionnaireListRes> list) {
                        hideLoading();
                        // The server list goes through DepictConfigHelper's filter before display.
                        // setNewData replaces the whole list rather than appending to it.
                        mAdapter.setNewData(DepictConfigHelper.getInstance().filterQuestionnaireList(list));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The loading indicator is hidden before the base error handling runs, so
                        // a failed request does not leave it on screen.
                        hideLoading();
                        super.onError(e);
                    }
                });
    }
}
