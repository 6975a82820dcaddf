/*
 * Sets up one shared OkHttp client through OkHttpUtils and hands out GET, POST and file-upload
 * builders that all carry a User-Agent header built at init time. init must run first. It stores
 * the context and installs a client with a logging interceptor and 10-second connect and read
 * timeouts. It also reads the access token string and formats the User-Agent from the Android
 * release, device model, package name and version name. HttpCallBack parses each response body
 * into a fastjson JSONObject and, unless a subclass turns it off, shows a ProgressDialog over the
 * activity given by AppManager while the request runs.
 */
package com.solnorel;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 使用Okhttp网络框架
 */
public class HttpKit {

    public static String DEVICE_TOKEN;

    private static String ACCESS_TOKEN;
    private static String USER_AGENT;
    private static Context context;
    private static HttpKit mInstance;

    private HttpKit(Context context) {
        this.context = context;
    }

    public static HttpKit init(Context context) {
        // The instance and its context are created only on the first call. Later calls reuse them
        // but still rebuild the client and recompute the token and User-Agent from the context
        // passed in.
        if (mInstance == null) {
            mInstance = new HttpKit(context);
        }
        // Timeouts are given in milliseconds, so 10000L is 10 seconds each for connecting and
        // reading.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new HttpLoggerInterceptor("TAG"))   //TAG可以自己修改
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)  //连接超时时间
                .readTimeout(10000L, TimeUnit.MILLISECONDS)     //读取超时时间
                .build();
        OkHttpUtils.initClient(okHttpClient);

        // 初始化 token
        ACCESS_TOKEN = context.getResources().getString(R.string.accessToken);
        // 初始化 USER_AGENT
        PackageManager packageMgr = context.getPackageManager();
        String packageName = context.getPackageName();
        // Fallback kept when the package lookup fails; a found package replaces it with its
        // versionName.
        String packageVersion = "0.1";
        try {
            PackageInfo packageInfo = packageMgr.getPackageInfo(packageName, 0);
            packageVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The header resource is a format pattern that takes four arguments in this order: OS
        // release, model, package name, version.
        USER_AGENT = String.format(
                context.getResources().getString(R.string.header),
                Build.VERSION.RELEASE,
                Build.MODEL,
                packageName,
                packageVersion);
        return mInstance;
    }

    /**
     * Throws instead of creating lazily because no Context is available here; the message asks
     * callers to run init from the Application first.
     */
    public static HttpKit getInstance() {
        if (mInstance == null) {
            throw new RuntimeException("请先在Application中调用HttpKit.init()方法");
        }
        return mInstance;
    }

    /**
     * Returns a fresh builder on each call with only the User-Agent preset; the caller adds the
     * url, params and callback.
     */
    public static PostFormBuilder post() {
        return OkHttpUtils.post().addHeader("User-Agent", USER_AGENT);
    }

    public static GetBuilder get(){
        return OkHttpUtils.get().addHeader("User-Agent", USER_AGENT);
    }

    /**
     * The multipart field name is fixed as "file" and the part's filename is the file's own name,
     * so /sdcard/a.jpg is sent as a.jpg.
     */
    public static PostFormBuilder postFile(String Url, File file) {
        return post().url(Url).addFile("file", file.getName(), file);
    }

    public abstract static class HttpCallBack extends Callback<JSONObject> {

        protected ProgressDialog dialog;

        @Override
        public void onBefore(Request request, int id) {
            super.onBefore(request, id);
            // The dialog needs a live activity window, so it is skipped when hasProgress is false,
            // when there is no current activity, or when that activity is finishing.
            Activity activity = AppManager.getAppManager().currentActivity();
            if (!hasProgress() || activity == null) return;
            if (!activity.isFinishing()) {
                dialog = new ProgressDialog(activity, "请稍后...");
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }

        }

        @Override
        public void onAfter(int id) {
            super.onAfter(id);
            // dialog stays null when onBefore skipped showing it, so there is nothing to dismiss.
            if (this.dialog == null) return;
            dialog.dismiss();
        }

        /**
         * Override and return false for requests that should show no dialog.
         */
        protected boolean hasProgress() {
            return true;
        }

        @Override
        public JSONObject parseNetworkResponse(Response response, int id) throws Exception {
            // Reads the whole body as a string and parses it with fastjson; the result is what
            // onResponse receives.
            return JSON.parseObject(response.body().string());
        }

        @Override
        public void onResponse(JSONObject json, int id) {
        }

        @Override
        public void onError(Call call, Exception e, int id) {

        }
    }
}
