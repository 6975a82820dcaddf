/*
 * OkHttp interceptor that logs the method and URL, then the status, URL and elapsed milliseconds,
 * then up to 64 KiB of the response body.
 */
package com.solnorel;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 打印每个请求与响应
 */
public class HttpLoggerInterceptor implements Interceptor {

    private final String tag;

    public HttpLoggerInterceptor(String tag) {
        this.tag = tag;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.d(tag, "--> " + request.method() + " " + request.url());
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        long ms = (System.nanoTime() - start) / 1000000L;
        Log.d(tag, "<-- " + response.code() + " " + request.url() + " (" + ms + "ms)");
        // peekBody copies the bytes without consuming the body, so the caller can still read the
        // whole response.
        Log.d(tag, response.peekBody(64 * 1024).string());
        return response;
    }
}
