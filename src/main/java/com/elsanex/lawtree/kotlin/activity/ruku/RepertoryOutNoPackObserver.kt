/*
 * Parses a submit response body as JSON into a BaseApiModel, then shows a one-button dialog: for
 * code 1 a success dialog whose listener finishes the CaiGouRuKuDetailActivity, for any other code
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

class RepertoryOutNoPackObserver(val activity:CaiGouRuKuDetailActivity, context: Activity, tip:String):
        DefaultObserver<ResponseBody>(context,tip){
    override fun onNext(t: ResponseBody?) {
        val s = (t as ResponseBody).string()
        val model = Gson().fromJson<BaseApiModel>(s, BaseApiModel::class.java)
        // Only code 1 counts as success.
        if (model.code == 1){
            DialogKit.getOneDialog(activity,"提交成功",RepertoryOutNoPackSuccessListener(this), R.drawable.gou)
        }else{
            DialogKit.getOneDialog(activity,model.message)
        }
    }

}
