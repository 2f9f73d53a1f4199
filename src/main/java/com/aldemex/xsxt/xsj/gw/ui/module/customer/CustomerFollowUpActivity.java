package com.aldemex.xsxt.xsj.gw.ui.module.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindArray;

import com.aldemex.xsxt.xsj.gw.R;
import com.lorrilio.bean.CustomerInfo;
import com.lorrilio.view.base.ConsultantBaseActivity;
import com.lorrilio.view.frg.CustomerReserveFragment;
import com.lorrilio.view.frg.CustomerVisitFragment;

/**
 * 客户跟进：写跟进（CustomerVisitFragment）与预约到访（CustomerReserveFragment）两页。
 *
 * @see #start(Context, CustomerInfo, int) gotoType 1：从列表进入，写完跟进后打开客户详情；2：从详情进入
 */
public class CustomerFollowUpActivity extends ConsultantBaseActivity {

    @BindArray(R.array.rb_titles_customer_follow_up)
    String[] mTitles;

    private CustomerInfo mCustomerInfo;
    private int mGotoType;

    public static void start(Context context, CustomerInfo customerInfo, int gotoType) {
        Intent intent = new Intent(context, CustomerFollowUpActivity.class);
        intent.putExtra("customerInfo", customerInfo);
        intent.putExtra("gotoType", gotoType);
        context.startActivity(intent);
    }

    @Override
    protected boolean titleBarVisible() {
        return true;
    }

    @Override
    protected int contentView() {
        return R.layout.activity_customer_follow_up;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        mCustomerInfo = (CustomerInfo) getIntent().getSerializableExtra("customerInfo");
        mGotoType = getIntent().getIntExtra("gotoType", 1);
        initTitleBar(true, mCustomerInfo == null ? "" : mCustomerInfo.name);
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rg_follow_up);
        ((RadioButton) findViewById(R.id.rb_follow_up)).setText(mTitles[0]);
        ((RadioButton) findViewById(R.id.rb_reserve)).setText(mTitles[1]);
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> showPage(checkedId == R.id.rb_reserve ? 1 : 0));
        radioGroup.check(R.id.rb_follow_up);
    }

    private void showPage(int index) {
        String tag = "page" + index;
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            if (index == 0) {
                fragment = CustomerVisitFragment.newInstance(false, mCustomerInfo, mGotoType);
            } else {
                fragment = new CustomerReserveFragment();
                fragment.setArguments(CustomerReserveFragment.build(mCustomerInfo == null ? null : mCustomerInfo.id));
            }
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment, tag).commit();
    }
}
