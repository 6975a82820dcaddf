/*
 * Callback that receives the View involved together with a BaseModel.
 */
package com.elsanex.lawtree.kotlin.myinterface

import android.view.View

import com.elsanex.lawtree.kotlin.model.local.BaseModel

interface MyListener2 {
    fun event(tv: View, type: BaseModel)
}
