/*
 * Posts the refresh string on the default EventBus, then finishes the activity held by the submit
 * observer.
 */
package com.elsanex.lawtree.kotlin.activity.ruku

import com.elsanex.lawtree.kotlin.model.local.BaseModel
import com.elsanex.lawtree.kotlin.myinterface.MyListener

import org.greenrobot.eventbus.EventBus

class RepertoryOutAndInaddListener(private val observer: RepertoryOutAndInaddRepertoryObserver) : MyListener {
    override fun event(type: BaseModel) {
        EventBus.getDefault().post("刷新+ShenChanRuKuActivity")
        observer.activity.finish()
    }
}
