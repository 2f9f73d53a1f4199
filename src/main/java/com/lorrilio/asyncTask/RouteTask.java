/*
 * Fetches route configuration by racing a background request against a five-second timer. The
 * request task posts the route NetData, pads its run to at least two seconds, and casts the
 * response's extra object to RouteInfo, while the timer task yields null. Callers take the outer
 * task's result, a finished inner task, whose result is the RouteInfo or null.
 */
package com.lorrilio.asyncTask;

import android.util.Log;

import bolts.Task;

import com.lorrilio.bean.RouteInfo;
import com.lorrilio.httpapi.NetBuilder;
import com.lorrilio.httpapi.NetConst;
import com.lorrilio.httpapi.NetData;
import com.lorrilio.view.Cfg;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class RouteTask {
    private static final String TAG = "RouteTask";

    public static Task<Task<RouteInfo>> getRouteConfig() {

        ArrayList<Task<RouteInfo>> tasksArr = new ArrayList<>();
        // Exceptions from posting are printed and swallowed, so a failed request still returns,
        // usually with a null extra object.
        tasksArr.add(Task.callInBackground(new Callable<RouteInfo>() {
            @Override
            public RouteInfo call() throws Exception {

                final long startTime = System.currentTimeMillis();

                NetData data = NetBuilder.getInstance().getNetData(NetConst.URL_TARGET.URL_API_ROUTE);
                long endTime;
                try {
                    Cfg.HttpAPI.postNetData(data);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    endTime = System.currentTimeMillis();
                }
                // keep the request taking at least two seconds
                long differenceTime = 2000 - (endTime - startTime);
                // Example: a 700 ms request gives differenceTime 1300, so it sleeps 1300 ms; a
                // 2500 ms request gives -500 and no sleep.
                if (differenceTime > 0 && differenceTime <= 2000) {
                    Thread.sleep(differenceTime);
                }
                RouteInfo routeInfo = null;
                if (data.getExtraObject() != null) {
                    routeInfo = (RouteInfo) data.getExtraObject();
                    if (routeInfo != null) {
                        Log.d(TAG, "routeInfo.toString : " + routeInfo.toString());
                    }
                }
                return routeInfo;
            }
        }));

        // timeout task: yields null after five seconds
        tasksArr.add(Task.callInBackground(new Callable<RouteInfo>() {
            @Override
            public RouteInfo call() throws Exception {
                Thread.sleep(5000);
                return null;
            }
        }));

        // whenAnyResult completes with whichever task finishes first; the other is not cancelled
        // here and its result is ignored.
        return Task.whenAnyResult(tasksArr);
    }
}
