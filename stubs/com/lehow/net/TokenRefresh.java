// Stand-in for com.lehow.net.TokenRefresh (the maker's network module): concurrent token refreshes
// share one request; callers that ask while one runs get its result.
package com.lehow.net;

import io.reactivex.Observable;

public class TokenRefresh {
    private static final TokenRefresh INSTANCE = new TokenRefresh();
    private Observable<?> running;

    public static TokenRefresh getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Observable<T> refresh(Observable<T> refresh) {
        if (running == null) {
            running = refresh.doFinally(this::finished).replay().refCount();
        }
        return (Observable<T>) running;
    }

    private synchronized void finished() {
        running = null;
    }
}
