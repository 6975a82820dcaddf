/*
 * Handles the response to a no-pack stock-in submit. It reads the body as JSON into BaseApiModel
 * and shows a single dialog. On code 1 the success dialog gets a listener built from this
 * observer. The loading dialog and error handling come from DefaultObserver.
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
 * 入库提交请求（NoPack）的回调
 */
class RepertoryOutAndInaddRepertoryNoPackObserver(val activity: OtherRuKuDetailActivity, activity1: Activity, s: String) : DefaultObserver<ResponseBody>(activity1, s) {
    override fun onNext(t: ResponseBody?) {
        // string() reads and consumes the body, so it is read once and kept in json.
        val json = (t as ResponseBody).string()
        val model: BaseApiModel = Gson().fromJson(json, BaseApiModel::class.java)
        // Only code 1 counts as success; other codes show the server message without closing.
        if (model.code == 1) {
            DialogKit.getOneDialog(activity, "提交成功", RepertoryOutAndInaddNoPackListener(this), R.drawable.gou)
        } else {
            // On failure the server's message is shown in a plain dialog with no listener.
            DialogKit.getOneDialog(activity, model.message)
        }
    }
}
