/*
 * Handles a submit response by parsing its body as JSON into a BaseApiModel and showing a
 * one-button dialog: a success dialog whose listener finishes activity when code is 1, otherwise
 * the returned message.
 */
package com.elsanex.lawtree.kotlin.activity.ruku

import android.app.Activity
import com.google.gson.Gson
import com.elsanex.lawtree.R
import com.elsanex.lawtree.kotlin.interceptor.DefaultObserver
import com.elsanex.lawtree.kotlin.model.api.BaseApiModel
import com.elsanex.lawtree.kotlin.util.kit.DialogKit
import okhttp3.ResponseBody

class RepertoryOutAndInaddObserver(val activity: Activity, context: Activity, tip:String):
        DefaultObserver<ResponseBody>(context,tip){
    override fun onNext(t: ResponseBody?) {
        // The body is read once here as a string, since an OkHttp ResponseBody can only be
        // consumed once.
        val s = (t as ResponseBody).string()
        val model = Gson().fromJson<BaseApiModel>(s, BaseApiModel::class.java)
        if (model.code == 1){
            DialogKit.getOneDialog(activity,"提交成功",RepertoryOutSuccessListener(this), R.drawable.gou)
        }else{
            DialogKit.getOneDialog(activity,model.message)
        }
    }

}
