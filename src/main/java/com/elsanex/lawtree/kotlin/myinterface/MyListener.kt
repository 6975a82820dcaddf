/*
 * Callback through which a BaseModel is passed when an event fires.
 */
package com.elsanex.lawtree.kotlin.myinterface

import com.elsanex.lawtree.kotlin.model.local.BaseModel

interface MyListener {
    fun event(type: BaseModel)
}
