package com.aldemex.xsxt.xsj.gw.ui.module.depict;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aldemex.libcore.net.AutoDisposeUtils;
import com.aldemex.libutils.GsonUtils;
import com.aldemex.libutils.eventbus.Event;
import com.aldemex.libutils.eventbus.EventBusUtil;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.data.remote.req.EditQuestionnaireDetailReq;
import com.aldemex.xsxt.xsj.gw.data.remote.req.QuestionnaireDetailReq;
import com.aldemex.xsxt.xsj.gw.data.remote.res.QuestionnaireDetailRes;
import com.aldemex.xsxt.xsj.gw.data.remote.res.QuestionnaireListRes;
import com.aldemex.xsxt.xsj.gw.ui.adapter.CustomProfileDetailAdapter;
import com.aldemex.xsxt.xsj.gw.ui.module.depict.dialog.CustomDepictDialogDispatcher;
import com.lorrilio.net.NetMaybeObservable;
import com.lorrilio.view.base.ConsultantBaseActivity;
import com.lorrilio.view.utils.SingleToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 填写一份客户描摹问卷：逐项编辑，显示完成进度，保存提交。
 */
public class CustomDepictDetailActivity extends ConsultantBaseActivity {

    @BindView(R.id.tv_custom_profile_progress)
    TextView mCustomProfileProgressTextView;
    @Nullable
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private String mCustomerId;
    private String mClassificationId;
    private String mCustomerType;
    private String mHousingType;
    private CustomProfileDetailAdapter mAdapter;
    private List<QuestionnaireDetailRes.DepictConfig> mDepictConfigList = new ArrayList<>();

    public static void start(Context context, String customerId, String classificationId, String name,
                             String customerType, String housingType, int status) {
        Intent intent = new Intent(context, CustomDepictDetailActivity.class);
        intent.putExtra("customerId", customerId);
        intent.putExtra("classificationId", classificationId);
        intent.putExtra("name", name);
        intent.putExtra("customerType", customerType);
        intent.putExtra("housingType", housingType);
        intent.putExtra("status", status);
        context.startActivity(intent);
    }

    @Override
    protected boolean titleBarVisible() {
        return true;
    }

    @Override
    protected int contentView() {
        return R.layout.activity_custom_depict_detail;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initTitleBar(true, getIntent().getStringExtra("name"), "保存");
        mCustomerId = getIntent().getStringExtra("customerId");
        mClassificationId = getIntent().getStringExtra("classificationId");
        mCustomerType = getIntent().getStringExtra("customerType");
        mHousingType = getIntent().getStringExtra("housingType");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CustomProfileDetailAdapter(getIntent().getIntExtra("status", QuestionnaireListRes.STATUS_OPEN_NOT_STARTED));
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            QuestionnaireDetailRes.DepictConfig depictConfig = mAdapter.getItem(position);
            if (depictConfig == null) {
                return;
            }
            // The sheet edits a copy: the list changes only when an answer is confirmed, and the change is seen.
            CustomDepictDialogDispatcher.getInstance().dispatch(this, GsonUtils.deepObj(depictConfig, QuestionnaireDetailRes.DepictConfig.class), edited -> {
                mDepictConfigList = DepictConfigHelper.getInstance().updateDepictConfigList(mDepictConfigList, position, edited);
                showList();
            });
        });
        if (mRefreshLayout != null) {
            mRefreshLayout.setOnRefreshListener(this::loadData);
        }
        loadData();
    }

    private void loadData() {
        showLoading();
        netApi.getQuestionnaireDetail(new QuestionnaireDetailReq(mCustomerId, mClassificationId))
                .as(AutoDisposeUtils.bindLifecycle(this))
                .subscribe(new NetMaybeObservable<QuestionnaireDetailRes>() {
                    @Override
                    public void onSuccess(QuestionnaireDetailRes res) {
                        hideLoading();
                        if (mRefreshLayout != null) {
                            mRefreshLayout.setRefreshing(false);
                        }
                        mDepictConfigList = DepictConfigHelper.getInstance().parseNetworkDepictConfigList(
                                res == null ? null : res.depictConfigList, mCustomerType, mHousingType);
                        showList();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        if (mRefreshLayout != null) {
                            mRefreshLayout.setRefreshing(false);
                        }
                        super.onError(e);
                    }
                });
    }

    private void showList() {
        mAdapter.setNewData(mDepictConfigList);
        DepictConfigHelper.getInstance().calculateDoneTotalAndCountWithDepictConfigListOnAsync(mDepictConfigList,
                mCustomerType, mHousingType, (doneCount, totalCount) ->
                        mCustomProfileProgressTextView.setText("已完成 " + doneCount + "/" + totalCount));
    }

    @OnClick(R.id.right_tv)
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() != R.id.right_tv) {
            return;
        }
        EditQuestionnaireDetailReq req = new EditQuestionnaireDetailReq();
        req.customerId = mCustomerId;
        req.classificationId = mClassificationId;
        req.proCode = App.getInstance().getAccount().pro_code;
        req.questionnaireToUpdateList = EditQuestionnaireDetailReq.QuestionnaireToUpdate
                .convertDepictConfigList2QuestionnaireToUpdateList(mDepictConfigList);
        showLoading();
        netApi.editQuestionnaireDetail(req)
                .as(AutoDisposeUtils.bindLifecycle(this))
                .subscribe(new NetMaybeObservable<Boolean>() {
                    @Override
                    public void onSuccess(Boolean ok) {
                        hideLoading();
                        SingleToast.show(mContext, "保存成功");
                        EventBusUtil.sendEvent(new Event<>(4101));
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        super.onError(e);
                    }
                });
    }
}
