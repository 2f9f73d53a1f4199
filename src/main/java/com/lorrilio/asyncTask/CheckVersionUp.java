/*
 * Fetches the newest app version for a product code and tells a listener whether the installed
 * version must, should or need not be upgraded. checkUp only forwards to requestCheckVersion,
 * which sends the code with the logged-in account's phone. The reply is copied into a
 * VersionInfo.Version, compared with AppUtils.getAppVersionName() through
 * VersionUtils.checkVersion, and the verdict goes to OnCheckListener.
 */
package com.lorrilio.asyncTask;

import android.arch.lifecycle.LifecycleOwner;
import android.text.TextUtils;

import com.lorrilio.bean.VersionInfo;
import com.lorrilio.bean.VersionInfoNew;
import com.lorrilio.net.NetApi;
import com.lorrilio.net.NetMaybeObservable;
import com.lorrilio.view.utils.OtherUtils;
import com.lorrilio.view.utils.VersionUtils;
import com.aldemex.libcore.net.AutoDisposeUtils;
import com.aldemex.libutils.AppUtils;
import com.aldemex.xsxt.xsj.gw.App;

import java.util.ArrayList;
import java.util.HashMap;

public class CheckVersionUp {

    /**
     * volatile lets the unsynchronized null check in getInstance see only a fully built instance,
     * and the second check inside the lock stops two threads from each creating one.
     */
    private static volatile CheckVersionUp sInstance;
    public static CheckVersionUp getInstance(){
        if(sInstance == null){
            synchronized (CheckVersionUp.class){
                if(sInstance == null){
                    sInstance = new CheckVersionUp();
                }
            }
        }
        return sInstance;
    }
    private CheckVersionUp(){}


    public void checkUp(NetApi netApi, LifecycleOwner owner, String typeCode, OnCheckListener listener) {
        requestCheckVersion(netApi, owner, typeCode, listener);
    }

    public void requestCheckVersion(NetApi netApi, LifecycleOwner owner, String mTypeCode, OnCheckListener onCheckListener) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("proCode", mTypeCode);
        // Reads the phone straight off the current account, so if getAccount() returned null this
        // throws before any request starts.
        params.put("mobile", App.getInstance().getAccount().phone);
        params.put("domain", "xsj-consultant-android");

        netApi.checkVersion(params)
                .as(AutoDisposeUtils.bindLifecycle(owner))
                .subscribe(new NetMaybeObservable<VersionInfoNew.DataBean>(){

                    @Override
                    public void onSuccess(VersionInfoNew.DataBean info) {
                        // A null body counts as no version data: onNoData is sent and no
                        // comparison is made.
                        if (info == null) {
                            if(onCheckListener != null)
                                onCheckListener.onNoData();
                            return;
                        }
                        // The server fields are copied into the Version shape that OnCheckListener
                        // expects; the list only ever holds this one entry, so info1 and info2
                        // below are the same object.
                        ArrayList<VersionInfo.Version> list = new ArrayList<>();
                        VersionInfo.Version version = new VersionInfo.Version();
                        version.clientType = info.getDomain();
                        version.content = info.getDesc();
                        version.id = info.getId();
                        version.latestVersion = info.getVersion();
                        version.minVersion = info.getLowestVersion();
                        version.foreUpdate = info.getForeUpdate();
                        version.upUrl = info.getDownloadUrl();
                        list.add(version);

                        if (OtherUtils.listSize(list) > 0) {
                            VersionInfo.Version info1 = list.get(0);
                            VersionInfo.Version info2 = list.get(OtherUtils.listSize(list) - 1);
                            String minVersion = info1.minVersion;
                            String newVersion = info1.latestVersion;
                            // Both bounds are compared against the installed version name, and a
                            // negative checkVersion result is treated as the app being below that
                            // bound.
                            String appVersion = AppUtils.getAppVersionName();
                            if ((!TextUtils.isEmpty(minVersion) && !TextUtils.isEmpty(newVersion))) {
                                int mini = VersionUtils.checkVersion(appVersion, minVersion);
                                int newi = VersionUtils.checkVersion(appVersion, newVersion);
                                // Below the minimum wins: if checkVersion ranks app 1.2.0 below
                                // minVersion 1.3.0, the listener gets onCheck(true, true, version)
                                // whatever latestVersion is.
                                if (mini < 0) {//需强制升级
                                    if(onCheckListener != null) {
                                        onCheckListener.onCheck(true, true, info2);
                                    }
                                } else if (newi < 0) {//不需强制升级，提示升级
                                    if(onCheckListener != null) {
                                        onCheckListener.onCheck(true, false, info2);
                                    }
                                } else if(mini >= 0 && newi >= 0){
                                    if(onCheckListener != null) {
                                        onCheckListener.onCheck(false, false, null);
                                    }
                                }
                            } else if ((TextUtils.isEmpty(minVersion) && !TextUtils.isEmpty(newVersion))) {
                                int newi = VersionUtils.checkVersion(appVersion, newVersion);
                                if (newi < 0) {//需提示升级
                                    if(onCheckListener != null) {
                                        onCheckListener.onCheck(true, false, info2);
                                    }
                                } else {
                                    if(onCheckListener != null) {
                                        onCheckListener.onCheck(false, false, null);
                                    }
                                }
                            } else if((TextUtils.isEmpty(minVersion) || !TextUtils.isEmpty(newVersion))){//不升级
                                if(onCheckListener != null) {
                                    onCheckListener.onCheck(false, false, null);
                                }
                            }
                        }else {
                            if(onCheckListener != null)
                                onCheckListener.onNoData();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures go only to NetMaybeObservable's own handling, so the listener
                        // receives neither onCheck nor onNoData.
                        super.onError(e);
                    }

                });
    }

    /**
     * onCheck carries whether to upgrade, whether it is forced, and the server version (null when
     * no upgrade); onNoData means the reply had no version body.
     */
    public interface OnCheckListener{
        void onCheck(boolean isupvertion, boolean isforce, VersionInfo.Version info);
        void onNoData();
    }

}
