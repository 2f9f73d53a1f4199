package com.aldemex.xsxt.xsj.gw.ui.module.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;

import com.aldemex.libcore.net.AutoDisposeUtils;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.data.remote.req.EditEHouseConfigReq;
import com.aldemex.xsxt.xsj.gw.data.remote.req.GetEHouseConfigReq;
import com.aldemex.xsxt.xsj.gw.data.remote.res.GetEHouseConfigRes;
import com.lorrilio.bean.CustomerInfo;
import com.lorrilio.net.NetMaybeObservable;
import com.lorrilio.view.base.ConsultantBaseActivity1;

/**
 * 客户的电子售楼处权限：线上看房、线上选房开关。
 */
public class CustomerEHouseActivity extends ConsultantBaseActivity1 {

    @BindView(R.id.ll_qualification)
    View mQualificationView;
    @BindView(R.id.ll_qualification_see_house)
    View mQualificationSeeHouseView;
    @BindView(R.id.switch_see_house)
    Switch mSeeHouseSwitch;
    @BindView(R.id.ll_qualification_select_house)
    View mQualificationSelectHouseView;
    @BindView(R.id.switch_select_house)
    Switch mSelectHouseSwitch;
    @BindView(R.id.tv_qualification_has_select_house)
    TextView mQualificationHasSelectHouseTextView;

    private CustomerInfo mCustomerInfo;
    /**
     * 已成交的客户视为已选房
     */
    private boolean mHasEHouse;
    private GetEHouseConfigRes mConfig;

    public static void start(Context context, CustomerInfo customerInfo) {
        Intent intent = new Intent(context, CustomerEHouseActivity.class);
        intent.putExtra("customerInfo", customerInfo);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_customer_ehouse;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("电子售楼处权限");
        mCustomerInfo = (CustomerInfo) getIntent().getSerializableExtra("customerInfo");
        if (mCustomerInfo == null) {
            finish();
            return;
        }
        mHasEHouse = mCustomerInfo.isTransaction();
        GetEHouseConfigReq req = new GetEHouseConfigReq();
        req.proCode = App.getInstance().getAccount().pro_code;
        req.consultantId = App.getInstance().getAccount().consultantId;
        req.customerId = mCustomerInfo.id;
        showLoading();
        netApi.getEHouseConfig(req)
                .as(AutoDisposeUtils.bindLifecycle(this))
                .subscribe(new NetMaybeObservable<GetEHouseConfigRes>() {
                    @Override
                    public void onSuccess(GetEHouseConfigRes res) {
                        hideLoading();
                        mConfig = res == null ? new GetEHouseConfigRes() : res;
                        refreshUI();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        super.onError(e);
                    }
                });
    }

    private void refreshUI() {
        GetEHouseConfigRes config = mConfig;
        mConfig = null;
        mSeeHouseSwitch.setChecked(config.seeHouseIsOpen());
        mSelectHouseSwitch.setChecked(config.selectHouseIsOpen());
        mConfig = config;
        mQualificationView.setVisibility(config.showQualification(true, mHasEHouse) ? View.VISIBLE : View.GONE);
        mQualificationSeeHouseView.setVisibility(config.showSeeHouse(mHasEHouse, config.selectHouseIsOpen()) ? View.VISIBLE : View.GONE);
        mQualificationSelectHouseView.setVisibility(config.showSelectHouse(true, mHasEHouse, config.seeHouseIsOpen()) ? View.VISIBLE : View.GONE);
        mQualificationHasSelectHouseTextView.setVisibility(mHasEHouse ? View.VISIBLE : View.GONE);
    }

    @OnCheckedChanged({R.id.switch_see_house, R.id.switch_select_house})
    void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (mConfig == null) {
            return;
        }
        EditEHouseConfigReq req = new EditEHouseConfigReq();
        req.proCode = App.getInstance().getAccount().pro_code;
        req.consultantId = App.getInstance().getAccount().consultantId;
        req.customerId = mCustomerInfo.id;
        req.seeHouseConfig = mSeeHouseSwitch.isChecked() ? GetEHouseConfigRes.SEE_HOUSE_CONFIG_OPEN : GetEHouseConfigRes.SEE_HOUSE_CONFIG_CLOSE;
        req.selectHouseConfig = mSelectHouseSwitch.isChecked() ? GetEHouseConfigRes.SELECT_HOUSE_CONFIG_OPEN : GetEHouseConfigRes.SELECT_HOUSE_CONFIG_CLOSE;
        showLoading();
        netApi.editEHouseConfig(req)
                .as(AutoDisposeUtils.bindLifecycle(this))
                .subscribe(new NetMaybeObservable<String>() {
                    @Override
                    public void onSuccess(String s) {
                        hideLoading();
                        mConfig.seeHouseConfig = req.seeHouseConfig;
                        mConfig.selectHouseConfig = req.selectHouseConfig;
                        refreshUI();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        super.onError(e);
                        refreshUI();
                    }
                });
    }
}
