// Stand-in for the XVolley library's PostBuilder: a POST request with its parameters form-encoded in the body.
package com.study.xuan.xvolleyutil.build;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class PostBuilder extends RequestBuilder<PostBuilder> {

    public PostBuilder(OkHttpClient client) {
        super(client);
    }

    @Override
    Request toRequest() {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : mParams.entrySet()) body.add(e.getKey(), e.getValue());
        return new Request.Builder().url(mUrl).post(body.build()).build();
    }
}
