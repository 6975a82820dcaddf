package com.elsanex.lawtree.kotlin.activity.ruku

import com.elsanex.lawtree.kotlin.model.local.BaseModel
import com.elsanex.lawtree.kotlin.myinterface.MyListener
import org.greenrobot.eventbus.EventBus

/**
 * 接口回调
 */
class RepertoryOutEventListener(t: RepertoryOutAndInaddObserver) : MyListener {
    private val observer = t
    override fun event(type: BaseModel) {
        // Tells ShenChanRuKuActivity to refresh before this detail screen closes.
        EventBus.getDefault().post("刷新+ShenChanRuKuActivity")
        observer.activity.finish()
    }
}
