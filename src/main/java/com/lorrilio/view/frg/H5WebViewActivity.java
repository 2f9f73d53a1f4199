/*
 * Hosts a WebView page, opened either through the static starters or through subclasses. The
 * starters put the address, params, type and bridge flag in the intent, and subclasses override
 * getUrl, needJavaScriptFunction and getPageParams instead. initView configures the WebView. When
 * the bridge is wanted, it registers a JavaScriptFunction under JS_INTERFACE_NAME and gives it the
 * page params plus the type, and only after that loads the address. refresh swaps the params and
 * reloads, back steps through page history first, and onDestroy releases the bridge before the
 * WebView.
 */
package com.lorrilio.view.frg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.aldemex.libui.widget.ProgressBarWebView;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.helper.CalculatorHelper;
import com.aldemex.xsxt.xsj.gw.helper.H5HotPatcher;
import com.aldemex.xsxt.xsj.gw.helper.MineTrendsHelper;
import com.lorrilio.view.act.webview.JavaScriptFunction;
import com.lorrilio.view.base.ConsultantBaseActivity;

import java.util.HashMap;

/**
 * 承载 H5 页面：传给页面的参数经 JavaScriptFunction.getParams() 读取。
 */
public class H5WebViewActivity extends ConsultantBaseActivity {

    /**
     * 页面调用原生方法所用的对象名
     */
    public static final String JS_INTERFACE_NAME = "android";
    /**
     * Intent keys shared by the starters and the getters below. Each getter's default covers
     * intents that lack the key.
     */
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_PARAMS = "params";
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_NEED_JAVA_SCRIPT_FUNCTION = "need_java_script_function";
    private static final String EXTRA_SHOW_TITLE = "show_title";

    @BindView(R.id.frame_layout)
    FrameLayout mFrameLayout;
    @BindView(R.id.web_view)
    public ProgressBarWebView mWebView;

    /**
     * Null when the bridge is off, so every use checks it first.
     */
    @Nullable
    private JavaScriptFunction mJavaScriptFunction;

    /**
     * 打开本地 H5 包中的页面
     */
    public static void start(Context context, String page, HashMap<String, Object> params) {
        // page is appended to the hot-patch host with no separator added, so it must be a path
        // relative to that host.
        startWithWebsite(context, H5HotPatcher.getInstance().getHost(context) + page, params);
    }

    public static void startWithWebsite(Context context, String url, @Nullable HashMap<String, Object> params) {
        // type 0 is neither of the named page types.
        startWithWebsite(context, url, params, 0);
    }

    /**
     * @param type 页面类型（1 营销商学院，2 年度账单），随参数一起交给页面
     */
    public static void startWithWebsite(Context context, String url, @Nullable HashMap<String, Object> params, int type) {
        Intent intent = new Intent(context, H5WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        // A null map becomes empty, so getPageParams finds a map. The values must be Serializable
        // to travel in the intent.
        intent.putExtra(EXTRA_PARAMS, params == null ? new HashMap<String, Object>() : params);
        intent.putExtra(EXTRA_TYPE, type);
        // These starters always turn the bridge on, and only the external-site starter turns it
        // off.
        intent.putExtra(EXTRA_NEED_JAVA_SCRIPT_FUNCTION, true);
        // Starting from a context that is not an Activity, such as the application, needs a new
        // task, or startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 打开外部网页，不注册 JavaScriptFunction
     *
     * @param showTitle 是否显示原生标题栏（标题为网页标题）
     */
    public static void startWithWebsiteNotNeedJavaScriptFunction(Context context, boolean showTitle, String url) {
        Intent intent = new Intent(context, H5WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        // No params or type are stored and the bridge is off, so these pages never read
        // getPageParams.
        intent.putExtra(EXTRA_SHOW_TITLE, showTitle);
        intent.putExtra(EXTRA_NEED_JAVA_SCRIPT_FUNCTION, false);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected boolean titleBarVisible() {
        // Off unless the external-site starter asked for it, so subclasses opened by their own
        // start() show no title bar.
        return getIntent().getBooleanExtra(EXTRA_SHOW_TITLE, false);
    }

    /**
     * 要打开的地址；专用页面（AiServiceWebviewActivity 等）覆写
     */
    protected String getUrl() {
        return getIntent().getStringExtra(EXTRA_URL);
    }

    protected boolean needJavaScriptFunction() {
        // Subclasses return true instead, because their own start() intents carry no flag and
        // would read false.
        return getIntent().getBooleanExtra(EXTRA_NEED_JAVA_SCRIPT_FUNCTION, false);
    }

    @Override
    protected int contentView() {
        return R.layout.activity_h5_web_view;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // The title starts empty, and onReceivedTitle fills it once the page reports one.
        initTitleBar(true, "");
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
        // a browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                initTitleBar(true, title);
            }
        });
        if (needJavaScriptFunction()) {
            // The bridge gets this activity and the WebView, and it is registered before loadUrl
            // so the first load already sees it.
            mJavaScriptFunction = new JavaScriptFunction(this, mWebView);
            mWebView.addJavascriptInterface(mJavaScriptFunction, JS_INTERFACE_NAME);
            HashMap<String, Object> params = getPageParams();
            // type is added only when missing: params holding "type" 3 keep 3, while a map without
            // it gets the intent's type, or 0.
            params.putIfAbsent(EXTRA_TYPE, getIntent().getIntExtra(EXTRA_TYPE, 0));
            mJavaScriptFunction.setParamsNew(params);
        }
        // Loaded last, once the bridge and its params are in place.
        mWebView.loadUrl(getUrl());
    }

    @SuppressWarnings("unchecked")
    protected HashMap<String, Object> getPageParams() {
        // Null when the intent carries no params, as with external-site pages. An empty map is
        // returned then so the caller can add to it.
        HashMap<String, Object> params = (HashMap<String, Object>) getIntent().getSerializableExtra(EXTRA_PARAMS);
        return params == null ? new HashMap<String, Object>() : params;
    }

    public FrameLayout getFrameLayout() {
        return mFrameLayout;
    }

    /**
     * 换一组参数后重新加载页面
     */
    public void refresh(HashMap<String, Object> params) {
        // Without a bridge only the reload happens, and the new params are dropped.
        if (mJavaScriptFunction != null) {
            mJavaScriptFunction.setParamsNew(params);
        }
        // The current page is run again and reads the new params through the bridge.
        mWebView.reload();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result also goes to the calculator and trends helpers, so subclass request codes
        // must not clash with theirs, and subclasses must call super.
        CalculatorHelper.getInstance().onActivityResult(this, requestCode, resultCode, data);
        MineTrendsHelper.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and closes the screen only from the first page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The bridge is released first, then the WebView is destroyed, and super runs last while
        // the views still exist.
        if (mJavaScriptFunction != null) {
            mJavaScriptFunction.onDestroy();
        }
        mWebView.destroy();
        super.onDestroy();
    }
}
