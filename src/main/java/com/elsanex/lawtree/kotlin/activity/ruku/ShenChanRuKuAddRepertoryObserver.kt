/*
 * Handles a request's response by parsing the body into BaseApiModel. Code 1 shows a confirmation
 * dialog whose listener posts a refresh event and closes the activity. Any other code shows the
 * server's message instead.
 */
package com.elsanex.lawtree.kotlin.activity.ruku

import android.app.Activity
import com.google.gson.Gson
import com.elsanex.lawtree.R
import com.elsanex.lawtree.kotlin.interceptor.DefaultObserver
import com.elsanex.lawtree.kotlin.model.api.BaseApiModel
import com.elsanex.lawtree.kotlin.util.kit.DialogKit
import okhttp3.ResponseBody

class ShenChanRuKuAddRepertoryObserver(val activity: ShenChanRuKuDetailActivity,context: Activity, message:String): DefaultObserver<ResponseBody>(context,message){
    override fun onNext(t: ResponseBody?) {
        // string() consumes the OkHttp body, so it is read once and the text is kept for parsing.
        val json = (t as ResponseBody).string()
        val baseApiModel = Gson().fromJson(json, BaseApiModel::class.java)
        // Only code 1 counts as success; the dialog's listener needs this observer to reach the
        // activity.
        if (baseApiModel.code ==1){
            DialogKit.getOneDialog(activity,"提交成功",ShenChanRuKuAddRepertoryListener(this),R.drawable.gou)
        }else{
            DialogKit.getOneDialog(activity,baseApiModel.message)
        }
    }
}
