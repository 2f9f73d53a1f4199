/*
 * Records a follow-up entry on the server after the consultant calls or messages a customer. The
 * single instance builds parameters from the current account and the contact type, stores the
 * generated text in commConText and posts it through addFollow. On success it sends event 4099 and
 * hands the text to the optional callback; on failure the callback gets null.
 */
package com.lorrilio.backgroudTask;

import android.content.Context;

import com.lorrilio.bean.AccountInfo;
import com.lorrilio.net.NetMaybeObservable;
import com.aldemex.libutils.LogUtils;
import com.aldemex.libutils.eventbus.Event;
import com.aldemex.libutils.eventbus.EventBusUtil;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.R;

import java.util.HashMap;

/**
 * 用于产生跟进记录
 */

public class CallToAddCommRec {

    private static final String TAG = "CallToAddCommRec";

    private static volatile CallToAddCommRec sInstance;

    public static final int TYPE_CALL_PHONE = 2;
    public static final int TYPE_SEND_MESSAGE = 3;
    /**
     * Shared by every call on the singleton and read when a reply arrives, so a later call that
     * rewrites it before an earlier reply lands changes the text that earlier callback receives;
     * an unknown commType leaves it as it was.
     */
    private String commConText;

    private CallToAddCommRec(){}
    public static CallToAddCommRec getInstance(){
        if (sInstance == null) {
            synchronized (CallToAddCommRec.class) {
                if (sInstance == null) {
                    sInstance = new CallToAddCommRec();
                }
            }
        }
        return sInstance;
    }

    public interface AddCommRecCallBack{
        void addCommrec(String commText);
    }

    /**
     * The shorter overloads default talkTime to 0 and the callback to null.
     */
    public void addCommRec(Context context, String customerId, int commType){
        addCommRec(context, customerId, commType, null);
    }

    public void addCommRec(Context context, String customerId, int commType, AddCommRecCallBack callBack){
        addCommRec(context, customerId, commType, 0, callBack);
    }

    public void addCommRec(Context context, String customerId, int commType, long talkTime, AddCommRecCallBack callBack){
        LogUtils.d(TAG, "产生跟进记录接口调用ing");

        HashMap<String, Object> params = new HashMap<>();
        AccountInfo accoutInfo =  App.getInstance().getAccount();
        params.put("consultantCell",accoutInfo.phone);
        params.put("proCode",accoutInfo.pro_code);
        params.put("customerId",customerId);
        // Only a phone call sends talkTime; a message sends typeSmallCode "3" taken from commType
        // itself, and any other commType adds neither type code.
        if(commType == TYPE_CALL_PHONE){
            params.put("typeCode","9");//回调方式
            params.put("typeSmallCode","1");
            params.put("talkTime",talkTime);
            commConText = accoutInfo.name + "(" + App.getInstance().getAccount().agentName + ")" + context.getResources().getString(R.string.add_comm_rec_call_phone);
        }else if(commType == TYPE_SEND_MESSAGE){
            params.put("typeCode","2");
            params.put("typeSmallCode",commType + "");
            commConText = accoutInfo.name + "(" + App.getInstance().getAccount().agentName + ")" + context.getResources().getString(R.string.add_comm_rec_send_message);
        }
        params.put("text",commConText);

        App.getInstance().getNetApi().addFollow(params)
                .subscribe(new NetMaybeObservable<String>(){
                    @Override
                    public void onSuccess(String data) {
                        LogUtils.d(TAG, "产生跟进记录接口调用成功");
                        // The event goes out before the callback runs, and only on success.
                        EventBusUtil.sendEvent(new Event<>(4099));
                        if(callBack != null){
                            callBack.addCommrec(commConText);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtils.d(TAG, "产生跟进记录接口调用失败");
                        if(callBack != null){
                            callBack.addCommrec(null);
                        }
                    }
                });
    }
}
