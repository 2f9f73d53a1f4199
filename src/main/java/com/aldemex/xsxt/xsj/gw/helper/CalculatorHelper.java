/*
 * Opens the calculator web page in H5WebViewActivity and makes a round trip to a native
 * house-picking screen. startCalculator loads the page with a parameter map. startIntentHouse
 * launches HouseSaleControlFragment for a result under request code 2305. onActivityResult, which
 * the hosting web activity has to forward, reloads the page with the returned amount and tab.
 */
package com.aldemex.xsxt.xsj.gw.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.lorrilio.view.act.FragmentSingleAct;
import com.lorrilio.view.frg.H5WebViewActivity;
import com.aldemex.xsxt.xsj.gw.ui.module.house.HouseSaleControlFragment;

import java.util.HashMap;

public class CalculatorHelper {

    private static final int REQUEST_CODE_CALCULATOR = 2305;

    private static volatile CalculatorHelper sInstance;

    private CalculatorHelper() {

    }

    public static CalculatorHelper getInstance() {
        if (sInstance == null) {
            synchronized (CalculatorHelper.class) {
                if (sInstance == null) {
                    sInstance = new CalculatorHelper();
                }
            }
        }
        return sInstance;
    }

    public void startCalculator(Context context, int tabIndex, String amount) {
        // The page address is fixed. Tab and amount travel in the parameter map, not in the
        // address.
        String url = "https://image.aldemex.com/xsj/calculator/index.html#/calculator";
        H5WebViewActivity.startWithWebsite(context, url, getCalculatorParams(tabIndex, amount));
    }

    public void startIntentHouse(Activity activity, int index) {
        Bundle bundle = HouseSaleControlFragment.buildBundle(1, true, index);
        // The result returns to the activity passed here, so that activity must hand it on to
        // onActivityResult below for the page to refresh.
        FragmentSingleAct.launchActFroResult(activity, REQUEST_CODE_CALCULATOR, HouseSaleControlFragment.class, bundle);
    }

    public void onActivityResult(H5WebViewActivity webViewActivity, int requestCode, int resultCode, Intent data) {
        // Cancelled results and other request codes leave the page unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CALCULATOR:
                    // data is read without a null check, so a RESULT_OK reply must carry an
                    // Intent. A missing tabIndex defaults to 0 and a missing amount is sent as
                    // null. For example, tabIndex 2 with amountHouse "150" refreshes the page with
                    // those two values plus the fixed entries below.
                    String amountHouse = data.getStringExtra("amountHouse");
                    int tabIndex = data.getIntExtra("tabIndex", 0);
                    webViewActivity.refresh(getCalculatorParams(tabIndex, amountHouse));
                    break;
                default:
                    break;
            }
        }
    }

    @NonNull
    private HashMap<String, Object> getCalculatorParams(int tabIndex, String amountHouse) {
        // Only amountHouse and tabIndex vary; the other five entries are constants sent on every
        // load and refresh. A new map is built on each call, so a refresh never reuses the map
        // from the first load.
        HashMap<String, Object> map = new HashMap<>();
        map.put("amountHouse", amountHouse);
        map.put("showIntendedHouse", 1);
        map.put("calTypeIndex", 1);
        map.put("tabIndex", tabIndex);
        map.put("nounRatio", 3);
        map.put("stages1", 30);
        map.put("rate1Index", 2);
        return map;
    }
}
