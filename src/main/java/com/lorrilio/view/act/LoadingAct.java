/*
 * A splash screen that waits two seconds and then routes the user, to MainActivity when App holds
 * an account and to LoginAct otherwise, and then finishes. The wait is a bolts Task delay whose
 * continuation runs on the UI thread executor. The Handler callback uses the same account check.
 * refreshLocalRouteApi fetches the route configuration, caches it under "api_route_info" when its
 * route is non-empty, and then opens MainActivity.
 */
package com.lorrilio.view.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import bolts.Continuation;
import bolts.Task;

import com.lorrilio.asyncTask.RouteTask;
import com.lorrilio.bean.RouteInfo;
import com.lorrilio.login.LoginAct;
import com.lorrilio.prefs.Preferences;
import com.lorrilio.view.App;
import com.lorrilio.view.R;
import com.lorrilio.view.base.BaseFragAct;
import com.aldemex.framework.util.StringUtil;

public class LoadingAct extends BaseFragAct {

	/**
	 * On any message, routes by the same account check as initView and finishes this screen; the
	 * message content is not read.
	 */
	private Handler mHandler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // 判断是否已登录

            if(App.getInstance().getAccount() != null) {
				MainActivity.lanuch(mContext, null);
            } else {

                Intent i = new Intent(mContext, LoginAct.class);
                startActivity(i);
            }
            finish();
            return false;
        }
    });

	@Override
	protected int contentView() {
		return R.layout.act_loading;
	}

	@Override
	protected boolean titleBarVisible() {
		return false;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		if(App.getInstance().getAccount() != null) {
			// The account is checked once, before the 2000 ms delay, so the target screen is fixed
			// at start.
			Task.delay(2000).continueWith(new Continuation<Void, Object>() {
				@Override
				public Object then(Task<Void> task) throws Exception {

					MainActivity.lanuch(mContext, null);
					finish();
					return null;
				}
			}, Task.UI_THREAD_EXECUTOR);
		} else {
			Task.delay(2000).continueWith(new Continuation<Void, Object>() {
				@Override
				public Object then(Task<Void> task) throws Exception {
					// If the splash has already been closed during the wait, the login screen is
					// not opened.
					if(!isFinishing()) {
						Intent i = new Intent(mContext, LoginAct.class);
						startActivity(i);
						finish();
					}
					return null;
				}
			}, Task.UI_THREAD_EXECUTOR);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 刷新本地路由服务器配置信息
	 */
	private void refreshLocalRouteApi() {
		RouteTask.getRouteConfig().continueWith(new Continuation<Task<RouteInfo>, Object>() {
			@Override
			public Object then(Task<Task<RouteInfo>> task) throws Exception {
				// The outer task's result is itself a task, so both levels are checked for null
				// before the RouteInfo is read.
				if (task.getResult() != null && task.getResult().getResult() != null) {
					RouteInfo routeInfo = task.getResult().getResult();
					if (routeInfo.getInfo() != null && !StringUtil.isEmpty(routeInfo.getInfo().route)) {
						// The cache is written only when info is present and its route is
						// non-empty.
						Preferences.saveObjectCache(App.getInstance(), "api_route_info", routeInfo.getInfo());
						String str = routeInfo.getInfo().toUrl();
						if( !StringUtil.isEmpty(str)) {
						}
					}
				}
				return null;
			}
		}, Task.UI_THREAD_EXECUTOR).continueWith(new Continuation<Object, Object>() {
			@Override
			public Object then(Task<Object> task) throws Exception {

				if(!isFinishing()) {
					MainActivity.lanuch(mContext, null);
					finish();
				}
				return null;
			}

		});
	}
}
