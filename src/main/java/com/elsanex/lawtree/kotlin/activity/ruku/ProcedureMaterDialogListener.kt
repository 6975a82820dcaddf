/*
 * Copies the dialog's callback data onto the observer's activity when a number dialog reports it:
 * the direction flag, a shown flag, the original number, the current field, both paired fields and
 * the second number. DialogClickListener reads exactly these fields later, so a stale or missing
 * copy changes its results.
 */
package com.elsanex.lawtree.kotlin.activity.ruku

import android.view.View

import com.elsanex.lawtree.kotlin.util.kit.DialogKit

class ProcedureMaterDialogListener(private val observer: RepertoryOutAndIngetProcedureMaterObserver) : DialogKit.OnDialogClickListener5 {
    override fun onClick(number: String, view: View, viewleft: View, viewright: View, number2: String, z: Boolean) {//拿到弹出框数据
        observer!!.activity!!.isLeft = z
        observer!!.activity!!.isShow = true
        observer!!.activity!!.string = number//保存获取的原有数字

        observer!!.activity!!.view2 = view//保存当前输入框
        observer!!.activity!!.viewLeft = viewleft//保存左侧输入框
        observer!!.activity!!.viewRight = viewright//保存右侧输入框
        observer!!.activity!!.string2 = number2
    }

}
