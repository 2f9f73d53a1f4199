/*
 * Shows a web page in a WebView under a title bar. A caller starts the screen with lanuch, passing
 * url and title extras; initView reads them back and setWebViews configures the WebView and loads
 * the page. Pages of the app platform are loaded with a POST whose body comes from getDataByte,
 * and everything else with a plain GET. Link clicks stay inside the WebView, downloads are handed
 * to a browser activity, and a progress layout is shown until loading reaches 100. onDestroy
 * releases the WebView, and activityName reports the passed title when there is one.
 */
package com.lorrilio.view.act;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.lorrilio.httpapi.NetBuilder;
import com.lorrilio.view.App;
import com.lorrilio.view.R;
import com.lorrilio.view.base.BaseFragAct;
import com.aldemex.framework.util.Log;
import com.aldemex.framework.util.StringUtil;

import java.util.HashMap;

/**
 * Description 网页展示
 *
 */
public class WebViewAct extends BaseFragAct {
    private WebView webview;
    private String url;
    private static final String TAG=WebViewAct.class.getName();
    private LinearLayout progress;
    String title;

    /**
     * The extra keys "url" and "title" must match the ones initView reads. url must not be null,
     * since setWebViews calls indexOf on it.
     */
    public static void lanuch(Context context,String url,String title) {
        Intent intent = new Intent(context, WebViewAct.class);
            intent.putExtra("url",url);
        intent.putExtra("title",title);
        context.startActivity(intent);
    }

    @Override
    protected int contentView() {
        return R.layout.act_web;
    }

    @Override
    protected boolean titleBarVisible(){
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        // title may be null here; activityName then falls back to the base class name.
        initTitleBar(true,title);
        initTitleBarLine(true);
        progress = (LinearLayout) this.findViewById(R.id.progress);
        // The layout must provide progress and show_wv views, because setWebViews and the progress
        // callback dereference both.
        webview = (WebView) this.findViewById(R.id.show_wv);
        setWebViews();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setWebViews() {
        // Colour 0 is fully transparent, so the layout behind the WebView shows through until the
        // page paints.
        webview.setBackgroundColor(0);
        WebSettings ws = webview.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setPluginState(WebSettings.PluginState.ON);
        // LOAD_NO_CACHE sends every load to the network, so a page is never served from an earlier
        // visit.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.setVerticalScrollBarEnabled(false);
        webview.setHorizontalScrollBarEnabled(false);
        try {
            // Pages of the app platform are loaded by POST with the encoded project code
            if (url.indexOf("http://app-api.example/plat2/app") < 0) {
                webview.loadUrl(url);
            } else {
                webview.postUrl(url, getDataByte());
            }
        } catch (UnsupportedOperationException e1) {
            e1.printStackTrace();
        }

        // Loading the clicked URL in the same view and returning true keeps every link inside this
        // WebView instead of handing it to another app.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webview.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {

                // The download URL is opened with ACTION_VIEW aimed first at the stock browser
                // component. If that activity is absent, setComponent(null) makes the intent
                // implicit so any app that handles the URL can take it. If none exists, the
                // failure is only printed.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setClassName("com.android.browser",
                        "com.android.browser.BrowserActivity");
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    intent.setComponent(null);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e2) {
                        e2.printStackTrace();
                    }
                }
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The layout is made visible on every progress update and hidden only when
                // newProgress reaches 100, so a load that stops short of 100 leaves it on screen.
                progress.setVisibility(View.VISIBLE);
                if (newProgress == 100) {
                    progress.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    protected void onDestroy() {
        webview.clearCache(true);
        if (webview != null) {
            // destroy releases the WebView's resources, and nulling the field drops the activity's
            // reference to it.
            webview.destroy();
            webview = null;
        }
        super.onDestroy();
    }

    private byte[] getDataByte() {
        // Builds the POST body. The project code from App goes under key pro_code, NetBuilder
        // encodes the map, and the result is prefixed with info= and turned into bytes with the
        // platform default charset.
        String pro_code = App.getInstance().getProCode();
        HashMap<String, String> request_data = new HashMap<>();
        request_data.put("pro_code", pro_code);
        String requestData = "info="+NetBuilder.getInstance().getNetDataStr(request_data);
        Log.d("requestData",requestData);
        return requestData.getBytes();
    }

    @Override
    protected String activityName(){
        // With no title extra, the base class name is used instead.
        if (StringUtil.isEmpty(title)){
            return super.activityName();
        }
        return title;
    }
}
