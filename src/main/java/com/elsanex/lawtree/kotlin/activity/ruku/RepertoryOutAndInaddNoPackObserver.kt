/*
 * Handles a submit response by reading its body as JSON into a BaseApiModel. Code 1 shows a
 * success dialog, and confirming that dialog posts a refresh event and closes the activity. Any
 * other code shows the server's message.
 */
package com.elsanex.lawtree.kotlin.activity.ruku

import android.app.Activity
import com.google.gson.Gson
import com.elsanex.lawtree.R
import com.elsanex.lawtree.kotlin.interceptor.DefaultObserver
import com.elsanex.lawtree.kotlin.model.api.BaseApiModel
import com.elsanex.lawtree.kotlin.model.local.BaseModel
import com.elsanex.lawtree.kotlin.myinterface.MyListener
import com.elsanex.lawtree.kotlin.util.kit.DialogKit
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus

class RepertoryOutAndInaddNoPackObserver(var activity: Activity,context: Activity, msg: String?) : DefaultObserver<ResponseBody>(context,msg){
    override fun onNext(t: ResponseBody?) {
        // An OkHttp response body can be read only once, so its text is kept here and then parsed.
        val string = (t as ResponseBody).string()
        val basemodel = Gson().fromJson<BaseApiModel>(string, BaseApiModel::class.java!!)
        if(basemodel.code==1){
            DialogKit.getOneDialog(activity,"提交成功",object : MyListener{
                override fun event(type: BaseModel) {
                    EventBus.getDefault().post("刷新+ShenChanRuKuActivity")
                    activity.finish()
                }
            },R.drawable.gou)
        }else{
            // Every code other than 1 lands here and shows only the returned message.
            DialogKit.getOneDialog(activity,basemodel.message)
        }
    }
}
