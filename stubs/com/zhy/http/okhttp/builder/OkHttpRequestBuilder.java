/*
 * Stand-in for okhttputils 2.6.2 (not served): the part that GetBuilder and PostFormBuilder share.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Headers;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
    protected String url;
    protected final Map<String, String> params = new LinkedHashMap<>();
    protected final Headers.Builder headers = new Headers.Builder();

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addParams(String key, String val) {
        params.put(key, val == null ? "" : val);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addHeader(String key, String val) {
        // A null value is skipped here, while the library passes it on to OkHttp, which throws on
        // a null header value.
        if (val != null) {
            headers.set(key, val);
        }
        return (T) this;
    }

    public abstract RequestCall build();
}
