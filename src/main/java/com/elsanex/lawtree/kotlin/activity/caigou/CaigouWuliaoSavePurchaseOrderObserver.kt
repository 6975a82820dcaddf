/*
 * Parses a response body with Gson into TempModel. A code of 1 shows a one-button dialog with the
 * gou icon, and confirming it returns RESULT_OK and finishes the activity. Any other code shows
 * the response's status text.
 */
package com.elsanex.lawtree.kotlin.activity.caigou

import android.app.Activity
import com.google.gson.Gson
import com.elsanex.lawtree.R
import com.elsanex.lawtree.kotlin.interceptor.DefaultObserver
import com.elsanex.lawtree.kotlin.model.local.BaseModel
import com.elsanex.lawtree.kotlin.model.local.TempModel
import com.elsanex.lawtree.kotlin.myinterface.MyListener
import com.elsanex.lawtree.kotlin.util.kit.DialogKit
import okhttp3.ResponseBody

class CaigouWuliaoSavePurchaseOrderObserver(private val activity: CaigouWuliaoActivity, context: Activity, tag: String) : DefaultObserver<ResponseBody>(context, tag) {

    override fun onNext(t: ResponseBody) {
        // An OkHttp body can be read only once, so its string is kept in s and reused.
        val s = t.string()
        val tempModel = Gson().fromJson(s, TempModel::class.java)
        if (tempModel.code != null && tempModel.code == 1) {
            DialogKit.getOneDialog(activity, "提交成功", object : MyListener {
                override fun event(type: BaseModel) {
                    activity.setResult(Activity.RESULT_OK)
                    activity.finish()
                }

            }, R.drawable.gou)
        } else {
            // A null status shows no dialog at all.
            if (tempModel.status != null) {
                DialogKit.getOneDialog(activity, tempModel.status!!)
            }
        }
    }
}
