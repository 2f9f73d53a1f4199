// Stand-in for com.lehow.net.HttpResultCallAdapterFactory (the maker's network module): NetApi's
// Maybe<T> methods run their call on the io scheduler and deliver on the main thread; a null
// entity completes the Maybe empty, a non-2xx reply fails with retrofit2.HttpException.
package com.lehow.net;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpResultCallAdapterFactory extends CallAdapter.Factory {

    public static HttpResultCallAdapterFactory create() {
        return new HttpResultCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(returnType) != Maybe.class || !(returnType instanceof ParameterizedType)) {
            return null;
        }
        Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
        return new CallAdapter<Object, Maybe<Object>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public Maybe<Object> adapt(Call<Object> call) {
                return Maybe.create(emitter -> {
                    Call<Object> c = call.clone();
                    emitter.setCancellable(c::cancel);
                    try {
                        Response<Object> response = c.execute();
                        if (!response.isSuccessful()) {
                            emitter.tryOnError(new HttpException(response));
                        } else if (response.body() == null) {
                            emitter.onComplete();
                        } else {
                            emitter.onSuccess(response.body());
                        }
                    } catch (Exception e) {
                        emitter.tryOnError(e);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
