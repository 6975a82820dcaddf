/*
 * Posts the same "刷新+GongXuRuKuActivity" string as RepertoryOutEventListener on the default
 * EventBus, then finishes the activity held by RepertoryOutNoPackObserver.
 */
package com.elsanex.lawtree.kotlin.activity.ruku

import com.elsanex.lawtree.kotlin.model.local.BaseModel
import com.elsanex.lawtree.kotlin.myinterface.MyListener

import org.greenrobot.eventbus.EventBus

class RepertoryOutNoPackEventListener(private val observer: RepertoryOutNoPackObserver) : MyListener {
    override fun event(type: BaseModel) {
        EventBus.getDefault().post("刷新+GongXuRuKuActivity")
        observer!!.activity!!.finish()
    }
}
