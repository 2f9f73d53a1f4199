/*
 * Shows one paged list of onlooker records, either the project's or the signed-in user's own,
 * chosen by a page type passed through newInstance. The host must implement OnlookerSizeListener,
 * which onAttach checks. beforeInflateView then reads the page type. Each loadData call builds an
 * OnlookerReq from the App account, calls the matching netApi query and reports the outcome to the
 * base class through loadStart, loadEnd or loadFailed. On load type 1 the total count is also sent
 * to the host.
 */
package com.aldemex.xsxt.xsj.gw.ui.module.onlooker;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IntDef;

import com.lorrilio.base.PagerResult;
import com.lorrilio.net.NetMaybeObservable;
import com.lorrilio.view.base.ConsultantBaseListFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lehow.net.PagerReqMix;
import com.uber.autodispose.MaybeSubscribeProxy;
import com.aldemex.libcore.net.AutoDisposeUtils;
import com.aldemex.xsxt.xsj.gw.App;
import com.aldemex.xsxt.xsj.gw.data.remote.req.OnlookerReq;
import com.aldemex.xsxt.xsj.gw.data.remote.res.OnlookerRes;
import com.aldemex.xsxt.xsj.gw.ui.adapter.OnLookersListAdapter;

import io.reactivex.Maybe;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class OnlookersListFragment extends ConsultantBaseListFragment<OnlookerRes> {

    /**
     * Source-only annotation that limits pageType parameters to the two constants below.
     */
    @IntDef({PAGE_TYPE_ONLOOKER_PROJECT, PAGE_TYPE_ONLOOKER_MINE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PageType {
    }

    public static final int PAGE_TYPE_ONLOOKER_PROJECT = 1;
    public static final int PAGE_TYPE_ONLOOKER_MINE = 2;

    /**
     * 列表总数回调接口
     */
    public interface OnlookerSizeListener {
        void onTotalSize(@PageType int type, int total);
    }

    private OnlookerSizeListener mOnlookerSizeListener;
    private int mPageType;

    public static OnlookersListFragment newInstance(@PageType int pageType) {

        Bundle args = new Bundle();
        args.putInt("pageType", pageType);
        OnlookersListFragment fragment = new OnlookersListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the listener throws, so the host activity
        // always receives the totals.
        if (context instanceof OnlookerSizeListener) {
            mOnlookerSizeListener = (OnlookerSizeListener) context;
        } else {
            throw new IllegalArgumentException("context must implements OnlookerSizeListener");
        }
    }

    @Override
    protected void beforeInflateView() {
        super.beforeInflateView();
        if (getArguments() != null) {
            // A missing key falls back to the project list. With no arguments at all, mPageType
            // stays 0, which matches neither case in loadData, so no request is made.
            mPageType = getArguments().getInt("pageType", PAGE_TYPE_ONLOOKER_PROJECT);
        }
    }

    @Override
    protected BaseQuickAdapter<OnlookerRes, BaseViewHolder> getAdapter() {
        return new OnLookersListAdapter();
    }

    @Override
    protected void loadData(final int loadType) {
        loadStart(loadType);
        Maybe<PagerResult<OnlookerRes>> observable = null;
        OnlookerReq req = new OnlookerReq();
        switch (mPageType) {
            case PAGE_TYPE_ONLOOKER_PROJECT:
                req.proCode = App.getInstance().getAccount().pro_code;
                req.unionId = App.getInstance().getAccount().wxId;
                // The project query passes the account wxId as unionId and pages by
                // mQueryFilter.page.
                observable = netApi.queryOnlookerListInProduct(PagerReqMix.create(mQueryFilter.page, req));
                break;
            case PAGE_TYPE_ONLOOKER_MINE:
                req.proCode = App.getInstance().getAccount().pro_code;
                req.wxId = App.getInstance().getAccount().wxId;
                req.accountId = App.getInstance().getAccount().loginId;
                req.consultantId = App.getInstance().getAccount().consultantId;
                req.mobile = App.getInstance().getAccount().phone;
                // The mine query sends the string "1" for both roleType and isOrder alongside the
                // account fields.
                req.roleType = "1";
                req.isOrder = "1";
                observable = netApi.queryOnlookerListInMine(PagerReqMix.create(mQueryFilter.page, req));
                break;
        }
        if (observable != null) {
            // AutoDispose ties the subscription to this fragment's lifecycle, so it is disposed on
            // the matching lifecycle event instead of outliving the view.
            MaybeSubscribeProxy<PagerResult<OnlookerRes>> tMaybeSubscribeProxy = observable.as(AutoDisposeUtils.bindLifecycle(OnlookersListFragment.this));
            tMaybeSubscribeProxy.subscribe(new NetMaybeObservable<PagerResult<OnlookerRes>>() {
                @Override
                public void onSuccess(PagerResult<OnlookerRes> onlookerResPagerResult) {
                    // A null page result ends the call without calling loadEnd or loadFailed.
                    if (onlookerResPagerResult != null) {
                        ArrayList<OnlookerRes> onlookerResList = onlookerResPagerResult.getList();
                        loadEnd(loadType, onlookerResList);
                        // Only loadType 1 reports the total, so loads of other types do not send
                        // it again.
                        if (loadType == 1 && mOnlookerSizeListener != null ) {
                            mOnlookerSizeListener.onTotalSize(mPageType, onlookerResPagerResult.getTotal());
                        }
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    // The base observer's error handling runs first, then the base list is told
                    // that this load failed.
                    super.onError(throwable);
                    loadFailed(loadType);
                }
            });
        }
    }
}
