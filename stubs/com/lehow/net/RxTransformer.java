// Stand-in for com.lehow.net.RxTransformer (the maker's network module): runs a request off the
// main thread and delivers on it, optionally showing a loading view for the request's lifetime.
package com.lehow.net;

import io.reactivex.MaybeTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxTransformer {

    public static <T> MaybeTransformer<T, T> io_main() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> MaybeTransformer<T, T> waitLoading(ILoadingView loadingView) {
        return upstream -> upstream.observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> loadingView.show())
                .doFinally(loadingView::dismiss);
    }
}
