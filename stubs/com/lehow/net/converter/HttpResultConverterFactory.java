// Stand-in for com.lehow.net.converter.HttpResultConverterFactory (the maker's network module):
// request bodies go out as Gson JSON; a reply is read as the HttpResult envelope and gives its
// entity when code is 0, otherwise throws ApiStateException(code, msg, dateTime, entity).
package com.lehow.net.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.lehow.net.ApiStateException;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

public class HttpResultConverterFactory extends Converter.Factory {
    private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");
    private final Gson gson;

    private HttpResultConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static HttpResultConverterFactory create(Gson gson) {
        return new HttpResultConverterFactory(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter<HttpResult<Object>> adapter = (TypeAdapter<HttpResult<Object>>)
                gson.getAdapter(TypeToken.getParameterized(HttpResult.class, type));
        return body -> {
            try {
                HttpResult<Object> result = adapter.fromJson(body.charStream());
                if (result.getCode() != 0) {
                    throw new ApiStateException(result.getCode(), result.getMsg(), result.getDateTime(), result.getEntity());
                }
                return result.getEntity();
            } finally {
                body.close();
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return value -> RequestBody.create(JSON, gson.toJson(value, type));
    }
}
