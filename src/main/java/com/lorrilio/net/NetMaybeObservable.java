/*
 * Base MaybeObserver that reports the offline state as an error at subscribe time and sends every
 * error to ExceptionHandler with the application context. Subclasses supply onSuccess, and a Maybe
 * that completes empty reaches them as onSuccess(null).
 */
package com.lorrilio.net;

import com.lorrilio.httpexception.ExceptionHandler;
import com.aldemex.libcore.net.exception.NetworkNotAvailableException;
import com.aldemex.libutils.NetworkUtils;
import com.aldemex.xsxt.xsj.gw.App;

import io.reactivex.MaybeObserver;
import io.reactivex.disposables.Disposable;

public abstract class NetMaybeObservable<T> implements MaybeObserver<T> {

    @Override
    public void onSubscribe(Disposable d) {
        if (!NetworkUtils.isConnected()) {
            // Called directly from onSubscribe, before the source emits anything.
            onError(new NetworkNotAvailableException());
        }
    }

    @Override
    public void onComplete() {
        // An empty completion arrives as a null value, so onSuccess implementations must accept
        // null.
        onSuccess(null);
    }



    @Override
    public void onError(Throwable e) {
        // The cast requires e to be an Exception; an Error here throws ClassCastException.
        ExceptionHandler.doException(App.getInstance(), (Exception) e);
    }
}
