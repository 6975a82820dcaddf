package com.elsanex.lawtree.kotlin.activity.ruku

import com.elsanex.lawtree.kotlin.model.local.BaseModel
import com.elsanex.lawtree.kotlin.myinterface.MyListener
import org.greenrobot.eventbus.EventBus

class RepertoryOutNoPackEventListener(t: RepertoryOutAndInaddNoPackObserver) : MyListener {
     private val observer = t
    override fun event(type: BaseModel) {
        // The string is the same as the packed path's, so both post the same refresh event.
        EventBus.getDefault().post("刷新+ShenChanRuKuActivity")

        observer.activity.finish()

    }
}
