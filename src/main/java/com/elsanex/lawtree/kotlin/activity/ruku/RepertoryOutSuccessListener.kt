/*
 * Reacts to the success dialog's event by posting a fixed string on the default EventBus, then
 * finishing the activity held by RepertoryOutAndInaddObserver.
 */
package com.elsanex.lawtree.kotlin.activity.ruku

import com.elsanex.lawtree.kotlin.model.local.BaseModel
import com.elsanex.lawtree.kotlin.myinterface.MyListener
import org.greenrobot.eventbus.EventBus

class RepertoryOutSuccessListener(private val  observer:RepertoryOutAndInaddObserver): MyListener {
    override fun event(type: BaseModel) {
        EventBus.getDefault().post("刷新+ShenChanRuKuActivity")
        observer.activity.finish()
    }

}
