/*
 * Opens the local H5 page ai_service in H5WebViewActivity with the JavaScript bridge always on.
 * The page gets the signed-in consultant's id, name, phone and project code, and any params in the
 * intent are ignored.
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
 * AI 客服页面
 */
public class AiServiceWebviewActivity extends H5WebViewActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, AiServiceWebviewActivity.class));
    }

    @Override
    protected String getUrl() {
        // The address is always the H5 host plus ai_service, and any "url" extra is ignored.
        return H5HotPatcher.getInstance().getHost(this) + "ai_service";
    }

    @Override
    protected boolean needJavaScriptFunction() {
        return true;
    }

    @Override
    protected HashMap<String, Object> getPageParams() {
        // account is used without a null check, so this page needs a signed-in account.
        AccountInfo account = App.getInstance().getAccount();
        HashMap<String, Object> params = new HashMap<>();
        // These keys are what the page reads. The base class then adds type 0, because start()
        // puts no type in the intent.
        params.put("consultantId", account.consultantId);
        params.put("name", account.name);
        params.put("phone", account.phone);
        params.put("proCode", account.pro_code);
        return params;
    }
}
