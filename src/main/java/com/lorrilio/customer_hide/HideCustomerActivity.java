/*
 * Shows the hidden-number customer list inside a BaseCustomerListFrg and lets the user filter it
 * by acknowledgement channel or open a search screen. initView builds the fragment with an
 * unfiltered hide bundle. It also subscribes to the shared TabCountViewModel total, so the title
 * count follows the list. Tapping the channel label loads channel codes from HideCustomerVM and
 * offers them in a dialog. The chosen code goes into a new bundle for the same fragment. The right
 * title button opens SearchHideCustomerAct.
 */
package com.lorrilio.customer_hide;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.aldemex.libcore.net.AutoDisposeUtils;
import com.aldemex.xsxt.xsj.gw.R;
import com.lorrilio.customer_base_list.base.BaseCustomerListFrg;
import com.lorrilio.customer_base_list.viewModel.TabCountViewModel;
import com.lorrilio.customer_hide.viewModle.HideCustomerVM;
import com.lorrilio.net.NetMaybeObservable;
import com.lorrilio.view.base.ConsultantBaseActivity;
import com.lorrilio.view.utils.CustomerUtil;

import java.util.ArrayList;

/**
 * 隐号客户：列表（BaseCustomerListFrg 隐号类型），可按认知途径筛选，可搜索。
 */
public class HideCustomerActivity extends ConsultantBaseActivity {

    private BaseCustomerListFrg mListFragment;
    private TextView mAcknowledgeTextView;

    @Override
    protected boolean titleBarVisible() {
        return true;
    }

    @Override
    protected int contentView() {
        return R.layout.activity_hide_customer;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initTitleBar(true, "隐号客户", "搜索");
        mAcknowledgeTextView = (TextView) findViewById(R.id.tv_acknowledge);
        mAcknowledgeTextView.setOnClickListener(this);
        // The total is reduced to its count and handed to TitleCountConsumer. Binding to this
        // lifecycle disposes the subscription when the activity is destroyed.
        ViewModelProviders.of(this).get(TabCountViewModel.class).totalSubject()
                .map(tabCount -> tabCount.count)
                .as(AutoDisposeUtils.bindLifecycle(this))
                .subscribe(new TitleCountConsumer(this));
        // All filters start as null, so the first load is unfiltered. The fragment is kept so
        // chooseAcknowledge can give it new arguments later.
        mListFragment = BaseCustomerListFrg.newInstance(getSupportFragmentManager(), R.id.fl_container,
                BaseCustomerListFrg.buildHideBundle(null, null, null, null, BaseCustomerListFrg.VM_TYPE_HIDE));
    }

    @Override
    public void setTitleText(String text) {
        super.setTitleText(text);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.right_tv) {
            startActivity(new Intent(this, SearchHideCustomerAct.class));
        } else if (v.getId() == R.id.tv_acknowledge) {
            chooseAcknowledge();
        }
    }

    /**
     * 选认知途径后按它重新加载列表
     */
    private void chooseAcknowledge() {
        // Loading stays visible until the channel request ends; both callbacks hide it.
        showLoading();
        ViewModelProviders.of(this).get(HideCustomerVM.class).getAcknowledgeList()
                .as(AutoDisposeUtils.bindLifecycle(this))
                .subscribe(new NetMaybeObservable<ArrayList<String>>() {
                    @Override
                    public void onSuccess(ArrayList<String> list) {
                        hideLoading();
                        ArrayList<String> items = new ArrayList<>();
                        // Index 0 is the "all" entry, so dialog index which maps to list index
                        // which - 1. For example, which 2 picks list.get(1).
                        items.add("全部");
                        if (list != null) {
                            // The channels' names, from the cached channel map.
                            for (String code : list) {
                                items.add(CustomerUtil.getCOGNITION(HideCustomerActivity.this, code));
                            }
                        }
                        new AlertDialog.Builder(HideCustomerActivity.this)
                                .setTitle("认知途径")
                                .setItems(items.toArray(new String[0]), (dialog, which) -> {
                                    // When list is null, only the "all" entry exists. which is
                                    // then always 0, and list is never read.
                                    String value = which == 0 ? null : list.get(which - 1);
                                    mAcknowledgeTextView.setText(which == 0 ? "认知途径" : items.get(which));
                                    // Only the second slot carries the chosen code (null for all);
                                    // every other filter is reset to null.
                                    mListFragment.setArguments(BaseCustomerListFrg.buildHideBundle(null, value, null, null,
                                            BaseCustomerListFrg.VM_TYPE_HIDE));
                                }).show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        // The error goes to NetMaybeObservable's own handling after the loading
                        // view is hidden.
                        super.onError(e);
                    }
                });
    }
}
