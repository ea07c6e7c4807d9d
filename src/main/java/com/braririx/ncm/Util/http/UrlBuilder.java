/*
 * Assembles a GET URL by joining host, path and a query string built from name/value pairs
 * collected through chained setters and append calls. Pairs keep insertion order and duplicates
 * are kept. build does not clear them, so it can be called again.
 */
package com.braririx.ncm.Util.http;

import com.braririx.ncm.datamanager.BaseRequest;

import java.util.ArrayList;

public class UrlBuilder {
    private String host;
    private String path;
    private ArrayList<UrlParams> mParams = new ArrayList<>();

    public UrlBuilder setHost(String host) {
        this.host = host;
        return this;
    }

    public UrlBuilder setPath(String path) {
        this.path = path;
        return this;
    }

    public UrlBuilder append(String name, Object value) {
        mParams.add(new UrlParams(name,value));
        return this;
    }

    public UrlBuilder append(ArrayList<UrlParams> urlParams) {
        mParams.addAll(urlParams);
        return this;
    }

    /**
     * Adds the request's apiversion and terminaltype fields as two ordinary pairs.
     */
    public UrlBuilder append(BaseRequest params) {
        mParams.add(new UrlParams("apiversion", params.apiversion));
        mParams.add(new UrlParams("terminaltype", params.terminaltype));
        return this;
    }

    public String build() {
        StringBuilder sb = new StringBuilder();
        sb.append(host);
        sb.append(path);
        if (mParams.size() > 0) {
            sb.append("?");
        }
        for (int i = 0; i < mParams.size(); i++) {
            UrlParams params = mParams.get(i);
            sb.append(params.name);
            sb.append("=");
            sb.append(params.value);
            if (i<mParams.size()-1) {
                sb.append("&");
            }
        }
        return sb.toString();
    }

    public static class UrlParams{
        public String name;
        public Object value;
        public UrlParams(String name,Object value){
            this.name = name;
            this.value = value;
        }
    }
}
