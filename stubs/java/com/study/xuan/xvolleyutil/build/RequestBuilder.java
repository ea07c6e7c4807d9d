// Stand-in for the XVolley library's request builder base: collects the url and parameters of one request.
package com.study.xuan.xvolleyutil.build;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

public abstract class RequestBuilder<B extends RequestBuilder<B>> {

    final OkHttpClient mClient;
    String mUrl;
    final Map<String, String> mParams = new LinkedHashMap<>();

    RequestBuilder(OkHttpClient client) {
        mClient = client;
    }

    @SuppressWarnings("unchecked")
    public B url(String url) {
        mUrl = url;
        return (B) this;
    }

    @SuppressWarnings("unchecked")
    public B addParam(String key, String value) {
        mParams.put(key, value == null ? "" : value);
        return (B) this;
    }

    abstract okhttp3.Request toRequest();

    /** A url OkHttp cannot parse gives a call that only logs the error when executed. */
    public RequestCall build() {
        try {
            return new RequestCall(mClient, toRequest(), mUrl);
        } catch (RuntimeException e) {
            return new RequestCall(mClient, null, mUrl);
        }
    }
}
