/*
 * Keeps one shared instance that caches the latest app version and an update flag. checkUp answers
 * from the cache when a version with a non-empty up_url is held. Otherwise requestCheckVersion
 * sends a CHECK_VERSION request for app_name "sales" through NetDataTask, and its callback sets
 * the flag and caches the first returned Version. destory clears both fields, so the next checkUp
 * goes back to the network.
 */
package com.lorrilio.backgroudTask;

import android.content.Context;
import android.text.TextUtils;

import com.lorrilio.asyncTask.NetDataTask;
import com.lorrilio.bean.UpVersionResult;
import com.lorrilio.bean.Version;
import com.lorrilio.httpapi.NetBuilder;
import com.lorrilio.httpapi.NetConst;
import com.lorrilio.httpapi.NetData;
import com.lorrilio.imp.CheckVersionCallBack;
import com.lorrilio.imp.Command;
import com.lorrilio.view.utils.OtherUtils;

import java.util.HashMap;

public class CheckVersionUp {
    private static CheckVersionUp ourInstance = new CheckVersionUp();
    public Version version;
    public boolean hasNewVersion = false;

    public static CheckVersionUp getInstance() {
        return ourInstance;
    }

    public void checkUp(Context mContext, CheckVersionCallBack callBacks) {
        // A cached version without an up_url counts as no cache, so the request is repeated.
        if (version != null && !TextUtils.isEmpty(version.up_url)) {
            callBacks.checkCallBack(version);
        } else {
            requestCheckVersion(mContext, callBacks);
        }
    }

    public void requestCheckVersion(Context mContext, final CheckVersionCallBack callBacks) {
        HashMap<String, String> update = new HashMap<>();
        update.put("app_name", "sales");
        new NetDataTask(mContext, false, NetBuilder.getInstance().getNetData(NetConst.URL_TARGET.CHECK_VERSION, update), new Command() {
            @Override
            public void requestCallback(NetData netData, Exception e) {
                // A network error or missing head info reports null and clears the flag. A success
                // or need-update head sets the flag, and every other code clears it.
                if (e == null && netData.headInfo != null) {
                    if (netData.headInfo.isSuccess()) {
                        hasNewVersion = true;
                    } else if (netData.headInfo.isNeedUpdate()) {
                        hasNewVersion = true;
                    } else if (netData.headInfo.code == 800001) {
                        hasNewVersion = false;
                    } else {
                        hasNewVersion = false;
                    }
                    UpVersionResult baseInfo = (UpVersionResult) netData.getExtraObject();
                    // Only the first entry of the info list is cached and passed on. An empty or
                    // absent list reports null but leaves any earlier cached version in place.
                    if (baseInfo != null && OtherUtils.listSize(baseInfo.info) > 0) {
                        version = baseInfo.info.get(0);
                        callBacks.checkCallBack(version);
                    } else {
                        callBacks.checkCallBack(null);
                    }
                } else {
                    callBacks.checkCallBack(null);
                    hasNewVersion = false;
                }
            }
        }).execute();
    }

    /**
     * 释放资源
     */
    public void destory() {
        version = null;
        hasNewVersion = false;
    }
}
