/*
 * Success-dialog callback from RepertoryOutObserver: posts the string "刷新+GongXuRuKuActivity" on
 * the default EventBus, then finishes the observer's activity.
 */
package com.elsanex.lawtree.kotlin.activity.ruku

import com.elsanex.lawtree.kotlin.model.local.BaseModel
import com.elsanex.lawtree.kotlin.myinterface.MyListener

import org.greenrobot.eventbus.EventBus

class RepertoryOutEventListener(private val observer: RepertoryOutObserver) : MyListener {
    override fun event(type: BaseModel) {
        EventBus.getDefault().post("刷新+GongXuRuKuActivity")
        observer!!.activity!!.finish()
    }
}
