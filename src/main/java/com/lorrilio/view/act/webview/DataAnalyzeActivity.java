/*
 * Opens the local H5 page data_analyze in H5WebViewActivity with the bridge on. It hands the page
 * the signed-in consultant's id, project code, team id and user type, and never uses params from
 * the intent.
 */
package com.lorrilio.view.act.webview;

import android.content.Context;
import android.content.Intent;

import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.helper.H5HotPatcher;
import com.lorrilio.bean.AccountInfo;
import com.lorrilio.view.frg.H5WebViewActivity;

import java.util.HashMap;

/**
 * 客户数据分析页面
 */
public class DataAnalyzeActivity extends H5WebViewActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, DataAnalyzeActivity.class));
    }

    @Override
    protected String getUrl() {
        // The host comes from H5HotPatcher, and the extra "url" plays no part here.
        return H5HotPatcher.getInstance().getHost(this) + "data_analyze";
    }

    @Override
    protected boolean needJavaScriptFunction() {
        return true;
    }

    @Override
    protected HashMap<String, Object> getPageParams() {
        // The account is read without a check, so a signed-in account is needed before start().
        AccountInfo account = App.getInstance().getAccount();
        HashMap<String, Object> params = new HashMap<>();
        // With no type key here, the base class adds type 0 before the bridge gets the map.
        params.put("consultantId", account.consultantId);
        params.put("proCode", account.pro_code);
        params.put("teamId", account.teamId);
        params.put("userType", account.userType);
        return params;
    }
}
