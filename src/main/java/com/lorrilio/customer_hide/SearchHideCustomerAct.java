/*
 * Searches hidden-number customers by a name or phone keyword and lists the hits in a
 * CustomerListAdapter set to hidden mode. A search starts from the keyboard's search or Enter key,
 * or from the right title button. Both go through search, which rejects a blank keyword, builds
 * the request from the current account, and replaces the adapter list with the reply. Tapping a
 * row opens CustomerDetailActivity with that customer marked as hide-phone.
 */
package com.lorrilio.customer_hide;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.aldemex.libcore.net.AutoDisposeUtils;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.CustomerDetailActivity;
import com.lorrilio.bean.AccountInfo;
import com.lorrilio.bean.CustomerInfo;
import com.lorrilio.bean.consumer.CustomerInfoResult;
import com.lorrilio.net.NetMaybeObservable;
import com.lorrilio.view.adapter.CustomerListAdapter;
import com.lorrilio.view.base.ConsultantBaseActivity;
import com.lorrilio.view.utils.SingleToast;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 按姓名或手机号搜索隐号客户，点击进入客户详情（隐藏号码）。
 */
public class SearchHideCustomerAct extends ConsultantBaseActivity {

    private EditText mKeywordEditText;
    private CustomerListAdapter mAdapter;
    private View mNoContentView;

    @Override
    protected boolean titleBarVisible() {
        return true;
    }

    @Override
    protected int contentView() {
        return R.layout.activity_search_hide_customer;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initTitleBar(true, "搜索隐号客户", "搜索");
        mKeywordEditText = (EditText) findViewById(R.id.et_keyword);
        mNoContentView = findViewById(R.id.no_content_layout);
        ListView listView = (ListView) findViewById(R.id.list_lv);
        mAdapter = new CustomerListAdapter(this);
        // Hidden mode is set before the adapter is attached to the list.
        mAdapter.setHidden(true);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            CustomerInfo info = mAdapter.getItem(position);
            // The item is marked hide-phone before it is handed to the detail screen.
            info.isHidePhone = true;
            CustomerDetailActivity.start(this, info);
        });
        mKeywordEditText.setOnEditorActionListener((v, actionId, event) -> {
            // event is null for plain IME actions, so it is null-checked before its key code is
            // read. Returning true consumes the action.
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                search();
                return true;
            }
            return false;
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.right_tv) {
            search();
        }
    }

    private void search() {
        // The keyword is trimmed, so one made only of spaces counts as empty: it shows the prompt
        // and no request is sent.
        String keyword = mKeywordEditText.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            SingleToast.show(mContext, "请输入客户姓名或手机号");
            return;
        }
        AccountInfo account = App.getInstance().getAccount();
        HashMap<String, String> params = new HashMap<>();
        params.put("keyWord", keyword);
        params.put("proCode", account.pro_code);
        params.put("consultantId", account.consultantId);
        // userType is sent as text through string concatenation.
        params.put("userType", "" + account.userType);
        showLoading();
        netApi.findHiddenCusInfoByKeyWord(params)
                .as(AutoDisposeUtils.bindLifecycle(this))
                .subscribe(new NetMaybeObservable<CustomerInfoResult>() {
                    @Override
                    public void onSuccess(CustomerInfoResult result) {
                        hideLoading();
                        // A fresh list is always passed on, so a null result or null list clears
                        // the previous hits instead of keeping them.
                        ArrayList<CustomerInfo> list = new ArrayList<>();
                        if (result != null && result.getList() != null) {
                            list.addAll(result.getList());
                        }
                        mAdapter.setList(list);
                        // The empty view changes only after a successful reply. On error, the old
                        // list and the view state stay as they were.
                        mNoContentView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        super.onError(e);
                    }
                });
    }
}
