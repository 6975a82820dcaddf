/*
 * Handles the response to the storage submission. It parses the body with Gson as BaseApiModel.
 * Code 1 shows a success dialog whose RepertoryOutEventListener posts an EventBus message and
 * closes the activity. Any other code shows the returned message in a plain dialog.
 */
package com.elsanex.lawtree.kotlin.activity.ruku

import android.app.Activity

import com.google.gson.Gson
import com.elsanex.lawtree.R
import com.elsanex.lawtree.kotlin.interceptor.DefaultObserver
import com.elsanex.lawtree.kotlin.model.api.BaseApiModel
import com.elsanex.lawtree.kotlin.util.kit.DialogKit

import okhttp3.ResponseBody

/**
 * 提交入库的回调函数
 */
class RepertoryOutObserver(val activity: GongXuRuKuDetailActivity, context: Activity, message: String) : DefaultObserver<ResponseBody>(context, message) {

    override fun onNext(responseBody: ResponseBody?) {
        // The cast throws on a null body, and OkHttp's string() consumes the body, so it can be
        // read only once here.
        val baseModel = Gson().fromJson((responseBody as ResponseBody).string(), BaseApiModel::class.java)
        if (baseModel.code == 1) {
            DialogKit.getOneDialog(activity, "提交成功", RepertoryOutEventListener(this), R.drawable.gou)
        } else {
            DialogKit.getOneDialog(activity, baseModel.message)
        }
    }

}
