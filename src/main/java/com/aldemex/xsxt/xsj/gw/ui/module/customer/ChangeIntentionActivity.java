package com.aldemex.xsxt.xsj.gw.ui.module.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.aldemex.libcore.net.AutoDisposeUtils;
import com.aldemex.libutils.eventbus.Event;
import com.aldemex.libutils.eventbus.EventBusUtil;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.data.remote.req.UpdateIntentionLevelReq;
import com.aldemex.xsxt.xsj.gw.data.remote.res.InvalidReasonRes;
import com.aldemex.xsxt.xsj.gw.ui.dialog.FilterSelectDialogFragment;
import com.lehow.net.ApiStateException;
import com.lorrilio.bean.CustomerInfo;
import com.lorrilio.net.NetMaybeObservable;
import com.lorrilio.view.base.ConsultantBaseActivity1;
import com.lorrilio.view.utils.SingleToast;

import java.util.List;
import java.util.Objects;

/**
 * 修改客户意向度（A/B/C/D），或标为无效客户（选原因并填写说明）。
 */
public class ChangeIntentionActivity extends ConsultantBaseActivity1 {

    @BindView(R.id.radioGroup)
    RadioGroup mRadioGroup;
    @BindView(R.id.rb_level_a)
    RadioButton mLevelARadioButton;
    @BindView(R.id.rb_level_b)
    RadioButton mLevelBRadioButton;
    @BindView(R.id.rb_level_c)
    RadioButton mLevelCRadioButton;
    @BindView(R.id.rb_level_d)
    RadioButton mLevelDRadioButton;
    @BindView(R.id.rb_level_invalid)
    RadioButton mLevelInvalidRadioButton;
    @BindView(R.id.et_input_invalid_reason)
    EditText mInputInvalidEditText;
    @BindView(R.id.ll_invalid_reason)
    View mInvalidReasonLayout;
    @BindView(R.id.tv_invalid_reason)
    TextView mInvalidReasonTextView;
    @BindView(R.id.ll_invalid_reason_remark)
    View mInvalidReasonRemarkLayout;

    private CustomerInfo mCustomerInfo;
    private String mIntentionLevel;
    private InvalidReasonRes mInvalidReason;

    public static void start(Context context, CustomerInfo customerInfo) {
        Intent intent = new Intent(context, ChangeIntentionActivity.class);
        intent.putExtra("customerInfo", customerInfo);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_change_intention;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("修改意向度");
        mCustomerInfo = (CustomerInfo) getIntent().getSerializableExtra("customerInfo");
        if (mCustomerInfo == null) {
            finish();
            return;
        }
        mInputInvalidEditText.setText(mCustomerInfo.invalidRemark);
        String level = mCustomerInfo.intentionLevel == null ? "" : mCustomerInfo.intentionLevel;
        switch (level) {
            case CustomerInfo.INTENTION_LEVEL_A:
                mLevelARadioButton.setChecked(true);
                break;
            case CustomerInfo.INTENTION_LEVEL_B:
                mLevelBRadioButton.setChecked(true);
                break;
            case CustomerInfo.INTENTION_LEVEL_C:
                mLevelCRadioButton.setChecked(true);
                break;
            case CustomerInfo.INTENTION_LEVEL_D:
                mLevelDRadioButton.setChecked(true);
                break;
            case CustomerInfo.INTENTION_LEVEL_INVALID:
                mLevelInvalidRadioButton.setChecked(true);
                break;
            default:
                showInvalidViews(false);
                break;
        }
    }

    @OnCheckedChanged({R.id.rb_level_a, R.id.rb_level_b, R.id.rb_level_c, R.id.rb_level_d, R.id.rb_level_invalid})
    void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (!isChecked) {
            return;
        }
        switch (button.getId()) {
            case R.id.rb_level_a:
                mIntentionLevel = CustomerInfo.INTENTION_LEVEL_A;
                break;
            case R.id.rb_level_b:
                mIntentionLevel = CustomerInfo.INTENTION_LEVEL_B;
                break;
            case R.id.rb_level_c:
                mIntentionLevel = CustomerInfo.INTENTION_LEVEL_C;
                break;
            case R.id.rb_level_d:
                mIntentionLevel = CustomerInfo.INTENTION_LEVEL_D;
                break;
            default:
                mIntentionLevel = CustomerInfo.INTENTION_LEVEL_INVALID;
                break;
        }
        showInvalidViews(Objects.equals(mIntentionLevel, CustomerInfo.INTENTION_LEVEL_INVALID));
    }

    private void showInvalidViews(boolean show) {
        mInvalidReasonLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        mInvalidReasonRemarkLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 选无效原因
     */
    @OnClick(R.id.ll_invalid_reason)
    void onClick(View view) {
        showLoading();
        netApi.getInvalidReasonList()
                .as(AutoDisposeUtils.bindLifecycle(this))
                .subscribe(new NetMaybeObservable<List<InvalidReasonRes>>() {
                    @Override
                    public void onSuccess(List<InvalidReasonRes> list) {
                        hideLoading();
                        FilterSelectDialogFragment fragment = FilterSelectDialogFragment.newInstance("无效原因",
                                InvalidReasonRes.convertInvalidReasonList2FilterSelectList(list),
                                InvalidReasonRes.convertInvalidReason2FilterSelect(mInvalidReason));
                        fragment.show(getSupportFragmentManager());
                        fragment.setOnFilterSelectDialogItemClickListener(selectList -> {
                            if (selectList == null || selectList.isEmpty()) {
                                return;
                            }
                            mInvalidReason = InvalidReasonRes.convertFilterSelect2InvalidReason(selectList.get(0));
                            mInvalidReasonTextView.setText(mInvalidReason.name);
                        });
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
        menu.add(0, R.id.right_tv, 0, "保存").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.right_tv) {
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void save() {
        boolean invalid = Objects.equals(mIntentionLevel, CustomerInfo.INTENTION_LEVEL_INVALID);
        String remark = mInputInvalidEditText.getText().toString().trim();
        UpdateIntentionLevelReq req = new UpdateIntentionLevelReq();
        req.customerId = mCustomerInfo.id;
        req.intentionLevel = mIntentionLevel;
        req.proCode = App.getInstance().getAccount().pro_code;
        req.salesPhone = App.getInstance().getAccount().phone;
        if (invalid) {
            req.invalidReason = mInvalidReason == null ? mCustomerInfo.invalidReason : mInvalidReason.id;
            req.invalidRemark = remark;
        }
        showLoading();
        netApi.updateIntentionLevel(req)
                .as(AutoDisposeUtils.bindLifecycle(this))
                .subscribe(new NetMaybeObservable<Boolean>() {
                    @Override
                    public void onSuccess(Boolean ok) {
                        hideLoading();
                        mCustomerInfo.intentionLevel = mIntentionLevel;
                        mCustomerInfo.invalidReason = req.invalidReason;
                        mCustomerInfo.invalidRemark = req.invalidRemark;
                        EventBusUtil.sendEvent(new Event<>(4098, mCustomerInfo));
                        SingleToast.show(ChangeIntentionActivity.this, "修改成功");
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        if (e instanceof ApiStateException) {
                            SingleToast.show(ChangeIntentionActivity.this, ((ApiStateException) e).getMsg());
                        } else {
                            super.onError(e);
                        }
                    }
                });
    }
}
