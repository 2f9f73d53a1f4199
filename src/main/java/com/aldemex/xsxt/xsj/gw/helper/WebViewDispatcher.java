/*
 * Opens web pages in H5WebViewActivity. Each entry point builds a HashMap of extras and passes it
 * to startWithWebsite together with a URL and an integer argument, which is 1 for the college
 * pages and 2 for the year bill. Account values are read from App when the method is called, so a
 * logged-in account must be present. The singleton holds no state.
 */
package com.aldemex.xsxt.xsj.gw.helper;

import android.app.Activity;

import com.lorrilio.view.frg.H5WebViewActivity;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.data.Const;

import java.util.HashMap;
import java.util.Map;

public class WebViewDispatcher {

    private volatile static WebViewDispatcher sInstance;

    private WebViewDispatcher(){

    }

    public static WebViewDispatcher getInstance(){
        if(sInstance==null){
            synchronized (WebViewDispatcher.class){
                if(sInstance==null){
                    sInstance = new WebViewDispatcher();
                }
            }
        }
        return sInstance;
    }

    /**
     * 前往营销商学院
     * @param activity 当前页面
     */
    public void goToMarketingCollege(Activity activity){

        HashMap<String,Object> extra = new HashMap<>();

        // The project code comes from the current account here, unlike the detail page, which
        // takes it from the caller.
        extra.put("proCode", App.getInstance().getAccount().pro_code);
        extra.put("roleType",1);
        H5WebViewActivity.startWithWebsite(activity, "https://college.example/xsj/college/index.html#/college",extra,1);
    }

    /**
     * 前往营销商学院详情
     * @param activity 当前页面
     * @param item 营销商学院列表的item
     * @param proCode 项目编码
     */
    public void goToMarketingCollegeDetail(Activity activity,Map<String,Object> item,String proCode){

        HashMap<String,Object> extra = new HashMap<>();

        // This differs from goToMarketingCollege in its URL route and its caller-supplied project
        // code. It also adds a "to" entry of "detail" and passes the list item map unchanged under
        // "data".
        extra.put("proCode", proCode);
        extra.put("roleType",1);
        extra.put("to","detail");
        extra.put("data",item);

        H5WebViewActivity.startWithWebsite(activity, "https://college.example/xsj/college/index.html#/college_detail",extra,1);
    }

    /**
     * 前往年度账单
     */
    public void goToYearBill(Activity activity){

        // The consultant id and both account tokens are sent to the page along with a fixed domain
        // string. The URL comes from Const.URL.YEAR_BILL instead of being written inline.
        HashMap<String,Object> params = new HashMap<>();

        params.put("domain","xsj-consultant-android");
        params.put("userId", App.getInstance().getAccount().consultantId);
        params.put("accessToken",App.getInstance().getAccount().accessToken);
        params.put("refreshToken",App.getInstance().getAccount().refreshToken);
        H5WebViewActivity.startWithWebsite(activity, Const.URL.YEAR_BILL,params,2);
    }
}
