/*
 * Handles the submit response by parsing the body with Gson into BaseApiModel. Code 1 shows a
 * success dialog whose confirm runs RepertoryOutAndInaddListener, which finishes the activity, and
 * any other code shows model.message.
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
 * 入库提交请求的回调
 */
class RepertoryOutAndInaddRepertoryObserver(val activity: OtherRuKuDetailActivity, activity1: Activity, s: String) : DefaultObserver<ResponseBody>(activity1, s) {
    override fun onNext(t: ResponseBody?) {
        // ResponseBody.string() consumes the stream, so the body can be read only once.
        val json = (t as ResponseBody).string()
        val model: BaseApiModel = Gson().fromJson(json, BaseApiModel::class.java)
        if (model.code == 1) {
            DialogKit.getOneDialog(activity, "提交成功", RepertoryOutAndInaddListener(this), R.drawable.gou)
        } else {
            DialogKit.getOneDialog(activity, model.message)
        }
    }
}
