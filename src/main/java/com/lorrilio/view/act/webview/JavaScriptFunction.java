/*
 * Bridges JavaScript running in a WebView to native features: the page calls the annotated methods
 * by name, usually passing a JSON string that is parsed with Gson into a bean. Each method then
 * either returns a JSON string (params, headers, host, user info) or starts native work such as
 * screens, phone calls, token refresh, audio playback, sharing, card generation and IM call
 * control. Bridge calls arrive on a background thread, so anything touching views or the activity
 * is moved to the main thread via runOnUiThread, WebView.post or ViewUtils.runOnUiThread. The only
 * mutable state is params, which the host sets before the page reads it back through getParams.
 * Several methods cast the host to H5WebViewActivity, so they require that host.
 */
package com.lorrilio.view.act.webview;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.lorrilio.bean.AccountInfo;
import com.lorrilio.bean.CustomerInfo;
import com.lorrilio.bean.JpushCustomerBean;
import com.lorrilio.bean.TokenRefreshResult;
import com.lorrilio.httpapi.NetConst;
import com.lorrilio.net.HeaderInterceptor;
import com.lorrilio.net.NetMaybeObservable;
import com.lorrilio.utils.GlideUtils;
import com.lorrilio.view.act.FragmentSingleAct;
import com.lorrilio.view.act.MainActivity;
import com.lorrilio.view.act.RecommendCustomersFragment;
import com.lorrilio.view.frg.H5WebViewActivity;
import com.lorrilio.view.utils.CallUtil;
import com.lorrilio.view.utils.MiniProgramShareUtils;
import com.lorrilio.view.utils.OtherUtils;
import com.lorrilio.view.utils.SingleToast;
import com.google.gson.Gson;
import com.lehow.net.ReLoginException;
import com.lehow.net.TokenRefresh;
import com.aldemex.framework.oss.OssUtils;
import com.aldemex.libcore.net.AutoDisposeUtils;
import com.aldemex.libutils.GsonUtils;
import com.aldemex.libutils.LogUtils;
import com.aldemex.libutils.StringUtils;
import com.aldemex.libutils.TimeUtils;
import com.aldemex.libutils.ToastUtils;
import com.aldemex.libutils.ViewUtils;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.data.entity.AudioPlayerH5Entity;
import com.aldemex.xsxt.xsj.gw.data.entity.ControlAudioPlayerH5Entity;
import com.aldemex.xsxt.xsj.gw.data.entity.CustomerEntity;
import com.aldemex.xsxt.xsj.gw.data.entity.GenerateAnnualCardEntity;
import com.aldemex.xsxt.xsj.gw.data.entity.ShareFriendEntity;
import com.aldemex.xsxt.xsj.gw.data.entity.ShareYearBillEntity;
import com.aldemex.xsxt.xsj.gw.data.remote.req.CreateQRCodeReq;
import com.aldemex.xsxt.xsj.gw.helper.AudioPlayerControl;
import com.aldemex.xsxt.xsj.gw.helper.CalculatorHelper;
import com.aldemex.xsxt.xsj.gw.helper.CallTimeMonitor;
import com.aldemex.xsxt.xsj.gw.helper.MineTrendsHelper;
import com.aldemex.xsxt.xsj.gw.helper.PermissionHelper;
import com.aldemex.xsxt.xsj.gw.helper.TIMAndTRTCManager;
import com.aldemex.xsxt.xsj.gw.helper.ZhuGeEventHelper;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.CustomerDetailActivity;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.CustomerFollowUpActivity;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.FollowUpOverdueCustomerListFilterFragment;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.FollowUpWaitCustomerListFilterFragment;
import com.aldemex.xsxt.xsj.gw.ui.module.customer.list.AbstractCustomerListFilterFragment;
import com.aldemex.xsxt.xsj.gw.ui.module.share.ShareImageLayout;
import com.aldemex.xsxt.xsj.gw.ui.module.share.ShareImageYearBillLayout;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;

public class JavaScriptFunction {
    public static final String TAG = JavaScriptFunction.class.getSimpleName();
    // 传给H5的json串
    private String params;
    /**
     * One Gson instance serializes the params maps and the small header and host maps returned to
     * the page.
     */
    private Gson gson;
    /**
     * Host activity, used to launch screens, change orientation, finish the page and reach the
     * main thread.
     */
    @NonNull
    Activity mActivity;
    /**
     * Used for history navigation in goBack and for pushing results back into the page, as in
     * sendToken.
     */
    @NonNull
    private WebView mWebView;

