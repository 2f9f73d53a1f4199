/*
 * start packs the title and url as extras, and initView reads them back, enables JavaScript and
 * loads the url. onBackPressed steps back through the web history until none is left.
 */
package com.aldemex.xsxt.xsj.gw.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebViewClient;

import com.aldemex.libui.widget.ProgressBarWebView;
import com.aldemex.xsxt.xsj.gw.R;

/**
 * 网页：标题和地址由启动方给出，页面内返回先回退网页历史
 */
public class WebViewActivity extends BaseActivity {

    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_URL = "url";

    ProgressBarWebView mWebView;

    public static void start(Context context, String title, String url) {
        context.startActivity(new Intent(context, WebViewActivity.class)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_URL, url));
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links loading inside this WebView instead of handing them to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            // With no web history left, back falls through to BaseActivity's handling.
            super.onBackPressed();
        }
    }
}
