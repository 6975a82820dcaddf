package com.elsanex.lawtree.kotlin.activity.ruku

import android.app.Activity
import com.google.gson.Gson
import com.elsanex.lawtree.R
import com.elsanex.lawtree.kotlin.interceptor.DefaultObserver
import com.elsanex.lawtree.kotlin.model.api.BaseApiModel
import com.elsanex.lawtree.kotlin.util.kit.DialogKit
import okhttp3.ResponseBody

class RepertoryOutAndInaddObserver(activity: WeiWaiRuKuDetailActivity, mActivity: Activity, message: String) :
    DefaultObserver<ResponseBody>(mActivity, message) {
    val activity: WeiWaiRuKuDetailActivity = activity
    override fun onNext(t: ResponseBody?) {
        // Calling string() uses up the response body, so it can only be read once.
        var string = (t as ResponseBody).string()
        var baseApiModel = Gson().fromJson(string, BaseApiModel::class.java)
        // A code of 1 means success; any other code shows the server message.
        if (baseApiModel.code == 1) {
            // Closing the success dialog runs RepertoryOutEventListener, which finishes the
            // activity.
            DialogKit.getOneDialog(activity, "提交成功", RepertoryOutEventListener(this@RepertoryOutAndInaddObserver), R.drawable
                .gou)
        } else {
            DialogKit.getOneDialog(activity, baseApiModel.message)
        }

    }
}