    /**
     * Besides storing the host and view, building the bridge configures the OssUtils singleton
     * with the "images" config from the net API, so every new bridge runs this initialization
     * again.
     */
    public JavaScriptFunction(@NonNull Activity activity, @NonNull WebView webView) {
        gson = new Gson();
        this.mActivity = activity;
        this.mWebView = webView;

        OssUtils.getInstance().initOSS(App.getInstance().getNetApi().ossConfig("images"));
    }

    /**
     * Returns whatever the last setParams or setParamsNew call stored, or null if none was made
     * before the page asked.
     */
    @JavascriptInterface
    public String getParams() {
        return params;
    }

    /**
     * Stores the string as given, with no serialization.
     */
    public void setParams(String params) {
        this.params = params;
    }

    /**
     * Gson turns the map into a JSON object, e.g. {id=5} becomes {"id":"5"}, which the page later
     * receives from getParams.
     */
    public void setParams(Map<String, String> params1) {
        this.params = gson.toJson(params1);
    }

    /**
     * Object values keep their JSON types, e.g. a value of 3 is written as {"count":3} rather than
     * a quoted string.
     */
    public void setParamsNew(Map<String, Object> params1) {
        this.params = gson.toJson(params1);
    }

    @JavascriptInterface
    public void openCamera(HashMap<String, String> info) {
        // Delegates to the host's open() only when the host is a HuikuanWebviewActivity; for any
        // other host the call does nothing.
        if (mActivity instanceof HuikuanWebviewActivity) {
            ((HuikuanWebviewActivity) mActivity).open();
        }
    }

