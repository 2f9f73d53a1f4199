/*
 * An activity with no layout that hands its start intent to the app's WeChat API object, forwards
 * authorization replies on the EventBus and closes at once.
 */
package com.aldemex.xsxt.xsj.gw.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.aldemex.xsxt.xsj.gw.App;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信回调入口：授权结果（SendAuth.Resp）交给等待它的登录页。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent reads the intent and calls back onReq or onResp on this activity.
        App.getInstance().api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Other response types are dropped.
        if (resp instanceof SendAuth.Resp) {
            EventBus.getDefault().post(resp);
        }
    }
}
