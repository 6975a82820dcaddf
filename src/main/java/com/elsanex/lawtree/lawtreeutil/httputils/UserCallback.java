/*
 * Base for HTTP callbacks that return the response body as a string and show a modal progress
 * dialog while the request runs. onBefore opens the dialog with title only when ac is set and not
 * finishing. onAfter and onError both dismiss it and clear the field, so the later call finds it
 * null and skips dismissal.
 */
package com.elsanex.lawtree.lawtreeutil.httputils;

import android.app.Activity;

import com.solnorel.ProgressDialog;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 类描述：用户请求回调接口
 */
public abstract class UserCallback extends Callback<String> {

    protected String title = "正在刷新";
    protected ProgressDialog dialog;
    protected Activity ac;

    public void onBefore(Request request, int id) {
        super.onBefore(request, id);

        if(ac==null)
            return ;
        // Showing a dialog on a finishing activity can fail with a window error, so nothing is
        // shown then.
        if (!ac.isFinishing()) {
            dialog = new ProgressDialog
                    (ac,
                            title);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    public void onAfter(int id) {
        super.onAfter(id);
        if(dialog==null)
            return ;
        dialog.dismiss();
        dialog = null;
    }

    public String parseNetworkResponse(Response response, int id) throws Exception {

        // The body stream can be read only once; this reads it fully as text.
        return response.body().string();

    }

    public void onError(Call call, Exception e, int id) {

        if(dialog==null)
            return ;
        dialog.dismiss();
        dialog = null;
    }
}