    @JavascriptInterface
    public void goBack() {
        // WebView methods must run on the main thread, so the check and navigation are posted
        // there. The page steps back through its own history first and closes the activity only
        // when no history is left.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    mActivity.finish();
                }
            }
        });
    }

    /**
     * 拨打电话
     */
    @JavascriptInterface
    public void callPhone(String jsonStr) {
        Log.d(TAG, "callPhone：" + jsonStr);

        // A malformed or empty payload yields null and the call is dropped without dialing.
        CallTaskBean callTaskBean = GsonUtils.fromJson(jsonStr, CallTaskBean.class);
        if (callTaskBean == null) return;

        // The task is registered with the monitor before any dialing path runs, so it is in place
        // whichever branch is taken.
        CallTimeMonitor.getInstance().setCallTaskBean(callTaskBean);
        mActivity.runOnUiThread(() -> {
            // report picks the dialing route. 1 dials data.phone through callPhoneWithCallKe and
            // needs data. 2 dials the top-level phone with an optional customerId, e.g. data null
            // gives customerId null. Any other value dials the top-level phone through OtherUtils.
            switch (callTaskBean.getReport()) {
                case 1:
                    if (callTaskBean.getData() != null) {
                        String phone = callTaskBean.getData().getPhone();
                        CallUtil.callPhoneWithCallKe(mActivity, mWebView, phone);
                    } else {
                        // With report 1 and no data there is nothing to dial, so it only logs.
                        LogUtils.d(TAG, "callTaskBean.getData()数据为空");
                    }
                    break;
                case 2:
                    String phone = callTaskBean.getPhone();
                    String customerId = callTaskBean.getData() != null ? callTaskBean.getData().getCustomerId() : null;
                    CallUtil.callPhoneWithFollowRecord(mActivity, phone, customerId);
                    break;
                default:
                    OtherUtils.callPhone(mActivity, callTaskBean.getPhone(), true);
                    break;
            }
        });
    }

    @JavascriptInterface
    public void tokenRefresh() {
        Log.i("TAG", "H5 触发 tokenRefresh: ");
        // Maybe.defer builds the token request only when TokenRefresh subscribes. doOnSuccess
        // stores the new token through the callback before the subscriber reads the account. An
        // empty result reaches doOnComplete and is turned into a ReLoginException, so "no token"
        // ends in the error path.
        TokenRefresh.getInstance()
                .refresh(Maybe.defer(new Callable<MaybeSource<TokenRefreshResult>>() {
                    @Override
                    public MaybeSource<TokenRefreshResult> call() throws Exception {
                        return App.getInstance().tokenActionCallback.getUpdateTokenMaybe();
                    }
                }).doOnSuccess(new Consumer<TokenRefreshResult>() {
                    @Override
                    public void accept(TokenRefreshResult tokenRefreshResult) throws Exception {
                        App.getInstance().tokenActionCallback.onUpdateTokenSuccess(tokenRefreshResult);
                    }
                }).doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        throw new ReLoginException();
                    }
                }).toObservable())
                .subscribe(new Consumer<TokenRefreshResult>() {
                    @Override
                    public void accept(TokenRefreshResult tokenRefreshResult) throws Exception {
                        Log.i("TAG", "accept: token refreshed");
                        // Reads the token back from the account, which onUpdateTokenSuccess has
                        // just updated.
                        AccountInfo accountInfo = App.getInstance().getAccount();
                        String token = accountInfo.accessToken;
                        try {
                            // Encoding keeps characters such as + or ' from breaking the
                            // javascript: URL, e.g. "a+b" becomes "a%2Bb". If encoding fails, the
                            // raw token is sent.
                            token = URLEncoder.encode(token, "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        mWebView.loadUrl("javascript:sendToken('" + token + "')");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable o) throws Exception {
                        // Every failure, including the ReLoginException raised for an empty
                        // refresh, sends the user to re-login.
                        App.getInstance().tokenActionCallback.onReLogin(-7);
                    }
                });
    }

    public void onDestroy() {
    }

    @JavascriptInterface()
    public void HorizontalScreen() {
        if (mActivity != null) {
            // Forces landscape no matter what the current orientation is.
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @JavascriptInterface()
    public void VerticalScreen() {
        if (mActivity != null) {
            // Portrait is requested only while the screen is actually landscape, so a call made in
            // portrait leaves the requested orientation unchanged.
            if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    @JavascriptInterface
    public String getHeader() {
        // Gives the page the same env, Authorization and UserAccessInfo values the native
        // HeaderInterceptor supplies, returned as one JSON object.
        Map<String, String> header = new HashMap<>();
        header.put("env", App.getInstance().online_env);
        header.put("Authorization", HeaderInterceptor.getAuthorization());
        header.put("UserAccessInfo", HeaderInterceptor.getUserAccessInfo());
        return gson.toJson(header);
    }

    @JavascriptInterface()
    public String getHost() {
        // This local map shadows the params field, so the field is left untouched. The result
        // looks like {"host":"<NetConst.HOST>"}.
        Map<String, String> params = new HashMap<>();
        params.put("host", NetConst.HOST);
        return gson.toJson(params);
    }

    /**
     * 前往首页
     */
    @JavascriptInterface()
    public void goHomePage() {
        Intent intent = new Intent(mActivity, MainActivity.class);
        // CLEAR_TOP finishes activities stacked above an existing MainActivity instead of adding a
        // second one on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mActivity.startActivity(intent);
    }

    /**
     * 直接关闭当前页面
     */
    @JavascriptInterface()
    public void closeDirectly() {
        // Unlike goBack, this ignores WebView history and closes the activity at once.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.finish();
            }
        });
    }

    /**
     * 前往推荐新客
     */
    @JavascriptInterface()
    public void pushToRecommendClientPage() {
        FragmentSingleAct.launchAct(mActivity, RecommendCustomersFragment.class);
    }

    /**
     * 跳转至待跟进-超期未跟进页面
     */
    @JavascriptInterface()
    public void pushToOverduePage() {
        FragmentSingleAct.launchAct(mActivity, FollowUpOverdueCustomerListFilterFragment.class
                , AbstractCustomerListFilterFragment.buildBundle(2)
        );
    }

    /**
     * 跳转至 待分配页面
     */
    @JavascriptInterface()
    public void pushToWaitAssgnPage() {
        FragmentSingleAct.launchAct(mActivity, FollowUpWaitCustomerListFilterFragment.class
                , AbstractCustomerListFilterFragment.buildBundle(3)
        );
    }

    /**
     * 前往客户详情页面
     */
    @JavascriptInterface()
    public void pushToClientDetailPage(String jsonStr) {
        // An empty payload is ignored. Only extra.customerId is read, and the detail screen
        // receives a CustomerInfo with just its id set.
        if (TextUtils.isEmpty(jsonStr)) return;
        JpushCustomerBean customerBean = GsonUtils.fromJson(jsonStr, JpushCustomerBean.class);
        CustomerInfo customerInfo = new CustomerInfo();
        customerInfo.id = customerBean.getExtra().getCustomerId();
        CustomerDetailActivity.start(mActivity, customerInfo);
    }

    /**
     * 客户跟进
     */
    @JavascriptInterface()
    public void customerFollowQuick(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) return;
        CustomerEntity customer = GsonUtils.fromJson(jsonStr, CustomerEntity.class);
        // The whole customer entity is converted, so the follow-up screen gets every field the
        // page sent, not only the id.
        CustomerInfo customerInfo = CustomerEntity.customerEntity2CustomerInfo(customer);
        CustomerFollowUpActivity.start(mActivity, customerInfo, 1);
    }

    /**
     * 首页我的趋势：H5的选择图片事件加载本地图片
     * 跳转至 选择图片页面
     */
    @JavascriptInterface()
    public void dynamicNativeSelect(String jsonStr) {
        // WebView.post runs the helper on the main thread. The cast requires the host to be an
        // H5WebViewActivity, as in the dynamicNative methods below.
        mWebView.post(() ->
                MineTrendsHelper.getInstance().dynamicNativeSelect((H5WebViewActivity) mActivity, jsonStr));
    }

    /**
     * 首页我的趋势：清空图片
     */
    @JavascriptInterface()
    public void dynamicNativeClear() {
        mWebView.post(() ->
                MineTrendsHelper.getInstance().dynamicNativeClear((H5WebViewActivity) mActivity));
    }

    /**
     * 首页我的趋势：删除图片
     */
    @JavascriptInterface()
    public void dynamicNativeDelete(int position) {
        // The page's position index is passed through unchanged, with no range check here.
        mWebView.post(() ->
                MineTrendsHelper.getInstance().dynamicNativeDelete((H5WebViewActivity) mActivity, position));
    }

    /**
     * 首页我的趋势：上传
     */
    @JavascriptInterface()
    public void dynamicNativeUpload() {
        mWebView.post(() ->
                MineTrendsHelper.getInstance().dynamicNativeUpload((H5WebViewActivity) mActivity));
    }

    /**
     * 首页我的趋势：预览
     */
    @JavascriptInterface()
    public void dynamicNativePreview(String jsonStr) {
        mWebView.post(() ->
                MineTrendsHelper.getInstance().dynamicNativePreview((H5WebViewActivity) mActivity, jsonStr));
    }

    /**
     * 跳转至计算器
     */
    @JavascriptInterface()
    public void toNativeIntendedHousePage(String jsonStr) {
        // -1 is passed when the page gives no tabIndex. The value must arrive as a JSON string,
        // e.g. {"tabIndex":"2"} yields 2.
        int startTabIndex = -1;
        String indexStr = (String) GsonUtils.fromJson2Map(jsonStr).get("tabIndex");
        if (indexStr != null) {
            startTabIndex = Integer.valueOf(indexStr);
        }
        CalculatorHelper.getInstance().startIntentHouse(mActivity, startTabIndex);
    }

    /**
     * h5事件发送
     */
    @JavascriptInterface()
    public void sendEventToTingYun(String jsonStr) {
        // The raw JSON is forwarded as is; all parsing happens in the helper.
        ZhuGeEventHelper.getInstance().sendEvent(jsonStr);
    }

    /**
     * 初始化音频播放器
     */
    @JavascriptInterface()
    public void initAudioPlayer(String jsonStr) {
        // Empty payloads are ignored. The player is created on the main thread with the
        // application context and the account's pro_code.
        if (TextUtils.isEmpty(jsonStr)) return;
        AudioPlayerH5Entity entity = GsonUtils.fromJson(jsonStr, AudioPlayerH5Entity.class);
        ViewUtils.runOnUiThread(() ->
                AudioPlayerControl.getInstance()
                        .initAudioPlayer(App.getInstance(), entity, App.getInstance().getAccount().pro_code));
    }

    /**
     * 控制音频播放或者暂停
     */
    @JavascriptInterface()
    public void controlAudioPlayer(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) return;
        // Parsing happens on the bridge thread; only the control call itself runs on the main
        // thread.
        ControlAudioPlayerH5Entity entity = GsonUtils.fromJson(jsonStr, ControlAudioPlayerH5Entity.class);
        ViewUtils.runOnUiThread(() ->
                AudioPlayerControl.getInstance().controlAudioPlayer(entity));
    }

    /**
     * H5分享定制微信内容-小程序
     * <p>
     * H5->Android
     */
    @JavascriptInterface()
    public void shareWebToWX(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        // Parsed before switching threads, so the UI lambda captures a ready entity.
        final ShareFriendEntity shareFriendEntity = GsonUtils.fromJson(jsonStr, ShareFriendEntity.class);

        // The loading indicator stays up until the image download callback fires, whether or not
        // it succeeded.
        ViewUtils.runOnUiThread(() -> {
            ((H5WebViewActivity) mActivity).showLoading();
            GlideUtils.downloadBitmap(mActivity, shareFriendEntity.imageUrl, bitmap -> {
                ((H5WebViewActivity) mActivity).hideLoading();
                if (bitmap == null) {
                    // A failed download falls back to the launcher icon, so the share always has a
                    // thumbnail.
                    bitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.ic_launcher);
                }
                MiniProgramShareUtils.shareMiniPro(null,
                        "YOUR_MINI_PROGRAM_ID", shareFriendEntity.url, shareFriendEntity.title, shareFriendEntity.description, bitmap);
            });
        });
    }

    @JavascriptInterface()
    public void generateAnnualCard(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        // Builds a QR-code request from the signed-in account. On success it renders an off-screen
        // year-bill image from the page's numbers and that QR code.
        GenerateAnnualCardEntity entity = GsonUtils.fromJson(jsonStr, GenerateAnnualCardEntity.class);
        ViewUtils.runOnUiThread(() -> {
            // For any other host type nothing happens and no loading indicator is shown.
            if (mActivity instanceof H5WebViewActivity) {
                AccountInfo accountInfo = App.getInstance().getAccount();
                CreateQRCodeReq req = new CreateQRCodeReq();
                CreateQRCodeReq.DataJsonBean dataJson = new CreateQRCodeReq.DataJsonBean();
                dataJson.id = accountInfo.consultantId;
                dataJson.wxId = accountInfo.wxId;
                dataJson.marketingChannel = "0";
                dataJson.roleType = "consultant";
                dataJson.shareId = accountInfo.consultantId;
                req.dataJson = dataJson;
                // Uses the current time as a per-call forward id, so every call produces a
                // different id.
                req.forwardId = String.valueOf(TimeUtils.getCurrentTimeInLong());
                req.forwarderId = accountInfo.consultantId;
                req.forwarderNickname = accountInfo.name;
                req.forwarderPic = accountInfo.avatarUrl;
                req.forwarderType = "2";
                req.forwarderUnionId = StringUtils.getNonNullValue(accountInfo.unionId);
                req.forwarderWxId = accountInfo.wxId;
                req.wxId = accountInfo.wxId;
                req.sourceId = accountInfo.consultantId;
                req.type = "8";
                req.url = "packageUnitAgent/pages/annualbill/annualbill";
                req.sysSource = "1";
                req.appletAppId = "YOUR_APPLET_APP_ID";
                req.domain = 1;
                ((H5WebViewActivity) mActivity).showLoading();
                ((H5WebViewActivity) mActivity).netApi.createQRCode(req)
                        .as(AutoDisposeUtils.bindLifecycle((H5WebViewActivity) mActivity))
                        .subscribe(new NetMaybeObservable<String>() {
                            @Override
                            public void onSuccess(String qrcodeUrl) {
                                FrameLayout frameLayout = ((H5WebViewActivity) mActivity).getFrameLayout();
                                ShareImageYearBillLayout layout = new ShareImageYearBillLayout(mActivity);
                                ShareYearBillEntity entity1 = new ShareYearBillEntity();
                                entity1.bgUrl = entity.bgUrl;
                                // The three numbers from the page are formatted into an HTML
                                // string resource and rendered as styled text.
                                entity1.content = Html.fromHtml(mActivity.getString(R.string.tv_share_year_bill_content,
                                        entity.subscribeCount, entity.subscribeMoney, entity.totalAwardOrder));
                                entity1.avatarUrl = App.getInstance().getAccount().avatarUrl;
                                entity1.qrcodeUrl = qrcodeUrl;
                                // Content is hidden only when level equals 7; any other value,
                                // including null, shows it.
                                entity1.showContent = !Objects.equals(entity.level, 7);
                                // The listener must be set before the view is attached, because
                                // attaching it is what triggers preparation. Both outcomes remove
                                // the temporary view again.
                                layout.config(entity1, new ShareImageLayout.OnPreparedListener() {
                                    @Override
                                    public void onPrepared() {
                                        ((H5WebViewActivity) mActivity).hideLoading();
                                        // generate runs while the view is still attached; removing
                                        // it first would leave nothing laid out to draw.
                                        layout.generate();
                                        frameLayout.removeView(layout.getView());
                                    }

                                    @Override
                                    public void onError() {
                                        SingleToast.show("生成卡片出错了，请稍后重试");
                                        ((H5WebViewActivity) mActivity).hideLoading();
                                        frameLayout.removeView(layout.getView());
                                    }
                                });
                                // Index 0 places the card behind the existing children, so it can
                                // be measured and drawn without covering the page.
                                frameLayout.addView(layout.getView(), 0);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // The base handler runs first; the loading indicator is then
                                // always hidden so a failed request does not leave it spinning.
                                super.onError(e);
                                ((H5WebViewActivity) mActivity).hideLoading();
                            }
                        });
            }
        });
    }

    /**
     * 获取用户信息
     */
    @JavascriptInterface()
    public String getUserInfo() {
        // Returns the IM/TRTC user info as JSON; the serialized shape depends on
        // TIMAndTRTCManager.
        return GsonUtils.toJson(TIMAndTRTCManager.getInstance().getUserInfo());
    }

    /**
     * 发送IM消息（首页小程序发送到安卓->VR小程序）
     *
     * @param jsonStr jsonStr = "{\"cmd\":\"vrPatrol\", \"msg\": {\"floorConfig\":[{\"contId\":\"xxx\",\"floorAddr\":\"xxx\",\"cloudAddr\":\"xxx\"},{\"contId\":\"xxx\",\"floorAddr\":\"xxx\",\"cloudAddr\":\"xxx\"}]}
     */
    @JavascriptInterface()
    public void sendData(String jsonStr) {
        // The JSON string goes to the VR mini program unchanged, in the cmd/msg shape shown above.
        TIMAndTRTCManager.getInstance().sendIMMsg2MiniVR(jsonStr);
    }

    /**
     * IM消息回复接听（首页小程序发送到安卓->VR小程序）
     */
    @JavascriptInterface()
    public void accept() {
        // Accepting needs the microphone. If the user denies it, the call is hung up instead of
        // left ringing, and hangup shows its toast.
        PermissionHelper.getInstance().requestMicroPhone(mActivity, new PermissionHelper.OnPermissionListener() {
            @Override
            public void onGranted() {
                TIMAndTRTCManager.getInstance().accept();
            }

            @Override
            public void onDenied() {
                hangup();
            }
        });
    }

    /**
     * IM消息回复挂断（首页小程序发送到安卓->VR小程序）
     */
    @JavascriptInterface()
    public void hangup() {
        // Shows the toast before hanging up, whether the page asked for the hangup or a permission
        // denial triggered it.
        ToastUtils.show(R.string.toast_vr_take_look_app_hangup);
        TIMAndTRTCManager.getInstance().hangup(true);
    }

    /**
     * IM消息回复静音（首页小程序发送到安卓->VR小程序）
     */
    @JavascriptInterface()
    public void mute() {
        // Mute and unmute only toggle the microphone flag; the call itself keeps running.
        TIMAndTRTCManager.getInstance().micMute(true);
    }

    /**
     * IM消息回复取消静音（首页小程序发送到安卓->VR小程序）
     */
    @JavascriptInterface()
    public void unmute() {
        TIMAndTRTCManager.getInstance().micMute(false);
    }

    /**
     * 输出H5日志
     */
    @JavascriptInterface()
    public void getLog(String log) {
        // Page log lines are written at debug level under this class's tag.
        LogUtils.d(TAG, log);
    }
}
