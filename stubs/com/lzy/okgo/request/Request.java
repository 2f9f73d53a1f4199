// Stand-in for OkGo's request builders (OkGo HTTP library): the params go as a form body on POST
// and as the query on GET; execute() runs the call and returns OkHttp's response.
package com.lzy.okgo.request;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class Request {
    private final OkHttpClient client;
    private final String url;
    private final boolean post;
    private final Map<String, String> params = new LinkedHashMap<>();

    public Request(OkHttpClient client, String url, boolean post) {
        this.client = client;
        this.url = url;
        this.post = post;
    }

    public Request params(String key, String value) {
        params.put(key, value);
        return this;
    }

    public Response execute() throws IOException {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        if (post) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            builder.url(url).post(form.build());
        } else {
            HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                query.addQueryParameter(param.getKey(), param.getValue());
            }
            builder.url(query.build());
        }
        return client.newCall(builder.build()).execute();
    }
}
