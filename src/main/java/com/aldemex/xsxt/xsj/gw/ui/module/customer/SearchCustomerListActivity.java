package com.aldemex.xsxt.xsj.gw.ui.module.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.aldemex.libutils.KeyboardUtils;
import com.aldemex.xsxt.xsj.gw.R;
import com.lorrilio.view.base.ConsultantBaseActivity;

/**
 * 搜索客户：先显示搜索历史关键词，输入或点选关键词后显示搜索结果列表。
 */
public class SearchCustomerListActivity extends ConsultantBaseActivity {

    @BindView(R.id.ll_search)
    View mSearchLayout;
    @BindView(R.id.et_search)
    EditText mSearchEditText;

    private static final String TAG_KEYWORD = "search_customer_keyword";
    private static final String TAG_LIST = "search_customer_list";

    private SearchCustomerKeywordFragment mKeywordFragment;
    @Nullable
    private SearchCustomerListFragment mListFragment;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchCustomerListActivity.class));
    }

    @Override
    protected boolean titleBarVisible() {
        return false;
    }

    @Override
    protected int contentView() {
        return R.layout.activity_search_customer_list;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setBarPadding(mSearchLayout);
        mKeywordFragment = (SearchCustomerKeywordFragment) getSupportFragmentManager().findFragmentByTag(TAG_KEYWORD);
        mListFragment = (SearchCustomerListFragment) getSupportFragmentManager().findFragmentByTag(TAG_LIST);
        boolean needAdd = mKeywordFragment == null;
        if (needAdd) {
            mKeywordFragment = SearchCustomerKeywordFragment.newInstance();
        }
        mKeywordFragment.setOnTagClickListener(tag -> {
            mSearchEditText.setText(tag);
            mSearchEditText.setSelection(tag.length());
            search(tag);
        });
        if (needAdd) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, mKeywordFragment, TAG_KEYWORD).commit();
        }
    }

    @OnEditorAction(R.id.et_search)
    boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
            String keyword = textView.getText().toString().trim();
            if (!TextUtils.isEmpty(keyword)) {
                mKeywordFragment.addKeywords(keyword);
                search(keyword);
            }
            return true;
        }
        return false;
    }

    private void search(String keyword) {
        KeyboardUtils.hideSoftInput(this);
        if (mListFragment == null) {
            mListFragment = SearchCustomerListFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .hide(mKeywordFragment)
                    .add(R.id.fl_container, mListFragment, TAG_LIST)
                    .commitNow();
        }
        mListFragment.search(keyword);
    }

    @OnClick(R.id.btn_cancel)
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.btn_cancel) {
            finish();
        }
    }
}
