/*
 * Handles the response to a sales order submission by parsing the body as JSON into TempModel.
 * Code 1 shows a success dialog whose confirmation sets RESULT_OK and finishes the activity. Any
 * other code shows the status text, or nothing when status is null.
 */
package com.elsanex.lawtree.kotlin.activity.xiaoshou

import android.app.Activity

import com.google.gson.Gson
import com.elsanex.lawtree.R
import com.elsanex.lawtree.kotlin.interceptor.DefaultObserver
import com.elsanex.lawtree.kotlin.model.local.BaseModel
import com.elsanex.lawtree.kotlin.model.local.TempModel
import com.elsanex.lawtree.kotlin.myinterface.MyListener
import com.elsanex.lawtree.kotlin.util.kit.DialogKit

import okhttp3.ResponseBody

/**
 * 销售单提交的观察者
 */
class SalesOrderSaveObserver(private val activity: AddWuliaoActivity, context: Activity, s: String) : DefaultObserver<ResponseBody>(context, s) {
    override fun onNext(t: ResponseBody) {
        // OkHttp lets a ResponseBody be read only once, so the JSON is kept in a local value.
        val json = t.string()
        val data = Gson().fromJson(json, TempModel::class.java)
        when (data.code) {
            1 -> DialogKit.getOneDialog(activity, "提交成功", object : MyListener {
                override fun event(type: BaseModel) {
                    activity.setResult(Activity.RESULT_OK)
                    activity.finish()
                }
            }, R.drawable.gou)
            else -> {
                // The null check allows the !! below.
                if (data.status != null)
                    DialogKit.getOneDialog(activity, data.status!!)
            }
        }
    }

}
