package com.elsanex.lawtree.kotlin.activity.ruku

import android.app.Activity
import com.google.gson.Gson
import com.elsanex.lawtree.R
import com.elsanex.lawtree.kotlin.interceptor.DefaultObserver
import com.elsanex.lawtree.kotlin.model.api.BaseApiModel
import com.elsanex.lawtree.kotlin.util.kit.DialogKit
import okhttp3.ResponseBody

class RepertoryOutAndInaddNoPackObserver(activity: WeiWaiRuKuDetailActivity, mActivity: Activity?, message: String?) :
    DefaultObserver<ResponseBody>(mActivity, message) {
    val activity: WeiWaiRuKuDetailActivity = activity

    override fun onNext(t: ResponseBody?) {
        // A null body makes the cast throw; string() can only read the body once.
        var string = (t as ResponseBody).string()
        var baseApiModel = Gson().fromJson(string, BaseApiModel::class.java)
        // A code of 1 means success; the dialog's listener refreshes and finishes the activity,
        // and any other code only shows the message.
        if (baseApiModel.code == 1) {
            DialogKit.getOneDialog(
                activity,
                "提交成功",
                RepertoryOutNoPackEventListener(this@RepertoryOutAndInaddNoPackObserver),
                R.drawable.gou
            )
        } else {
            DialogKit.getOneDialog(activity, baseApiModel.message)
        }
    }
}
