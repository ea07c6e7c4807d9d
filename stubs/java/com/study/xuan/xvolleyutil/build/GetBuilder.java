// Stand-in for the XVolley library's GetBuilder: a GET request with its parameters in the query string.
package com.study.xuan.xvolleyutil.build;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class GetBuilder extends RequestBuilder<GetBuilder> {

    public GetBuilder(OkHttpClient client) {
        super(client);
    }

    @Override
    Request toRequest() {
        HttpUrl.Builder url = HttpUrl.get(mUrl).newBuilder();
        for (Map.Entry<String, String> e : mParams.entrySet()) url.addQueryParameter(e.getKey(), e.getValue());
        return new Request.Builder().url(url.build()).get().build();
    }
}
