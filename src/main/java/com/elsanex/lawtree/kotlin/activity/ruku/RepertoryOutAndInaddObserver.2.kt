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

/**
 * Handles the submit response for this detail screen; a code of 1 means success.
 */
class RepertoryOutAndInaddObserver(val activity: FeiPinRuKuDetailActivity,context: Activity, msg: String?) : DefaultObserver<ResponseBody>(context,msg){
    override fun onNext(t: ResponseBody?) {
        // string() consumes the body, so it can be read only once.
        val string = (t as ResponseBody).string()
        val basemodel = Gson().fromJson<BaseApiModel>(string, BaseApiModel::class.java!!)
        if(basemodel.code==1){
            DialogKit.getOneDialog(activity,"提交成功",object : MyListener{
                override fun event(type: BaseModel) {
                    // This exact event string is posted before finish so the listening list screen
                    // can refresh.
                    EventBus.getDefault().post("刷新+ShenChanRuKuActivity")
                    activity.finish()
                }
            },R.drawable.gou)
        }else{
            // On failure the server message is shown and the screen stays open for another try.
            DialogKit.getOneDialog(activity,basemodel.message)
        }
    }
}
