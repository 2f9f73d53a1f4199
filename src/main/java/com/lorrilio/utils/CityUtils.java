/*
 * Caches the province and city configuration as a JSON file and reads it back as a list.
 * getNssCityJsonData fetches the configuration through NetApi and writes nss_city_data into the
 * external cache directory, or into the internal one when there is no external one. getNssCityList
 * reads and parses that same file. The file is the only state the two share, so until one fetch
 * has been saved the reader yields an empty list.
 */
package com.lorrilio.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.lorrilio.bean.NssProvinceCity;
import com.lorrilio.net.NetApi;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.aldemex.xsxt.xsj.gw.App;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.lang.reflect.Type;
import java.util.ArrayList;

@NBSInstrumented
public class CityUtils {


    private static final String TAG = CityUtils.class.getSimpleName();

    /**
     * The Disposable is discarded, so the request cannot be cancelled and runs until it completes
     * or fails.
     */
    @SuppressLint("CheckResult")
    public static void getNssCityJsonData(NetApi mNetApi, Context context) {

        // The lambda captures the application context rather than the caller's, so a pending
        // request does not keep the caller's context alive.
        Context applicationContext = context.getApplicationContext();
        // observeOn sits before map, so the file write runs on an IO thread whatever thread the
        // API emits on.
        mNetApi.getNssProvinceCityConfig()
                .observeOn(Schedulers.io())
                .map(data -> {

                    Log.i(TAG, "getNssCityJsonData: " + Thread.currentThread());

                    File externalFilesDir;
                    // getExternalCacheDir returns null when shared storage is unavailable.
                    // getNssCityList repeats this same choice, and both must stay in step or the
                    // reader and writer use different directories.
                    File externalCacheDir = applicationContext.getExternalCacheDir();
                    String cacheDirName;
                    if (externalCacheDir != null) {
                        cacheDirName = externalCacheDir.getPath();
                    } else {
                        cacheDirName = null;
                    }

                    if (cacheDirName == null) {
                        externalFilesDir = applicationContext.getCacheDir();
                        cacheDirName = externalFilesDir.getPath();
                    }

                    String cacheFileName = "nss_city_data";

                    File ff = new File(cacheDirName, cacheFileName);
                    // Opening without the append flag truncates the file, so each fetch replaces
                    // the previous one.
                    FileOutputStream fos = new FileOutputStream(ff);
                    Gson gson = new Gson();

                    fos.write(NBSGsonInstrumentation.toJson(gson, data).getBytes());
                    fos.close();

                    return true;
                })
                .subscribe(
                        data -> {
                            Log.i(TAG, "getNssCityJsonData accept: " + data.toString());
                        },
                        throwable -> {

                        }
                );


    }


    /**
     * Returns a cold Observable: the file is read on an IO thread at each subscription, and the
     * list is delivered on the main thread.
     */
    public static Observable<ArrayList<NssProvinceCity>> getNssCityList() {


        Context applicationContext = App.getInstance().getApplicationContext();

        return Observable.just("nss_city_data")
                .map(fileName -> {
                    File externalFilesDir;
                    File externalCacheDir = applicationContext.getExternalCacheDir();
                    String cacheDirName;
                    if (externalCacheDir != null) {
                        cacheDirName = externalCacheDir.getPath();
                    } else {
                        cacheDirName = null;
                    }

                    if (cacheDirName == null) {
                        externalFilesDir = applicationContext.getCacheDir();
                        cacheDirName = externalFilesDir.getPath();
                    }

                    File f = new File(cacheDirName, fileName);
                    return f;

                })
                .map(f -> {

                    Log.i(TAG, "getNssCityList: " + Thread.currentThread());

                    if (f.exists()) {

                        StringBuilder stringBuilder = new StringBuilder();
                        BufferedReader bf = new BufferedReader(new FileReader(f));
                        String s = "";
                        // Lines are joined without separators, which keeps the JSON valid because
                        // raw line breaks in JSON are only whitespace.
                        while ((s = bf.readLine()) != null) {
                            stringBuilder.append(s);
                        }
                        bf.close();

                        Gson gson = new Gson();
                        // The anonymous TypeToken keeps the generic element type, so Gson builds
                        // NssProvinceCity objects.
                        Type type = new TypeToken<ArrayList<NssProvinceCity>>() {
                        }.getType();
                        ArrayList<NssProvinceCity> data = (ArrayList<NssProvinceCity>) NBSGsonInstrumentation.fromJson(gson, stringBuilder.toString(), type);

                        return data;
                    }


                    ArrayList<NssProvinceCity> data = new ArrayList<>();
                    return data;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


}
