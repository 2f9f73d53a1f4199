/*
 * Static helper that turns a LifecycleOwner into an AutoDispose converter. Its scope is a
 * Completable that completes at ON_DESTROY. The private constructor throws, so the class has no
 * instances, even through reflection.
 */
package com.aldemex.libcore.net;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;

import io.reactivex.Completable;

public final class AutoDisposeUtils {

    private AutoDisposeUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * For {@code .as(...)}: the subscription is disposed when the owner reaches ON_DESTROY, or at
     * once when it is destroyed already.
     */
    public static <T> AutoDisposeConverter<T> bindLifecycle(final LifecycleOwner owner) {
        // The Completable body runs for each subscription to the scope, so the lifecycle state is
        // checked when the stream subscribes, not when the converter is made.
        return AutoDispose.autoDisposable(() -> Completable.create(emitter -> {
            final Lifecycle lifecycle = owner.getLifecycle();
            if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                emitter.onComplete();
                return;
            }
            final LifecycleObserver observer = new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void onDestroy() {
                    emitter.onComplete();
                }
            };
            lifecycle.addObserver(observer);
            // If the scope subscription is disposed first, for example because the stream ended,
            // the observer is removed and no longer held by the lifecycle.
            emitter.setCancellable(() -> lifecycle.removeObserver(observer));
        }));
    }
}
