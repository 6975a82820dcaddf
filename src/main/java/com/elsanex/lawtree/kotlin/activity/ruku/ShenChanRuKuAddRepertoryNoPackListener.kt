/*
 * When its dialog is clicked, posts a fixed string event on the default EventBus for matching
 * subscribers, then finishes the observer's activity.
 */
package com.elsanex.lawtree.kotlin.activity.ruku

import com.elsanex.lawtree.kotlin.model.local.BaseModel
import com.elsanex.lawtree.kotlin.myinterface.MyListener
import org.greenrobot.eventbus.EventBus

class ShenChanRuKuAddRepertoryNoPackListener(private val observer: ShenChanRuKuAddRepertoryNoPackObserver) : MyListener {
    override fun event(type: BaseModel) {
        EventBus.getDefault().post("刷新+ShenChanRuKuActivity")
        observer.activity.finish()
    }
}
