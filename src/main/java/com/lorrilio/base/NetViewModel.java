/*
 * Base ViewModel that gives subclasses the application as App and its NetApi.
 */
package com.lorrilio.base;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.support.annotation.NonNull;

import com.lorrilio.net.NetApi;
import com.aldemex.xsxt.xsj.gw.App;

/**
 * 涉及请求网络数据的出口，均要通过这个出口进行
 */
public class NetViewModel extends AndroidViewModel{

    /**
     * Field initializers run after super(application), so getApplication() is already set here.
     */
    protected App app = (App) getApplication();
    protected NetApi netApi = app.getNetApi();

    public NetViewModel(@NonNull Application application) {
        super(application);
    }

}
