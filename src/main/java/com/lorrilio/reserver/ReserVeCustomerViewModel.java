/*
 * Holds the reserved-customer filters and builds each page request from them. createReqObservable
 * fills a map with consultantId and pro_code when an account exists, adds dateType and timeType,
 * and passes the map through mixPagerParams into netApi.getReserver.
 */
package com.lorrilio.reserver;

import android.app.Application;
import android.support.annotation.NonNull;

import com.lorrilio.base.PagerResult;
import com.lorrilio.base.PagerViewModel;
import com.lorrilio.bean.AccountInfo;
import com.lorrilio.bean.CustomerInfo;
import com.aldemex.xsxt.xsj.gw.App;

import io.reactivex.Maybe;

import java.util.HashMap;

public class ReserVeCustomerViewModel extends PagerViewModel<CustomerInfo, HashMap<String, String>>{

    private String dateType;
    private String timeType;

    public ReserVeCustomerViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected Maybe<PagerResult<CustomerInfo>> createReqObservable() {
        // Without an account, only dateType and timeType are sent; filters that were never set are
        // put in as null values, which HashMap accepts.
        HashMap<String, String> params = new HashMap<>();
        AccountInfo account = App.getInstance().getAccount();
        if (account != null) {
            params.put("consultantId", account.consultantId);
            params.put("proCode", account.pro_code);
        }
        params.put("dateType", dateType);
        params.put("timeType", timeType);
        return netApi.getReserver(mixPagerParams(params));
    }

    public String getDateType() {
        return dateType;
    }

    public void setDateType(String dateType) {
        this.dateType = dateType;
    }

    public String getTimeType() {
        return timeType;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }
}
