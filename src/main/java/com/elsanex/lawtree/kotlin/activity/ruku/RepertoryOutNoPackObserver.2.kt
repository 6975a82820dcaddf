package com.elsanex.lawtree.kotlin.activity.ruku

import android.app.Activity

import com.google.gson.Gson
import com.elsanex.lawtree.R
import com.elsanex.lawtree.kotlin.interceptor.DefaultObserver
import com.elsanex.lawtree.kotlin.model.api.BaseApiModel
import com.elsanex.lawtree.kotlin.util.kit.DialogKit

import okhttp3.ResponseBody

/**
 * 提交入库(非包装)的回调函数
 */
class RepertoryOutNoPackObserver(val activity: GongXuRuKuDetailActivity, context: Activity, message: String) : DefaultObserver<ResponseBody>(context, message) {

    override fun onNext(responseBody: ResponseBody?) {
        // The body is read once here and parsed; code 1 means the unpacked submit succeeded.
        val baseModel = Gson().fromJson((responseBody as ResponseBody).string(), BaseApiModel::class.java)
        if (baseModel.code == 1) {
            // Confirming runs RepertoryOutNoPackEventListener; any other code shows the server
            // message instead.
            DialogKit.getOneDialog(activity, "提交成功", RepertoryOutNoPackEventListener(this), R.drawable.gou)
        } else {
            DialogKit.getOneDialog(activity, baseModel.message)
        }
    }

}
