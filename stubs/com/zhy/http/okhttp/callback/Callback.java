/*
 * Stand-in for okhttputils 2.6.2 (not served): the callback that RequestCall drives.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {
    /** Runs on the calling thread before the request is sent. */
    public void onBefore(Request request, int id) {
    }

    /** Runs on the main thread after onResponse or onError. */
    public void onAfter(int id) {
    }

    /** Runs on OkHttp's worker thread; what it throws reaches onError. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
