/*
 * Reacts to the success dialog's event by posting a fixed string on the default EventBus and then
 * finishing the activity held by RepertoryOutNoPackObserver.
 */
package com.elsanex.lawtree.kotlin.activity.ruku

import com.elsanex.lawtree.kotlin.model.local.BaseModel
import com.elsanex.lawtree.kotlin.myinterface.MyListener
import org.greenrobot.eventbus.EventBus

class RepertoryOutNoPackSuccessListener(private val  observer:RepertoryOutNoPackObserver): MyListener {
    override fun event(type: BaseModel) {
        EventBus.getDefault().post("刷新+ShenChanRuKuActivity")
        observer.activity.finish()
    }

}
