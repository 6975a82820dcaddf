/*
 * Builds one shared Retrofit on first use, with Constants.baseUrl, RxJava2 call adapters and Gson
 * conversion.
 */
package com.io.rx.interceptor;

import com.elsanex.lawtree.lawtreeutils.Constants;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 请求入口：基于 Constants.baseUrl，RxJava2 回调，Gson 解析
 */
public class HttpKit3 {

    private static Retrofit retrofit;

    public static synchronized Retrofit getInstance() {
        // The method is synchronized on the class, so concurrent first calls still build only one
        // instance; the base URL is read only at that first build.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(Constants.baseUrl)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
