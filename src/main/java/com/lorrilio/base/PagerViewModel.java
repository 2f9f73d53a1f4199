package com.lorrilio.base;

import android.app.Application;
import android.support.annotation.NonNull;

import com.lehow.net.PagerReqMix;

import io.reactivex.Maybe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;

/**
 * 分页请求，支持加载下一页
 * R为一页数据中元素的类型
 * P为请求的参数
 */
@Deprecated
public abstract class PagerViewModel<R, P> extends NetViewModel{

    /**
     * Pages are 1-based and hold 20 items; reqSum counts the items loaded since the first page.
     */
    int pagerSize = 20;
    int pagerIndex = 1;
    int reqSum = 0;//已加载的数据总数
    boolean retryPager = false;
    /**
     * PublishSubject gives subscribers only the values emitted after they subscribe.
     */
    private PublishSubject<Boolean> canLoadNextPager = PublishSubject.create();
    private PublishSubject<Integer> totalSubject = PublishSubject.create();

    public PagerViewModel(@NonNull Application application) {
        super(application);
    }

    protected abstract Maybe<PagerResult<R>> createReqObservable();

    public Maybe<ArrayList<R>> loadFirstPager(){
        return innerLoadPager(true);
    }

    public Maybe<ArrayList<R>> loadNextPager(){
        return innerLoadPager(false);
    }

    /**
     * The first page resets the index and the count. The next page advances the index before the
     * request is built, unless the last next page failed and is asked again, so
     * createReqObservable must read pagerIndex when it is called.
     */
    private Maybe<ArrayList<R>> innerLoadPager(final boolean isFirstPager){
        if(isFirstPager){
            pagerIndex = 1;
            reqSum = 0;
            retryPager = false;
        }else if(retryPager){
            // The page that failed is asked again.
            retryPager = false;
        }else {
            pagerIndex++;
        }

        return createReqObservable()
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // The index stays on the failed page while its observers see the error.
                        retryPager = !isFirstPager;
                    }
                })
                .map(new Function<PagerResult<R>, ArrayList<R>>() {
                    @Override
                    public ArrayList<R> apply(PagerResult<R> result) {
                        ArrayList<R> list = result.getList();
                        // The total is published for every page, even one whose list is null.
                        totalSubject.onNext(result.getTotal());
                        if(list == null){
                            list = new ArrayList<>();
                        }
                        reqSum += list.size();
                        // Stops paging on a short page or when the count reaches the total. For
                        // example, with a total of 45, pages of 20, 20 and 5 give 45 ≥ 45, so the
                        // result is false.
                        if(list.size() < pagerSize || reqSum >= result.getTotal()){
                            canLoadNextPager.onNext(false);
                        }else {
                            canLoadNextPager.onNext(true);
                        }
                        return list;
                    }
                });
    }

    /**
     * Uses the current pagerIndex, so call it from inside createReqObservable.
     */
    protected PagerReqMix<P> mixPagerParams(P params){
        return PagerReqMix.create(pagerIndex, params)
                .resetPagerSize(pagerSize);
    }

    public int getPageIndex(){
        return pagerIndex;
    }

    public PublishSubject<Boolean> canLoadNextPager(){
        return canLoadNextPager;
    }

    public PublishSubject<Integer> totalSubject(){
        return totalSubject;
    }

}
