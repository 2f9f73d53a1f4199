/*
 * Wraps the two badge network calls. loadBadge fetches badge data for the signed-in consultant and
 * hands it to a callback. clearBadge asks the server to clear one badge type. Both build their
 * request from the account held by App at call time, so they need a logged-in account. Both
 * subscribe immediately and return without waiting.
 */
package com.aldemex.xsxt.xsj.gw.helper;

import com.lorrilio.net.NetMaybeObservable;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.data.remote.req.BadgeClearReq;
import com.aldemex.xsxt.xsj.gw.data.remote.req.BadgeListReq;
import com.aldemex.xsxt.xsj.gw.data.remote.res.BadgeRes;

public class BadgeDataHelper {

    private static volatile BadgeDataHelper sInstance;

    private BadgeDataHelper() {

    }

    public static BadgeDataHelper getInstance() {
        if (sInstance == null) {
            synchronized (BadgeDataHelper.class) {
                if (sInstance == null) {
                    sInstance = new BadgeDataHelper();
                }
            }
        }
        return sInstance;
    }

    public void loadBadge(final OnLoadBadgeCallBack callBack) {
        BadgeListReq req = new BadgeListReq();
        // Account fields are read on every call rather than cached, so a changed account takes
        // effect at once. A null account would throw here before any request is sent.
        req.consultantId = App.getInstance().getAccount().consultantId;
        req.proCode = App.getInstance().getAccount().pro_code;
        req.consultantPhone = App.getInstance().getAccount().phone;
        App.getInstance().getNetApi().getBadgeList(req).subscribe(new NetMaybeObservable<BadgeRes>() {

            @Override
            public void onSuccess(BadgeRes lifeService) {
                // A null callback is allowed: the request still runs and the response is dropped.
                if (callBack != null) {
                    callBack.onSuccess(lifeService);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    /**
     * The caller is not told whether the clear succeeded. Unlike loadBadge, this request carries
     * no consultant phone.
     */
    public void clearBadge(String badgeType) {
        BadgeClearReq req = new BadgeClearReq();
        req.consultantId = App.getInstance().getAccount().consultantId;
        req.proCode = App.getInstance().getAccount().pro_code;
        req.type = badgeType;
        App.getInstance().getNetApi().clearBadge(req).subscribe(new NetMaybeObservable<Boolean>() {

            @Override
            public void onSuccess(Boolean lifeService) {
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    public interface OnLoadBadgeCallBack {
        void onSuccess(BadgeRes lifeService);
    }
}
