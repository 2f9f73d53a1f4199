/*
 * Runs two customer actions from any screen: placing a call that is recorded as a follow-up, and
 * following or unfollowing a customer on the server. The single lazily created instance holds no
 * state of its own. attention instead reads and writes the isLove field of the CustomerInfo it is
 * given. After a successful change the caller's object therefore stays in step with the server,
 * and other listeners learn of it through an event-bus event that carries that same object.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.customer.helper;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.lorrilio.bean.CustomerInfo;
import com.lorrilio.net.NetMaybeObservable;
import com.lorrilio.view.dialog.ChoosePhoneDialog;
import com.lorrilio.view.utils.CallUtil;
import com.lorrilio.view.utils.SingleToast;
import com.lehow.net.ApiStateException;
import com.aldemex.libcore.net.AutoDisposeUtils;
import com.aldemex.libutils.LogUtils;
import com.aldemex.libutils.eventbus.Event;
import com.aldemex.libutils.eventbus.EventBusUtil;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;
import com.aldemex.xsxt.xsj.gw.data.remote.req.AttentionReq;
import com.aldemex.xsxt.xsj.gw.data.remote.res.AttentionRes;

public class CustomerActionHelper {
    private static final String TAG = "CustomerActionHelper";

    /**
     * Volatile so the double-checked lock in getInstance never publishes a half-built instance.
     */
    private volatile static CustomerActionHelper sInstance;

    public static CustomerActionHelper getInstance() {

        // The first check skips locking once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each creating one.
        if (sInstance == null) {
            synchronized (CustomerActionHelper.class) {
                if (sInstance == null) {
                    sInstance = new CustomerActionHelper();
                }
            }
        }
        return sInstance;
    }

    private CustomerActionHelper() {
    }

    /**
     * 拨打电话，含跟进记录
     */
    public void callPhone(Context context ,CustomerInfo customerInfo ) {
        // customerInfo must not be null. With no first contact name, the customer's own phone is
        // dialled at once; otherwise a dialog offers both numbers.
        if(TextUtils.isEmpty(customerInfo.firstContactName)) {
            CallUtil.callPhoneWithFollowRecord(context, customerInfo.phone, customerInfo.id);
        } else {
            ChoosePhoneDialog choosePhoneDialog = new ChoosePhoneDialog(context);
            choosePhoneDialog.setFirst(customerInfo.firstContactName, customerInfo.firstContactMobile);
            choosePhoneDialog.setPhone(customerInfo.name, customerInfo.phone);
            // Whichever number is picked, the follow-up record is filed under the customer's id.
            choosePhoneDialog.setOnPhoneClick(phone ->
                    CallUtil.callPhoneWithFollowRecord(context, phone, customerInfo.id));
            choosePhoneDialog.show();
        }
    }

    /**
     * 关注或取消关注客户
     */
    public void attention(AppCompatActivity activity, @Nullable View view,
                          @Nullable CustomerInfo customerInfo) {
        // Null input is logged and ignored, with no request and no change to the view.
        if (customerInfo == null) {
            LogUtils.e(TAG, "customerInfo不能为空");
            return;
        }
        // The request pairs the customer id with the signed-in consultant's id from the app
        // account.
        AttentionReq attentionReq = new AttentionReq(customerInfo.id,
                App.getInstance().getAccount().consultantId);
        // The default is written into the caller's object, so a customer whose isLove was null
        // keeps "0" even if the request later fails.
        if (customerInfo.isLove == null) {
            // 默认未关注
            customerInfo.isLove = "0";
        }
        // The stored value picks the request: "0" follows, "1" unfollows, and any other value
        // sends nothing. For example, null becomes "0", attentionAdd runs, and a reply with active
        // 1 sets isLove to "1" and selects the view.
        switch (customerInfo.isLove) {
            case "0":
                App.getInstance().getNetApi().attentionAdd(
                        attentionReq)
                        .as(AutoDisposeUtils.bindLifecycle(activity))
                        .subscribe(new NetMaybeObservable<AttentionRes>() {
                            @Override
                            public void onSuccess(AttentionRes attentionRes) {
                                // A null reply leaves the view and isLove untouched and shows no
                                // toast.
                                if (attentionRes == null) {
                                    return;
                                }
                                // In this branch only active 1 counts as success.
                                if (attentionRes.active == 1) {
                                    SingleToast.show(activity, activity.getString(R.string.toast_attention_suc));
                                    if (null != view) {
                                        view.setSelected(true);
                                    }
                                    customerInfo.isLove = "1";
                                    // Listeners for event id 4098 receive the same object, already
                                    // updated.
                                    EventBusUtil.sendEvent(new Event<>(4098,
                                            customerInfo));
                                } else {
                                    SingleToast.show(activity, activity.getString(R.string.toast_attention_fail));
                                    // On failure the view is forced to unselected, matching isLove
                                    // "0".
                                    if (null != view) {
                                        view.setSelected(false);
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // After the base handler, only an API error whose message equals
                                // this exact text is shown as a toast; other errors add nothing
                                // here.
                                super.onError(e);
                                if (e instanceof ApiStateException) {
                                    ApiStateException exception = (ApiStateException) e;
                                    if (!TextUtils.isEmpty(exception.getMsg()) && exception.getMsg().equals("你关注的客户已达上限")) {
                                        SingleToast.show(activity, exception.getMsg());
                                    }
                                }
                            }
                        });
                break;
            case "1":
                App.getInstance().getNetApi().attentionCancel(attentionReq)
                        .as(AutoDisposeUtils.bindLifecycle(activity))
                        .subscribe(new NetMaybeObservable<AttentionRes>() {
                            @Override
                            public void onSuccess(AttentionRes attentionRes) {
                                if (attentionRes == null) {
                                    return;
                                }
                                // Here success is active 0, the reverse of the follow branch.
                                if (attentionRes.active == 0) {
                                    SingleToast.show(activity, activity.getString(R.string.toast_attention_cancel_suc));
                                    if (null != view) {
                                        view.setSelected(false);
                                    }
                                    customerInfo.isLove = "0";
                                    EventBusUtil.sendEvent(new Event<>(4098,
                                            customerInfo));
                                } else {
                                    // On failure the view is forced to selected, matching isLove
                                    // "1".
                                    SingleToast.show(activity, activity.getString(R.string.toast_attention_cancel_fail));
                                    if (null != view) {
                                        view.setSelected(true);
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                if (e instanceof ApiStateException) {
                                    ApiStateException exception = (ApiStateException) e;
                                    if (!TextUtils.isEmpty(exception.getMsg()) && exception.getMsg().equals("你关注的客户已达上限")) {
                                        SingleToast.show(activity, exception.getMsg());
                                    }
                                }
                            }
                        });
                break;
            default:
                break;
        }
    }

}
